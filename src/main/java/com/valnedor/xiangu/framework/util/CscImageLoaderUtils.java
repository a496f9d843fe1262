package com.valnedor.xiangu.framework.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载: the app's display options and its calls into Universal Image Loader (initialised by
 * MyApplication). Server images are cached in memory and on disk; local files picked for upload
 * only in memory.
 */
public class CscImageLoaderUtils {

	/**列表大图*/
	public static final DisplayImageOptions LOADING_BIG_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**中等图片(分类、工具等图标)*/
	public static final DisplayImageOptions LOADING_MIDDLE_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();

	/**头像*/
	public static final DisplayImageOptions LOADING_HEAD_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).build();

	/**本机待上传的图片(封面、步骤、评论图片)*/
	public static final DisplayImageOptions LOADING_COMMENTS_FILE_UPLOADERPIC = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(false)
			.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * 本机文件路径转为图片加载器能读的地址
	 */
	public static String getImageUrl(String path) {
		return "file://" + path;
	}

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options, null);
	}

	/**
	 * A bare local path (starting with "/") is loaded as a file; any other value goes to the loader
	 * as it is.
	 */
	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		if (uri != null && uri.startsWith("/")) {
			uri = getImageUrl(uri);
		}
		ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
	}
}
