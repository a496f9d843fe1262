/*
 * Small string checks and builders: emptiness, phone and email patterns, random digit strings, and
 * formatted HTML text.
 */
package com.calreria.baseline.framework.util;

import android.text.Html;
import android.text.Spanned;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil
{
	/**
	 * A 1, then a digit from 3 to 9, then nine more digits, 11 in all; 13812345678 matches and
	 * 12812345678 does not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * The local part allows word characters, dot, plus and hyphen, and the domain needs at least
	 * one dot, so a@b does not match.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private static final Random random = new Random();

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(CharSequence str)
	{
		return str == null || str.length() == 0;
	}

	/**
	 * 11 位大陆手机号
	 */
	public static boolean isPhoneNumber(String str)
	{
		return str != null && PHONE.matcher(str).matches();
	}

	public static boolean isEmail(String str)
	{
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * count 位随机数字串
	 */
	public static String getRandomNumbers(int count)
	{
		// A string because it may start with 0; a count of 0 or less gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 用 String.format 把 args 填入 format（%1$s ...），再按 HTML 解析
	 */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String format, Object... args)
	{
		// args are formatted in first, so any markup inside them is parsed as HTML too.
		return Html.fromHtml(String.format(format, args));
	}
}
