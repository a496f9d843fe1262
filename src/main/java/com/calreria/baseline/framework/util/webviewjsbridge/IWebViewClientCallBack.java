/*
 * Callback contract for WebView page events: load errors, page start and finish, and a boolean
 * hook that decides whether a URL load is overridden.
 */
package com.calreria.baseline.framework.util.webviewjsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IWebViewClientCallBack {

    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url) ;

    boolean shouldOverrideUrlLoading(WebView view, String url) ;
	

	
}
