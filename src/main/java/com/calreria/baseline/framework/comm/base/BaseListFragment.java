/*
 * Base fragment for an XListView with pull-to-refresh and load-more, with requests that carry
 * paging parameters. onCreateView inflates the layout from getLayoutResId and caches the host
 * activity, the shared ImageLoader and default display options. setupBaseListView binds the list,
 * sets both pull flags, registers this fragment as the list listener and calls the subclass's
 * setAdapter. Each sendRequest overload adds the shared limit and current page, then sends through
 * HttpUtils with this fragment as the callback. onFinish closes the progress dialog and stops the
 * list indicators through refreshLoad, so the list must be set up before any request completes.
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
import com.calreria.baseline.framework.view.xlist.XListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * ListView的Fragment 基类 </br>
 */
public abstract class BaseListFragment extends BaseFragment implements XListView.IXListViewListener {

    protected XListView mListView;
    protected static final int LIMIT = BaseDateConfig.LIMIT_COUNT;
    /**
     * Starts at 1 and goes out as "page" on every request; subclasses change it to move between
     * pages.
     */
    protected int page = 1;
    protected boolean isRefresh = false;
    /**
     * Only assigned when a request asks for progress; dismissProgressDialog checks it for null
     * before use.
     */
    protected ProgressDialog progressDialog;
    protected Context mContext;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mImageOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // Request and dialog code relies on this context, so it stays null until the view has been
        // created.
        mContext = getActivity();
        mImageLoader = ImageLoader.getInstance();
        mImageOptions = ImageLoaderUtils.DEFAULT_DISPLAY_OPTIONS;
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.comm_xlistview_layout;
    }

    @Override
    public abstract void initViews(View view);

    /**
     * PullLoadEnable turns on load-more at the bottom and PullRefreshEnable turns on pull-down
     * refresh; the list's pull events come back through this fragment as its listener.
     */
    protected void setupBaseListView(View view, boolean PullLoadEnable, boolean PullRefreshEnable) {
        mListView = (XListView) view.findViewById(R.id.xListView);
        mListView.setPullLoadEnable(PullLoadEnable);
        mListView.setPullRefreshEnable(PullRefreshEnable);
        mListView.setXListViewListener(this);
        mListView.setDividerHeight(0);

        // The list is fully set up before the subclass attaches its adapter.
        setAdapter();
    }

    public abstract void setAdapter();

    @Override
    protected void sendRequest(HttpUtils.HttpMethod method, String url, RequestParams params, boolean showProgress) {
        if (showProgress) {
            progressDialog = ProgressUtil.progress(mContext);
        }
        // The caller's params are changed in place, and the current page overwrites any earlier
        // "page" value.
        params.put("limit", LIMIT);
        params.put("page", page);
        HttpUtils.sendRequest(mContext, method, url, params, this);
    }

    @Override
    protected void sendRequest(HttpUtils.HttpMethod method, String url, RequestParams params) {
        params.put("limit", LIMIT);
        params.put("page", page);
        // The four-argument overload puts the same keys again with matching values and shows no
        // dialog.
        sendRequest(method, url, params, false);
    }

    @Override
    protected void sendRequest(String url, RequestParams params, boolean showProgress) {
        if (showProgress) {
            progressDialog = ProgressUtil.progress(mContext);
        }
        params.put("limit", LIMIT);
        params.put("page", page);
        // Overloads without a method send POST.
        HttpUtils.sendRequest(mContext, HttpUtils.HttpMethod.POST, url, params, this);
    }

    @Override
    protected void sendRequest(String url, RequestParams params, boolean showProgress, String message) {
        if (showProgress) {
            // Shows the caller's message, while the other progress overloads use
            // ProgressUtil.progress.
            progressDialog = ProgressUtil.show(mContext, message);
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
    public void onSuccess(String url, String data, String msg) {

    }

    @Override
    public void onFailure(String url, String data, String msg) {
        // The message is toasted first; a body that parses to result 201 then calls gotoNext,
        // which is empty in this class.
        ToastUtil.shortShow(msg);
        try {
            BaseBean baseBean = JsonUtil.fromJson(data, BaseBean.class);
            if (baseBean != null && baseBean.result == 201) {
                gotoNext();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinish(String url) {
        dismissProgressDialog();
        // Runs for success and failure alike, so both pull indicators are always stopped once a
        // request ends.
        refreshLoad();
    }

    @Override
    public void onProgress(String url, long bytesWritten, long totalSize, Object... ext) {

    }

    /**
     * 关闭等待进度条
     */
    @Override
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void gotoNext() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Nulls the support Fragment's private child manager by reflection so it is not reused
            // after detaching; a missing field or blocked access becomes a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stops both indicators together, whichever was active, and records the current time to the
     * minute as the last refresh.
     */
    public void refreshLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
    }
}
