/*
 * Holds a list of images for choosing and uploading. Each image keeps its shown name, local path
 * and upload path, its upload progress (-1 before the upload starts), and flags for disabled
 * upload, upload success and current selection.
 */
package com.calreria.baseline.framework.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageListBean implements Serializable {
	
	public List<ImageBean> imageBean = new ArrayList<ImageListBean.ImageBean>();

	public static class ImageBean implements Serializable {
		/**
		 * 图片显示名称
		 */
		public String name;

		/**
		 * 图片路径
		 */
		public String path;

		/**
		 * 用于上传的路径
		 */
		public String upLoaderPath;
		/**
		 * 上传进度, -1 代表没开始上传
		 */
		public double progress = -1.00;
		/**
		 * 禁用上传
		 */
		public boolean disableLoader = false;
		
		/**
		 * 上传成功标示
		 */
		public boolean uploaderSuccess = false;
		
		/**
		 * 本次选中标示
		 */
		public boolean currentChoose = false;
	}

}
