/*
 * Loads the image named by the intent data, centre-crops it to a square when asked, and shows a
 * preview with cancel and confirm buttons. Confirm writes the bitmap as JPEG to the EXTRA_OUTPUT
 * Uri and returns it with RESULT_OK. A failure while loading or writing ends with
 * Crop.RESULT_ERROR and the exception under EXTRA_ERROR.
 */
package com.calreria.baseline.framework.view.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪页（由 Crop.start 打开）：加载原图，按需裁成居中的正方形并预览；
 * “确定”把结果写到输出位置并以 RESULT_OK 返回，“取消”以 RESULT_CANCELED 返回，
 * 出错时以 Crop.RESULT_ERROR 返回并带上异常。
 */
public class CropImageActivity extends Activity {
	/**
	 * Bitmap both previewed and saved; set once in onCreate.
	 */
	private Bitmap cropped;
	private Uri output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing output leaves this null; saveOutput then fails inside its try and finishes
		// with RESULT_ERROR.
		output = (Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			cropped = loadAndCrop(getIntent().getData(), getIntent().getBooleanExtra(Crop.EXTRA_AS_SQUARE, false));
		} catch (Exception e) {
			// Returns before setContentView, so a finishing activity builds no UI.
			finishWithError(e);
			return;
		}
		setContentView(buildContentView());
	}

	private Bitmap loadAndCrop(Uri source, boolean asSquare) throws IOException {
		InputStream in = getContentResolver().openInputStream(source);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			// Closed in finally, so the stream is released even when decoding throws.
			in.close();
		}
		// decodeStream gives null for data it cannot decode; throwing here routes that case to
		// finishWithError in onCreate.
		if (bitmap == null) {
			throw new IOException("无法读取图片: " + source);
		}
		if (!asSquare) {
			return bitmap;
		}
		// Keeps the centre square: a 400x300 image gives side 300, x offset 50 and y offset 0.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}

	private View buildContentView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		ImageView preview = new ImageView(this);
		preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		preview.setImageBitmap(cropped);
		// Height 0 with weight 1 gives the preview all the height left above the button bar.
		root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout bar = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button done = new Button(this);
		done.setText("确定");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveOutput();
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private void saveOutput() {
		try {
			// file:// 直接写文件（与 ContentResolver 读 file:// 的方式相同），其它 Uri 交给 ContentResolver
			OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
					? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
			try {
				// Always JPEG at quality 90, whatever the source format was.
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				// Closed in finally, so a failed compress still releases the stream.
				out.close();
			}
		} catch (Exception e) {
			finishWithError(e);
			return;
		}
		// The result repeats the output Uri so Crop.getOutput can read it.
		setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		finish();
	}

	private void finishWithError(Exception e) {
		Log.e("裁剪失败", e);
		setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
		finish();
	}
}
