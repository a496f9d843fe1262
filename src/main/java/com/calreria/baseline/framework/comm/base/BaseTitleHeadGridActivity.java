/*
 * Title-bar base screen for a HeaderGridView with no pull gestures. onCreate installs the title
 * frame before the base onCreate, and later setContentView calls inflate into the content
 * container. setupBaseListView then attaches item clicks and asks the subclass for its adapter.
 * Each sendRequest overload appends both "limit" and the current page, so subclasses only need to
 * change the page field between requests.
 */
package com.calreria.baseline.framework.comm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.view.TitleHeaderBar;
import com.calreria.baseline.framework.view.gridview.HeaderGridView;
import com.loopj.android.http.RequestParams;

/**
 * 标题数据列表
 */
public abstract class BaseTitleHeadGridActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	protected TitleHeaderBar mTitleHeaderBar;
	protected FrameLayout mContentContainer;

	protected HeaderGridView mGridView;
	/** 分页加载时刷新有效 */
	protected boolean isRefresh = false;
	/** 分页有效,由子类赋值 */
	protected int page = 1;
	/** 配置每页请求的数量 */
	protected static final int LIMIT =BaseDateConfig. LIMIT_COUNT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The frame goes first so mContentContainer is set before any setContentView call made
		// during the base onCreate.
		initTitleView();
		super.onCreate(savedInstanceState);
	}

	protected void setupBaseListView(boolean pullLoadEnable,
			boolean pullRefreshEnable) {
		// The subclass layout must contain a HeaderGridView with id xGridview, so setContentView
		// has to run before this lookup.
		mGridView = (HeaderGridView) findViewById(R.id.xGridview);
		mGridView.setOnItemClickListener(this);
		setAdapter();

	}

	/**
	 * 处理标题自定义
	 * 
	 * @return
	 */
	protected int getLayoutWithTitleResId() {
		return R.layout.comm_content_with_title_navtab_bar;
	}

	protected TitleHeaderBar getTitleHeaderBar() {
		return (TitleHeaderBar) findViewById(R.id.title_header);
	}

	protected FrameLayout getContentContainer() {
		return (FrameLayout) findViewById(R.id.content);
	}

	/**
	 * 私有的不允许重写
	 */
	private final void initTitleView() {
		// Uses the parent's setContentView, because this class's override would inflate into a
		// container that is not assigned yet.
		super.setContentView(getLayoutWithTitleResId());
		mTitleHeaderBar = getTitleHeaderBar();
		mContentContainer = getContentContainer();
		if (enableDefaultBack()) {
			mTitleHeaderBar.getLeftViewContainer().setVisibility(View.VISIBLE);
			mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doReturnBack();
				}
			});
		} else {
			mTitleHeaderBar.getLeftViewContainer()
					.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void setContentView(int layoutResID) {
		// The subclass layout is attached inside the content frame, below the title bar.
		LayoutInflater.from(this).inflate(layoutResID, mContentContainer, true);

	}

	protected void doReturnBack() {
		super.onBackPressed();
	}

	protected boolean enableDefaultBack() {
		return true;
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleHeaderBar.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		mTitleHeaderBar.getTitleTextView().setText(titleId);
	}

	/******************* 需要处理分页的方法 **************************/
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams) {
		requestParams.put("limit", LIMIT);
		// page is read when the request is sent: with page set to 3, the request carries page=3
		// and the LIMIT size. To load the next block a subclass raises page before calling; to
		// reload, it sets page back to 1 and isRefresh to true.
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

	public abstract void initViews();

	public abstract void setAdapter();

}
