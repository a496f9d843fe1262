/*
 * Turns text HTTP callbacks into ResponseListener calls. A successful body is parsed as a
 * BaseBean, and only when its result equals HttpUtils.STATE_SUCCESS is the server time recorded
 * and the payload reported as a success. Any other body, and any transport failure, is reported
 * through onFailure. Progress and finish events are forwarded under the same url.
 */
package com.calreria.baseline.framework.net;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.meta.BaseBean;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.log.LogUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler extends TextHttpResponseHandler
{
	private ResponseListener listener;

	private String url;

	private Object[] extra;

	public ResponseHandler(String url, ResponseListener listener, Object... extra)
	{
		this.listener = listener;
		this.url = url;
		this.extra = extra;
		// The first extra value is appended as a query string, so every callback reports it, e.g.
		// url "a/b" with extra "x=1" becomes "a/b?x=1".
		if (extra != null && extra.length > 0)
		{
			this.url += "?" + extra[0];
		}
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response)
	{
		BaseBean resp = JsonUtil.fromJson(response, BaseBean.class);
		LogUtil.i("info", response);
		if (resp != null && resp.result == HttpUtils.STATE_SUCCESS)
		{
			BaseDateConfig.setServerTime(resp.server_time);
			xianGuSuccess(response);
		}
		else
		{
			// When the body yields no bean, the listener receives the raw body with a null info.
			fail(response, resp != null ? resp.info : null);
		}
	}

	// Hands the "list" payload to the listener when present, otherwise the whole response.
	private void xianGuSuccess(String response)
	{
		try
		{
			JSONObject object = new JSONObject(response);
			if (object.has("list"))
			{
				// Without an "info" key the listener gets an empty message.
				success(object.get("list").toString(), object.optString("info"));
			}
			else
			{
				success(response, object.optString("info"));
			}
		}
		catch (JSONException e)
		{
			// A body that is not a JSON object only prints the stack trace, so the listener gets
			// neither success nor failure for this response.
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable error)
	{
		LogUtil.e("info", response);
		// Every HTTP error or transport failure reports the same fixed timeout message, with the
		// raw body as the result.
		fail(response, "服务器请求超时，请稍后重试");
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize)
	{
		super.onProgress(bytesWritten, totalSize);
		LogUtil.i("info", "bytesWritten:" + bytesWritten + ":totalSize" + totalSize);
		if (listener != null) listener.onProgress(url, bytesWritten, totalSize, extra);
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		if (listener != null) listener.onFinish(url);
	}

	private void success(String result, String info)
	{
		if (listener != null) listener.onSuccess(url, result, info);
	}

	private void fail(String result, String info)
	{
		if (listener != null) listener.onFailure(url, result, info);
	}
}
