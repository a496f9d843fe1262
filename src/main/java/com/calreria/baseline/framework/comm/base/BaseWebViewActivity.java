/*
 * Shows one web page under the BaseTitleActivity title bar. The static builder packs the title and
 * address into the intent, and initViews reads them back to set the title and load the page.
 */
package com.calreria.baseline.framework.comm.base;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 带标题栏的网页：标题取 extra "title"，加载 extra "url"。WebView 直接放入标题栏下的内容区。
 */
public class BaseWebViewActivity extends BaseTitleActivity {

	protected WebView mWebView;

	/**
	 * Only builds the intent; the caller still has to start it.
	 */
	public static Intent actionToActivity(Context mContext, String title, String url) {
		Intent intent = new Intent(mContext, BaseWebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		return intent;
	}

	@Override
	public void initViews() {
		setTitle(getIntent().getStringExtra("title"));
		// The WebView is created in code and added to the content container before loadUrl, so it
		// has a parent when loading starts.
		mWebView = new WebView(this);
		// 页内跳转仍在本页打开，不交给外部浏览器
		mWebView.setWebViewClient(new WebViewClient());
		mContentContainer.addView(mWebView);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
