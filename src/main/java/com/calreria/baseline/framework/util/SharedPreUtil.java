/*
 * Reads and writes values in the app's default SharedPreferences file. Each put writes
 * synchronously with commit before returning, so the value can be read right after.
 */
package com.calreria.baseline.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class SharedPreUtil
{
	/**
	 * Looked up on every call, so any Context of the app works.
	 */
	private static SharedPreferences sp(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 未保存时返回 null
	 */
	public static String getString(Context context, String key)
	{
		return sp(context).getString(key, null);
	}

	public static String getString(Context context, String key, String defValue)
	{
		return sp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value)
	{
		sp(context).edit().putString(key, value).commit();
	}

	/**
	 * Reading a key that was stored as another type throws ClassCastException rather than
	 * returning defValue.
	 */
	public static long getLong(Context context, String key, long defValue)
	{
		return sp(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value)
	{
		sp(context).edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue)
	{
		return sp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value)
	{
		sp(context).edit().putBoolean(key, value).commit();
	}
}
