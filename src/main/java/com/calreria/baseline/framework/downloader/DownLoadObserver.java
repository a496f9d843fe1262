/*
 * Callback for a download, given a status code (loading, success, cancel or error), an error
 * message and a percentage.
 */
package com.calreria.baseline.framework.downloader;

public interface DownLoadObserver {
	public static final int STATUS_LOADING = 300;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_ERROR = 500;
	public static final int STATUS_CANCEL = 400;
	public void onChange(int status, String errorMsg, int progress);
}
