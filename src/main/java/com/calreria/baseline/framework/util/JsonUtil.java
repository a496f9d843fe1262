/*
 * Converts between JSON text and objects with one shared Gson instance.
 */
package com.calreria.baseline.framework.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 转换；解析失败或输入为空时返回 null
 */
public class JsonUtil
{
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz)
	{
		try
		{
			return gson.fromJson(json, clazz);
		}
		catch (JsonParseException e)
		{
			return null;
		}
	}

	public static String toJson(Object object)
	{
		return gson.toJson(object);
	}
}
