/*
 * Holds one shared set of Universal-Image-Loader display options that caches in memory and on
 * disk, rotates by EXIF orientation, and decodes to RGB_565, which uses two bytes per pixel and
 * has no alpha.
 */
package com.calreria.baseline.framework.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader 的默认显示选项：内存与磁盘缓存，RGB_565
 */
public class ImageLoaderUtils
{
	public static final DisplayImageOptions DEFAULT_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
}
