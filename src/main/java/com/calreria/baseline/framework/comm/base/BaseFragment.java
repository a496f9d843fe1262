/*
 * Base support-library fragment that inflates the layout from getLayoutResId and keeps the
 * activity and container. It calls initViews once the view exists and sends HTTP calls through
 * HttpUtils, with itself as the ResponseListener. Progress dialogs created by sendRequest are
 * dismissed in onFinish. onFailure shows the message and checks the body for result 201.
 * setMenuVisibility hides the root view outside a ViewPager. onDetach clears the support
 * Fragment's private child manager by reflection.
 */
package com.calreria.baseline.framework.comm.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.meta.BaseBean;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.net.ResponseListener;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ProgressUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.TitleHeaderBar;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment implements ResponseListener {

    /**
     * Fragment 的父View
     */
    protected ViewGroup mContainer;
    /**
     * 进度框
     */
    protected ProgressDialog progressDialog;
    /**
     * Context
     */
    protected Context mContext;

    protected TitleHeaderBar getTitleHeaderBar() {
        return (TitleHeaderBar) getView().findViewById(R.id.title_header);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses must override getLayoutResId, because the default 0 names no layout.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // mContext is set only here, so sendRequest called before onCreateView passes a null
        // context to ProgressUtil and HttpUtils.
        mContext = getActivity();
        mContainer = container;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after the view is attached to the fragment, so getTitleHeaderBar, which
        // goes through getView, works inside it.
        initViews(view);
    }

    /**
     * 获取布局ID
     *
     * @return
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * 初始化Views
     *
     * @param view
     */
    public abstract void initViews(View view);

    // ---------- http ----------

    protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url, RequestParams requestParams, boolean showProgressDialog) {
        // The dialog comes from ProgressUtil.progress without a message, and no earlier dialog in
        // the field is dismissed first, unlike BaseActivity.
        if (showProgressDialog) {
            progressDialog = ProgressUtil.progress(mContext);
        }
        HttpUtils.sendRequest(mContext, httpMethod, url, requestParams, this);
    }

    /**
     * Sends without a dialog.
     */
    protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url, RequestParams requestParams) {
        sendRequest(httpMethod, url, requestParams, false);
    }

    protected void sendRequest(String url, RequestParams requestParams, boolean showProgressDialog) {
        if (showProgressDialog) {
            progressDialog = ProgressUtil.progress(mContext);
        }
        HttpUtils.sendRequest(mContext, HttpUtils.HttpMethod.POST, url, requestParams, this);
    }

    /**
     * Only this overload builds its dialog with ProgressUtil.show and the given progressMsg.
     */
    protected void sendRequest(String url, RequestParams requestParams, boolean showProgressDialog, String progressMsg) {
        if (showProgressDialog) {
            progressDialog = ProgressUtil.show(mContext, progressMsg);
        }
        HttpUtils.sendRequest(mContext, HttpUtils.HttpMethod.POST, url, requestParams, this);
    }

    protected void sendRequest(String url, RequestParams requestParams) {
        sendRequest(HttpUtils.HttpMethod.POST, url, requestParams, false);
    }

    @Override
    public void onSuccess(String url, String result, String message) {
    }

    /**
     * A null parse result or any exception while parsing returns without further action after the
     * toast.
     */
    @Override
    public void onFailure(String url, String result, String message) {
        ToastUtil.shortShow(message);
        try {
            BaseBean baseBean = JsonUtil.fromJson(result, BaseBean.class);
            if (baseBean == null)
                return;
            if (baseBean.result == 201) {
                gotoNext();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinish(String url) {
        dismissProgressDialog();
    }

    private void gotoNext() {
    }


    @Override
    public void onProgress(String url, long downloadSize, long totalSize, Object... extra) {

    }

    /**
     * 退出ProgressDialog
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 不在ViewPager中时，根据menuVisible显示或隐藏根视图
     *
     * @param menuVisible
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        // Applies only when beIncludedviewPager returns false and the view exists: false hides the
        // root view with GONE, which also frees its layout space. Before onCreateView, getView is
        // null and nothing changes.
        super.setMenuVisibility(menuVisible);
        View fragView = getView();
        if (fragView != null && !beIncludedviewPager()) {
            if (menuVisible) {
                fragView.setVisibility(View.VISIBLE);
            } else {
                fragView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            // Looks up the private field by name in the support Fragment class. If that class has
            // no such field, onDetach throws RuntimeException.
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
     * Subclasses hosted in a ViewPager return true so that setMenuVisibility leaves their root
     * view alone.
     */
    protected boolean beIncludedviewPager() {
        return false;
    }

    protected boolean enableDefaultBack() {
        return true;
    }

    protected void doReturnBack() {
        getActivity().onBackPressed();
    }

}
