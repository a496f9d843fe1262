/*
 * Sends crop-package error messages, with an optional throwable, to Android's log under one fixed
 * tag.
 */
package com.calreria.baseline.framework.view.crop;

class Log {
    private static final String TAG = "info-crop";

    public static void e(String msg){
        android.util.Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        android.util.Log.e(TAG, msg, e);
    }
}
