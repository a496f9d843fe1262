/*
 * Base fragment for a titled, paged list shown in an XListView: it inflates the list layout, sends
 * pull-to-refresh and load-more events back to itself, and attaches the current page and page size
 * to every request. A subclass calls setupBaseListView after inflation, which sets mListView and
 * then calls the subclass's setAdapter. Requests go through HttpUtils with this fragment as the
 * callback. When any request ends, onFinish closes the progress dialog and resets both list
 * indicators, so the list's refresh state follows request completion rather than success.
 */
package com.calreria.baseline.framework.comm.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.meta.BaseBean;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.ImageLoaderUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ProgressUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.quickreturnheader.QuickReturnHeaderHelper;
import com.calreria.baseline.framework.view.xlist.XListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 带标题的XListView列表Fragment基类
 */

public abstract class BaseTitleListFragment extends BaseTitleFragment implements XListView.IXListViewListener{

	/**
	 * Page size sent as "limit" with every request, next to the current "page" number.
	 */
	protected static final int LIMIT = BaseDateConfig.LIMIT_COUNT;
	/** 上下文 */
	protected Context mContext;
	/** 图片加载器 */
	protected ImageLoader mImageLoader;
	/** 图片参数 */
	protected DisplayImageOptions mImageOptions;
	/** 显示xlistview对象 */
	protected XListView mListView;
	/** 进度条对象 */
	protected ProgressDialog progressDialog;
	/** 是否是刷新操作 */
	protected boolean isRefresh = false;
	/** 当前页 */
	protected int page = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout comes from getLayoutResId, so a subclass can supply its own layout as long as
		// it still contains the R.id.xListView that setupBaseListView looks up.
		View rootView = inflater.inflate(getLayoutResId(), container, false);
		mContext = getActivity();
		mImageLoader = ImageLoader.getInstance();
		mImageOptions = ImageLoaderUtils.DEFAULT_DISPLAY_OPTIONS;
		mContainer = container;
		return rootView;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.comm_xlistview_layout;
	}

	/**
	 * 初始化加载列表视图
	 * 
	 * @param view
	 * @param enablePullLoad
	 *            是否开启加载功能
	 * @param pullRefreshEnable
	 *            是否开启下拉刷新功能
	 */
	protected void setupBaseListView(View view,boolean enablePullLoad,boolean pullRefreshEnable) {
		// This must run before any request finishes, because onFinish calls refreshLoad, which
		// uses mListView.
		mListView = (XListView) view.findViewById(R.id.xListView);
		mListView.setPullLoadEnable(enablePullLoad);
		mListView.setPullRefreshEnable(pullRefreshEnable);
		mListView.setXListViewListener(this);
		mListView.setDividerHeight(0);
		// setAdapter runs last, so the subclass finds mListView already found and configured.
		setAdapter();
	}
	
	/**
	 * 初始化阴影头部和尾部
	 * 
	 * @param headerView
	 * @param footView
	 */
	public void initQuickReturnHeader(View headerView,View footView) {
		QuickReturnHeaderHelper helper = new QuickReturnHeaderHelper(
				getActivity());
		helper.createView(mListView, headerView,footView);
	}

	/**
	 * 设置adapter
	 */
	public abstract void setAdapter();

	/**
	 * 发起网络请求，附带分页参数
	 * 
	 * @param method
	 * @param url
	 * @param params
	 * @param showDialog
	 *            是否显示进度框
	 */

	@Override
	protected void sendRequest(HttpUtils.HttpMethod method, String url,
			RequestParams params, boolean showDialog) {
		if (showDialog) {
			progressDialog = ProgressUtil.progress(mContext);
		}
		// Paging parameters are added here, so a subclass only sets page before calling; for
		// example page 3 with LIMIT as limit asks for the third block of rows.
		params.put("limit", LIMIT);
		params.put("page", page);
		HttpUtils.sendRequest(mContext, method, url, params, this);
	}

	@Override
	protected void sendRequest(HttpUtils.HttpMethod method, String url,
			RequestParams params) {
		params.put("limit", LIMIT);
		params.put("page", page);
		// The delegate puts limit and page again with the same values, so the params end up the
		// same as with a direct call.
		sendRequest(method, url, params, false);
	}

	@Override
	protected void sendRequest(String url, RequestParams params,
			boolean showDialog) {
		if (showDialog) {
			progressDialog = ProgressUtil.progress(mContext);
		}
		params.put("limit", LIMIT);
		params.put("page", page);
		HttpUtils.sendRequest(mContext, HttpUtils.HttpMethod.POST, url, params, this);
	}
	/**
	 *  发起网络请求
	 */
	@Override
	protected void sendRequest(String url, RequestParams params,
			boolean showDialog, String msg) {
		if (showDialog) {
			progressDialog = ProgressUtil.show(mContext, msg);
		}
		params.put("limit", LIMIT);
		params.put("page", page);
		HttpUtils.sendRequest(mContext, HttpUtils.HttpMethod.POST, url, params, this);
	}

	@Override
	protected void sendRequest(String url, RequestParams params) {
		params.put("limit", LIMIT);
		params.put("page", page);
		sendRequest(HttpUtils.HttpMethod.POST, url, params, false);
	}
	
	@Override
	public void onSuccess(String url, String result, String msg) {
		
	}

	@Override
	public void onFailure(String url, String result, String msg) {
		// The message is shown for every failure. The body is then parsed as a BaseBean, and a
		// result code of 201 calls gotoNext. Parse errors are swallowed, so a non-JSON body only
		// produces the toast.
		ToastUtil.shortShow(msg);
		try {
			BaseBean base = JsonUtil.fromJson(result, BaseBean.class);
			if (base != null && base.result == 201) {
				gotoNext();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onFinish(String url) {
		// This runs after success and failure alike, so the dialog and the refresh and load-more
		// headers are reset once a request ends.
		dismissProgressDialog(); 
		refreshLoad();
	}

	@Override
	public void onProgress(String url, long currentBytes, long totalBytes,
			Object... obj) {
		
	}

	@Override
	protected void dismissProgressDialog() {
		// The isShowing check lets this be called when no dialog was opened or when it was already
		// dismissed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void gotoNext() {

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, the private mChildFragmentManager field of the support Fragment class is
		// set to null by reflection. If the field is absent or inaccessible, the failure surfaces
		// as a RuntimeException.
		try {
			// 通过反射清空mChildFragmentManager
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 视图停止
	 */
	
	public void refreshLoad(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The current time, formatted as year-month-day hour:minute, becomes the list's
		// last-refresh label.
		mListView.setRefreshTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
	}
}
