/*
 * Holds server, image and upgrade addresses copied from BaseDateConfig when this class first
 * loads, so it must be touched only after BaseDateConfig.init.
 */
package com.calreria.baseline;

public class BaseApiConfig {

    public static final String SERVER_URL = BaseDateConfig.URL;

    public static final String IMAGE_URL = BaseDateConfig.IMAGE_URL;
    public static String VERSION_URL = BaseDateConfig.UPGRADE_URL;
    public static final String SCOCKET_URL = "socket.example";
    public static final int SCOCKET_PORT = 6969;

}
