/*
 * Loads the app's properties stream into static fields, and keeps upgrade info, the upgrade
 * download path and server time in shared preferences. init must run before any property getter,
 * because PROPERTIES is null until then. The getters lowercase the key and throw when it is
 * absent, so every required entry must appear in lowercase in the properties file. Upgrade info is
 * cached in a static field and stored as JSON, so after the first read it is served from memory.
 */
package com.calreria.baseline;

import com.calreria.baseline.framework.comm.upgrade.UpgradeInfoResp;
import com.calreria.baseline.framework.util.FileUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.SharedPreUtil;
import com.calreria.baseline.framework.util.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件
 */
public class BaseDateConfig {

	/**
	 * 是否输出日志
	 */
	public static boolean IS_LOG_OUT;

	/**
	 * URL
	 */
	public static String URL;
	/**
	 * 图片地址
	 */
	public static String IMAGE_URL;
    /**
     * 版本升级
     */
    public static String UPGRADE_URL;

    /**
     * Shared-preference keys used only by the accessors below.
     */
    private static String UPGRADE_DOWN_FILEPATH = "upgrade_down_filepath";
    private static String UPGRADE_INFO = "UpgradeInfo";
    private static String SERVER_TIME = "server_time";

    /**
     * 配置内容
     */
	public static Properties PROPERTIES;



    /**
     * Reads the four required entries in order; a missing one makes a getter throw
     * IllegalArgumentException, which the generic catch logs and wraps in RuntimeException.
     * Failure during init therefore aborts app start-up. The stream is closed in finally whether
     * loading succeeds or fails.
     */
    public static void init(InputStream inputStream) {
        PROPERTIES = new Properties();
        try {
            PROPERTIES.load(inputStream);
            IS_LOG_OUT = getPropertyBoolean("IS_LOG_OUT");
            URL = getProperty("URL");
            IMAGE_URL = getProperty("IMAGE_URL");
            UPGRADE_URL = getProperty("UPGRADE_URL");

        } catch (IOException ioe) {
            LogUtil.e("Config", ioe.toString());
            throw new RuntimeException(ioe);
        } catch (Exception e) {
            LogUtil.e("Config", e.toString());
            throw new RuntimeException(e);
        } finally {
            FileUtil.closeQuietly(inputStream);
        }
    }


    /**
     * 升级info缓存
     */
    private static UpgradeInfoResp.UpgradeInfo upgradeInfo;

    /**
     * Lazily fills the cache from the stored JSON on first call. If nothing is stored or the JSON
     * maps to null, the field stays null and preferences are read again on the next call.
     */
    public static UpgradeInfoResp.UpgradeInfo getUpgradeInfo() {
        if (upgradeInfo == null) {
            String resp = SharedPreUtil.getString(MyApplication.getContext(), UPGRADE_INFO);
            upgradeInfo = JsonUtil.fromJson(resp, UpgradeInfoResp.UpgradeInfo.class);
        }
        return upgradeInfo;
    }

    /**
     * Persists first, then replaces the cache, so a later getUpgradeInfo returns this same object
     * without reading preferences; passing null stores JSON for null and clears the cache.
     */
    public static void setUpgradeInfo(UpgradeInfoResp.UpgradeInfo upgradeInfo) {
        SharedPreUtil.putString(MyApplication.getContext(), UPGRADE_INFO, JsonUtil.toJson(upgradeInfo));
        BaseDateConfig.upgradeInfo = upgradeInfo;
    }

    /**
     * Unlike the other accessors this is an instance method; it returns "" when no path was saved.
     */
    public String getUpgradeFilePath() {
        return SharedPreUtil.getString(MyApplication.getContext(), UPGRADE_DOWN_FILEPATH, "");
    }

    /**
     * 设置升级下载文件的路径
     *
     * @param filePath
     */
    public void setUpgradeFilePath(String filePath) {
        SharedPreUtil.putString(MyApplication.getContext(), UPGRADE_DOWN_FILEPATH, filePath);
    }

    /**
     * 获取保存的服务器时间，未保存时返回-1
     *
     * @return
     */
    public static long getServerTime() {
        return SharedPreUtil.getLong(MyApplication.getContext(), SERVER_TIME, -1);
    }

    /**
     * 保存服务器时间
     *
     * @param serverTime
     */
    public static void setServerTime(long serverTime) {
        SharedPreUtil.putLong(MyApplication.getContext(), SERVER_TIME, serverTime);
    }


    public static int LIMIT_COUNT = 20;


    /***************************************************************
     * 获取配置信息
     **************************************************************/

    public static boolean getPropertyBoolean(String key) {

        // The key is lowercased before lookup, e.g. "IS_LOG_OUT" reads "is_log_out".
        // Boolean.valueOf gives true only for "true" in any case; the untrimmed value "true "
        // gives false.
        if (!PROPERTIES.containsKey(key.toLowerCase())) {
            throw new IllegalArgumentException("请在config.properties配置文件中设置属性：" + key.toLowerCase());
        }
        return Boolean.valueOf(PROPERTIES.getProperty(key.toLowerCase()));
    }

    public static int getPropertyInt(String key) {

        if (!PROPERTIES.containsKey(key.toLowerCase())) {
            throw new IllegalArgumentException("请在config.properties配置文件中设置属性：" + key.toLowerCase());
        }
        // Integer.valueOf throws NumberFormatException for a value that is not a whole number,
        // such as "20 ".
        return Integer.valueOf(PROPERTIES.getProperty(key.toLowerCase()));
    }

    public static String getProperty(String key) {

        if (!PROPERTIES.containsKey(key.toLowerCase())) {
            throw new IllegalArgumentException("请在config.properties配置文件中设置属性：" + key.toLowerCase());
        }
        // Only this getter trims the value, so surrounding spaces in URL entries are dropped.
        return PROPERTIES.getProperty(key.toLowerCase()).trim();
    }

    public static boolean containsKey(String key) {
        // The key is used as given, without lowercasing, so "URL" is not found even when
        // getProperty("URL") would succeed.
        return PROPERTIES.containsKey(key);
    }
}
