/*
 * Wraps Android system services and intents: app and OS version strings, dp-to-px conversion, the
 * soft keyboard, the dialer, the clipboard and the package installer. getVersion reads from the
 * application context, so callers need no context of their own. The intent helpers add
 * FLAG_ACTIVITY_NEW_TASK so they can also be started from a context that is not an activity.
 */
package com.calreria.baseline.framework.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calreria.baseline.MyApplication;

import java.io.File;

/**
 * 系统相关：版本、键盘、拨号、剪贴板、安装
 */
public class SystemManageUtil
{
	/**
	 * 本应用的 versionName
	 */
	public static String getVersion()
	{
		Context context = MyApplication.getContext();
		try
		{
			// versionName comes from the manifest; if the package lookup fails the result is "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	/**
	 * 系统版本，如 "6.0"
	 */
	public static String getClientOsVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public static int dip2px(Context context, float dpValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 切换软键盘：打开时收起，收起时打开（提交/搜索后调用即收起键盘）
	 */
	public static void showSoftInput(Activity activity)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A toggle, so whether the keyboard ends up shown or hidden depends on its state before
		// the call.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideSoftInput(Activity activity)
	{
		// Without a focused view there is no window token, and nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 打开拨号界面并填入号码
	 */
	public static void call(Context context, String tel)
	{
		// ACTION_DIAL only fills in the number; the user still has to press call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 复制文本到剪贴板
	 */
	public static void initClipboard(Context context, String text)
	{
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is null; only the text is used.
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * 调起系统安装器安装 apk
	 */
	public static void installPackageViaIntent(Context context, String path)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type is what routes the file to the system installer.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
