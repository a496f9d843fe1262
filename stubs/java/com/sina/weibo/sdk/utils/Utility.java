/*
 * Stand-in for the old Weibo SDK's Utility (SDK not served by any registry): a fresh unique id
 * for a shared object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
