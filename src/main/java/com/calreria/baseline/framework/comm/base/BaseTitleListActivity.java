/*
 * Title-bar base screen with an XListView that supports pull-down refresh and pull-up load more.
 * setupBaseListView sets this activity as the list's listener, applies both pull flags and then
 * asks the subclass for its adapter. Every sendRequest overload appends "limit" and the current
 * page. onFinish calls refreshLoad, so the list's indicators stop after each request.
 */
package com.calreria.baseline.framework.comm.base;

import android.view.View;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.view.quickreturnheader.QuickReturnHeaderHelper;
import com.calreria.baseline.framework.view.xlist.XListView;
import com.loopj.android.http.RequestParams;

import java.util.Date;

/**
 * 处理分页机制<br>
 * 在sendReuest（）中添加了limit和page参数,所有的子类不需要再添加limit了 <br>
 * 需要子类开始请求和重新刷新请求时<br>
 * page须设置为1,isRefresh 设置为 true
 * 
 */
public abstract class BaseTitleListActivity extends BaseTitleActivity implements
		XListView.IXListViewListener {
	protected XListView mListView;
	protected boolean isRefresh = false;
	protected int page = 1;

	protected static final int LIMIT =BaseDateConfig. LIMIT_COUNT;

	protected void setupBaseListView(boolean pullLoadEnable,
			boolean pullRefreshEnable) {
		mListView = (XListView) findViewById(R.id.xListView);
		// The list's refresh and load-more callbacks arrive through IXListViewListener, which
		// subclasses implement to reset or advance page before sending.
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(pullLoadEnable);
		mListView.setPullRefreshEnable(pullRefreshEnable);
		mListView.setDividerHeight(0);
		setAdapter();

	}

	/**
	 * Stops both indicators whichever one was active, then records the current time, to the
	 * minute, as the last refresh time.
	 */
	public void refreshLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateUtil
				.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
	}

	public void initQuickReturnHeader(final View headerView,
			final View footView) {
		// createView works on mListView, so setupBaseListView must have run first.
		QuickReturnHeaderHelper helper = new QuickReturnHeaderHelper(this);
		helper.createView(mListView, headerView, footView);
	}

	/**
	 * xlisview停止刷新方法
	 */
	@Override
	public void onFinish(String url) {
		super.onFinish(url);
		// Runs after the base handling, so each finished request also stops both list indicators.
		refreshLoad();
	}

	/******************* 需要处理分页的方法 **************************/
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams) {
		requestParams.put("limit", LIMIT);
		// page is read at send time: with page set to 2, the request carries page=2 and the LIMIT
		// size, so a subclass must update page before calling.
		requestParams.put("page", page);
		super.sendRequest(httpMethod, url, requestParams);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams, boolean showProgressDialog,
			String progressMsg) {
		requestParams.put("limit", LIMIT);
		requestParams.put("page", page);
		super.sendRequest(httpMethod, url, requestParams, showProgressDialog,
				progressMsg);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(String url, RequestParams requestParams,
			boolean showProgressDialog) {
		requestParams.put("limit", LIMIT);
		requestParams.put("page", page);
		super.sendRequest(url, requestParams, showProgressDialog);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams, boolean showProgressDialog) {
		requestParams.put("limit", LIMIT);
		requestParams.put("page", page);
		super.sendRequest(httpMethod, url, requestParams, showProgressDialog);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(String url, RequestParams requestParams) {
		requestParams.put("limit", LIMIT);
		requestParams.put("page", page);
		super.sendRequest(url, requestParams);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(String url, RequestParams requestParams,
			boolean showProgressDialog, String proMsg) {
		requestParams.put("limit", LIMIT);
		requestParams.put("page", page);
		super.sendRequest(url, requestParams, showProgressDialog, proMsg);
	}

	public abstract void initViews();

	public abstract void setAdapter();

}
