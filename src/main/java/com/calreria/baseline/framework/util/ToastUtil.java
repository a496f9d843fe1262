/*
 * Shows toasts through the application context, so callers need no activity. Toast needs a thread
 * with a Looper, normally the UI thread.
 */
package com.calreria.baseline.framework.util;

import android.widget.Toast;

import com.calreria.baseline.MyApplication;

/**
 * 以 Application Context 弹出提示
 */
public class ToastUtil
{
	public static void shortShow(String msg)
	{
		Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void longShow(String msg)
	{
		Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 应答无法解析时的提示
	 */
	public static void showRequestBusinessError()
	{
		// A fixed message for the case where a response could not be parsed.
		shortShow("服务器忙，请稍后重试");
	}
}
