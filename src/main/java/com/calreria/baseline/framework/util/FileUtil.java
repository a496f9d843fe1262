/*
 * Builds paths under one application folder on external storage and offers small stream helpers.
 * The folder constants are derived from CLIENT_ROOT when the class loads. The stream helpers
 * neither open nor close the streams they receive; closeQuietly is for that.
 */
package com.calreria.baseline.framework.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 外部存储上的目录与流工具
 */
public class FileUtil
{
	/**
	 * 应用根目录，下载的安装包也存在这里
	 */
	public static final String CLIENT_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiangu";

	/**
	 * Subfolders of CLIENT_ROOT; nothing in this class creates them on disk.
	 */
	public static final String LOG_ROOT = CLIENT_ROOT + "/log";

	public static final String ICON_CACHE_ROOT = CLIENT_ROOT + "/icon";

	public static final String IMAGE_IMAGELOADER_ROOT = CLIENT_ROOT + "/image";

	public static boolean isSDCardReady()
	{
		// True only for the read/write mounted state; read-only media reports a different state
		// and gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void closeQuietly(Closeable closeable)
	{
		if (closeable != null)
		{
			// A failure while closing is swallowed, so this can sit in a finally block without
			// hiding an earlier exception.
			try
			{
				closeable.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * 以 UTF-8 写出并 flush，不关闭流（Socket 还要读应答）
	 */
	public static void writeStr2Stream(String str, OutputStream out) throws IOException
	{
		out.write(str.getBytes("UTF-8"));
		out.flush();
	}

	/**
	 * 读到流结束，按 UTF-8 转成字符串
	 */
	public static String stream2String(InputStream in) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		// All bytes are collected before decoding, so a multi-byte UTF-8 character split across
		// two reads is still rebuilt; the input stream is left open.
		while ((len = in.read(buf)) != -1)
		{
			bos.write(buf, 0, len);
		}
		return bos.toString("UTF-8");
	}
}
