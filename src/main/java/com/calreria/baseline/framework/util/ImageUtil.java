/*
 * Resolves picked image URIs to file paths and shrinks bitmaps by scaling and JPEG compression.
 * ratio scales to an exact size and decodes the compressed bytes back into a bitmap.
 * ratioBitmapDefalut keeps the aspect ratio and returns the compressed bytes as a stream for
 * upload.
 */
package com.calreria.baseline.framework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片路径与压缩
 */
public class ImageUtil
{
	/**
	 * 上传图片的最长边（px）
	 */
	private static final int UPLOAD_MAX_SIDE = 1024;

	/**
	 * JPEG quality on the 0 to 100 scale used for uploads.
	 */
	private static final int UPLOAD_QUALITY = 80;

	/**
	 * Uri 对应的本地文件路径：file:// 取路径，content:// 查 MediaStore 的 DATA 列；得不到时返回 null
	 */
	public static String getImageAbsolutePath(Context context, Uri uri)
	{
		if (uri == null)
		{
			return null;
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
		{
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			if (cursor == null)
			{
				return null;
			}
			try
			{
				// Only the first row is used; an empty result gives null, and the finally block
				// closes the cursor on every path.
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			}
			finally
			{
				cursor.close();
			}
		}
		return uri.getPath();
	}

	/**
	 * 缩放到 width x height，再以 quality 做一次 JPEG 压缩
	 */
	public static Bitmap ratio(Bitmap image, int width, int height, int quality)
	{
		// width and height are used as given, so the aspect ratio changes if they don't match the
		// source.
		Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] bytes = out.toByteArray();
		// Decoding the compressed bytes means the returned bitmap carries the JPEG quality loss,
		// not just the new size.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 上传用：最长边超过 1024 时等比缩小，按 JPEG 80 压缩后作为流返回
	 */
	public static InputStream ratioBitmapDefalut(Bitmap bitmap)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int max = Math.max(w, h);
		Bitmap target = bitmap;
		// Example: 3000x2000 gives scale 1024/3000, about 0.3413, and a 1024x683 result; images
		// whose longest side is 1024 or less are only compressed.
		if (max > UPLOAD_MAX_SIDE)
		{
			float scale = UPLOAD_MAX_SIDE / (float) max;
			target = Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		target.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
