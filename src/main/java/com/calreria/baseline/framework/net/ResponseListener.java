/*
 * Receives ResponseHandler's callbacks, each keyed by the request url with any first extra
 * appended.
 */
package com.calreria.baseline.framework.net;

public interface ResponseListener
{
	public void onSuccess(String url, String result, String info);

	public void onFailure(String url, String result, String info);

	public void onProgress(String url, long progress, long size, Object... extra);
	
	public void onFinish(String url);
}
