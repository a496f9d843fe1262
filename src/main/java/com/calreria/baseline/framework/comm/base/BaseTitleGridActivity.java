/*
 * Title-bar base screen for a pull-to-refresh grid. It is built directly on BaseActivity, so it
 * repeats the title frame logic but has no tab group. onCreate installs the frame, and
 * setupBaseListView wires the grid, its pull modes and item clicks before calling the subclass's
 * setAdapter. Each sendRequest overload adds the "limit" parameter. onFinish then ends the pull
 * indicator when a request completes, which ties every user pull to the request it triggers.
 */
package com.calreria.baseline.framework.comm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.view.TitleHeaderBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;

/**
 * 标题数据列表
 */
@SuppressWarnings("deprecation")
public abstract class BaseTitleGridActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	protected TitleHeaderBar mTitleHeaderBar;
	protected FrameLayout mContentContainer;
	protected PullToRefreshGridView mPullRefreshGridView;
	protected GridView mGridView;
	protected boolean isRefresh = false;
	protected int page = 1;

	protected static final int LIMIT =BaseDateConfig. LIMIT_COUNT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The frame must come before the base onCreate, so the content container is assigned
		// before any setContentView call can inflate into it.
		initTitleView();
		super.onCreate(savedInstanceState);
	}

	protected void setupBaseListView(boolean pullLoadEnable,
			boolean pullRefreshEnable) {
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		// The inner GridView comes from the pull wrapper; adapters and item clicks belong on it,
		// not on the wrapper.
		mGridView = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setShowIndicator(false);
		// Pull down refreshes and pull up loads more, each only where its flag allows it.
		mPullRefreshGridView.setMode(pullRefreshEnable
				? (pullLoadEnable ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START)
				: (pullLoadEnable ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED));
		// Item clicks go to this activity's onItemClick, which subclasses implement.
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

	private final void initTitleView() {
		// The parent's setContentView installs the frame, because this class's override would
		// inflate into a still null container.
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
		// attachToRoot true makes the subclass layout a child of the content frame, so the title
		// bar stays above it.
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

	@Override
	public void onFinish(String url) {
		super.onFinish(url);
		// Runs after the base handling and stops the refresh or load-more indicator, whichever the
		// user pulled.
		mPullRefreshGridView.onRefreshComplete();
	}

	/******************* 需要处理分页的方法 **************************/
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams) {
		// Only the page size is added here; subclasses that page through results must put their
		// own page value into requestParams.
		requestParams.put("limit", LIMIT);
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
		super.sendRequest(url, requestParams, showProgressDialog);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams, boolean showProgressDialog) {
		requestParams.put("limit", LIMIT);
		super.sendRequest(httpMethod, url, requestParams, showProgressDialog);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(String url, RequestParams requestParams) {
		requestParams.put("limit", LIMIT);
		super.sendRequest(url, requestParams);
	}

	public abstract void initViews();

	public abstract void setAdapter();

}
