/*
 * Base fragment for a pull-to-refresh grid whose requests carry paging parameters. onCreateView
 * inflates the layout from getLayoutResId and caches the host activity, the shared ImageLoader and
 * default display options. setupBaseListView binds the grid, picks the pull mode from two flags,
 * then hands over to the subclass's setAdapter. Every sendRequest overload writes the shared limit
 * and the current page into the params before HttpUtils sends them with this fragment as the
 * callback. onFinish closes any progress dialog and ends the pull animation, so setupBaseListView
 * must have run before any request completes.
 */
package com.calreria.baseline.framework.comm.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.meta.BaseBean;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.ImageLoaderUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ProgressUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

/**
 * GridView的Fragment 基类 </br>
 */
public abstract class BaseGridFragment extends BaseFragment {

    protected GridView mGridView;
    protected PullToRefreshGridView mPullRefreshGridView;

    /**
     * Page size sent as "limit" with every request; the same value for every subclass.
     */
    protected static final int LIMIT = BaseDateConfig.LIMIT_COUNT;
    /**
     * Sent as "page" with every request and starts at 1; nothing in this class changes it, so
     * subclasses advance or reset it between loads.
     */
    protected int page = 1;
    protected boolean isRefresh = false;

    /**
     * Set only by the overloads that are asked to show progress, and cleared from the screen by
     * dismissProgressDialog.
     */
    protected ProgressDialog progressDialog;
    protected Context mContext;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mImageOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // The request methods pass this context to HttpUtils and ProgressUtil, so it is null until
        // onCreateView has run.
        mContext = getActivity();
        mImageLoader = ImageLoader.getInstance();
        mImageOptions = ImageLoaderUtils.DEFAULT_DISPLAY_OPTIONS;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.comm_pulltorefresh_gridview_layout;
    }

    @Override
    public abstract void initViews(View view);

    /**
     * PullLoadEnable allows pull-up loading from the end, and PullRefreshEnable allows pull-down
     * refreshing from the start; for example, load true and refresh false gives PULL_FROM_END.
     */
    protected void setupBaseListView(View view, boolean PullLoadEnable, boolean PullRefreshEnable) {
        mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        // The grid is the refreshable view inside the pull container, not a separate view in the
        // layout.
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setShowIndicator(false);
        // Pull down refreshes and pull up loads more, each only where its flag allows it.
        mPullRefreshGridView.setMode(PullRefreshEnable
                ? (PullLoadEnable ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START)
                : (PullLoadEnable ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED));

        // Called last so that mGridView is already bound when the subclass attaches its adapter.
        setAdapter();
    }

    public abstract void setAdapter();

    @Override
    protected void sendRequest(HttpUtils.HttpMethod method, String url, RequestParams params, boolean showProgress) {
        if (showProgress) {
            progressDialog = ProgressUtil.progress(mContext);
        }
        // The caller's params object is changed in place, so reusing it replaces the earlier page
        // with the current one.
        params.put("limit", LIMIT);
        params.put("page", page);
        HttpUtils.sendRequest(mContext, method, url, params, this);
    }

    @Override
    protected void sendRequest(HttpUtils.HttpMethod method, String url, RequestParams params) {
        params.put("limit", LIMIT);
        params.put("page", page);
        // The four-argument overload writes the same two keys again with the same values and shows
        // no dialog.
        sendRequest(method, url, params, false);
    }

    @Override
    protected void sendRequest(String url, RequestParams params, boolean showProgress) {
        if (showProgress) {
            progressDialog = ProgressUtil.progress(mContext);
        }
        params.put("limit", LIMIT);
        params.put("page", page);
        // Requests without an explicit method go out as POST.
        HttpUtils.sendRequest(mContext, HttpUtils.HttpMethod.POST, url, params, this);
    }

    @Override
    protected void sendRequest(String url, RequestParams params, boolean showProgress, String message) {
        if (showProgress) {
            // Unlike ProgressUtil.progress, this shows the caller's message in the dialog.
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
        // The message is always shown, and the body is then checked for a result code of 201; for
        // now that code leads to an empty gotoNext.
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
        // Ends the pull animation whether the request succeeded or failed.
        mPullRefreshGridView.onRefreshComplete();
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
            // Clears the support Fragment's private child manager by reflection, so a later attach
            // does not keep the old child manager; if the field is absent, the detach fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
