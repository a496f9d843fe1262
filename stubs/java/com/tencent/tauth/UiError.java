/*
 * Stand-in for the QQ SDK's UiError (SDK not served by any registry): why a request failed.
 */
package com.tencent.tauth;

public class UiError {
    public String errorDetail;
}
