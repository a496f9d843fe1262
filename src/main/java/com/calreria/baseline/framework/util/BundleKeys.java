/*
 * Holds the key strings used to store and read user, version, device, uuid, token and launch
 * values in bundles.
 */
package com.calreria.baseline.framework.util;

public class BundleKeys
{
	public static String USER_INFO = "userInfo";

	public static String APP_VERSION = "app_version";

	public static String DEVICE = "device";

	public static String DEVICE_VERSION = "device_version";

	public static String UUID = "uuid";

	public static String TOKEN = "token";

	public static String LAUNCH = "launch";
}
