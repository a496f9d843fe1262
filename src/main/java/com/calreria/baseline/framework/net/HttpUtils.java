/*
 * Sends every HTTP request through one static AsyncHttpClient. The listener overload wraps the
 * caller's ResponseListener in a ResponseHandler and passes it to the handler overload, which
 * picks get or post from the method flag. addDefaultRequestParams can be applied to any params
 * beforehand to append client information.
 */
package com.calreria.baseline.framework.net;

import android.content.Context;

import com.calreria.baseline.framework.util.BundleKeys;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.uuid.UUIDUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 网络请求入口：所有请求经同一个 AsyncHttpClient 发出。GET 把参数拼成查询串，POST 以表单发送
 * （放入文件或流时 loopj 自动改为 multipart）。
 */
public class HttpUtils
{
	/**
	 * 服务器返回的 result 为此值表示成功（201 表示未登录）
	 */
	public static final int STATE_SUCCESS = 200;

	public enum HttpMethod
	{
		GET, POST
	}

	/**
	 * One client shared by all callers, so its settings and connection pool apply to every
	 * request.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 结果经 ResponseHandler 解析后交给 listener；extra[0] 会以 "?" 接在回调的 url 之后，
	 * 全部 extra 会带给 onProgress。请求本身只发往 url。
	 */
	public static void sendRequest(Context context, HttpMethod method, String url, RequestParams params,
			ResponseListener listener, Object... extra)
	{
		sendRequest(context, method, url, params, new ResponseHandler(url, listener, extra));
	}

	/**
	 * 由调用方自己的 handler 处理原始应答
	 */
	public static void sendRequest(Context context, HttpMethod method, String url, RequestParams params,
			ResponseHandlerInterface handler)
	{
		// Only GET goes through get; POST and a null method both fall through to post.
		if (method == HttpMethod.GET)
		{
			client.get(context, url, params, handler);
		}
		else
		{
			client.post(context, url, params, handler);
		}
	}

	/**
	 * 加入客户端信息：app_version、device、device_version、uuid（与 H5 桥传给页面的相同）
	 */
	public static RequestParams addDefaultRequestParams(RequestParams params)
	{
		// Changes the given params in place and returns the same object, so it can wrap the
		// argument of a send call.
		params.put(BundleKeys.APP_VERSION, SystemManageUtil.getVersion());
		params.put(BundleKeys.DEVICE, "info");
		params.put(BundleKeys.DEVICE_VERSION, SystemManageUtil.getClientOsVersion());
		params.put(BundleKeys.UUID, UUIDUtils.newId());
		return params;
	}
}
