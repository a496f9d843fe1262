/*
 * Stand-in for the old Weibo SDK's AuthInfo (SDK not served by any registry): the app's key,
 * redirect URL and the scope it asks for when signing in.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    /** Only the key matters to the stand-in; URL and scope are taken as given. */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
