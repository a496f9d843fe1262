/*
 * Picks and crops images: of() stores the source as intent data and the destination as
 * EXTRA_OUTPUT, asSquare adds a flag, and start launches CropImageActivity with REQUEST_CROP.
 * getOutput and getError read the result intent, and pickImage gets the source image from the
 * camera or the gallery.
 */
package com.calreria.baseline.framework.view.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 取图与裁剪入口：pickImage 拍照（1001）或从相册选图（其它请求码）；
 * of(source, destination).asSquare().start(activity) 打开 CropImageActivity，
 * 结果以 REQUEST_CROP 回到 onActivityResult：RESULT_OK 时 getOutput 为裁剪后的图片，
 * RESULT_ERROR 时 getError 为出错原因。
 */
public class Crop {
	/** 裁剪的请求码 */
	public static final int REQUEST_CROP = 6709;
	/** pickImage 用此请求码时拍照，其余请求码从相册选图 */
	public static final int REQUEST_CAMERA = 1001;
	/** 裁剪出错时的结果码 */
	public static final int RESULT_ERROR = 404;
	/** 拍照时照片写入的位置 */
	public static final Uri IMAGE_CAPTURE_URI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
			"image_capture.jpg"));

	/**
	 * Extra keys shared with CropImageActivity, which reads them back.
	 */
	static final String EXTRA_AS_SQUARE = "as_square";
	static final String EXTRA_ERROR = "error";

	/**
	 * One intent carries all options, and each builder call changes it, so start sends whatever
	 * was set before it.
	 */
	private final Intent cropIntent;

	private Crop(Uri source, Uri destination) {
		cropIntent = new Intent();
		cropIntent.setData(source);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
	}

	/**
	 * @param source 原图
	 * @param destination 裁剪结果写入的位置
	 */
	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	/** 裁剪为居中的正方形 */
	public Crop asSquare() {
		cropIntent.putExtra(EXTRA_AS_SQUARE, true);
		return this;
	}

	public void start(Activity activity) {
		activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
	}

	Intent getIntent(Context context) {
		// Sets the target class on the stored intent itself, not on a copy.
		cropIntent.setClass(context, CropImageActivity.class);
		return cropIntent;
	}

	public static Uri getOutput(Intent result) {
		// Null when the result intent has no output extra.
		return (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}

	/** 拍照（REQUEST_CAMERA，照片写到 IMAGE_CAPTURE_URI）或从相册选图，结果回到 requestCode */
	public static void pickImage(Activity activity, int requestCode) {
		Intent intent;
		if (requestCode == REQUEST_CAMERA) {
			// With EXTRA_OUTPUT set, the camera app stores the photo at IMAGE_CAPTURE_URI, so the
			// caller reads it from there.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_CAPTURE_URI);
		} else {
			// The gallery returns the chosen image's content Uri as the result data.
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
