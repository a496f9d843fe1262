/*
 * Base activity that wires the shared image loader and an HTTP helper into every screen. onCreate
 * fetches ImageLoader and the default display options, then calls the subclass's initViews. The
 * sendRequest overloads optionally show a progress dialog and then pass the call to HttpUtils,
 * with this activity as the ResponseListener. onFinish and onPause dismiss that dialog. onFailure
 * shows the message and, when the error body parses to result 201, opens MyApplication.tokenClass
 * and finishes this screen.
 */
package com.calreria.baseline.framework.comm.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.calreria.baseline.MyApplication;
import com.calreria.baseline.framework.meta.BaseBean;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.net.ResponseListener;
import com.calreria.baseline.framework.util.ImageLoaderUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ProgressUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 基本Activity
 */
public abstract class BaseActivity extends SubjectActivity implements ResponseListener {

    /**
     * 进度框
     */
    protected ProgressDialog progressDialog;
    /**
     * 引入ImageLoader
     */
    protected ImageLoader mImageLoader;
    /**
     * DisplayImageOptions
     */
    protected DisplayImageOptions mImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化ImageLoader
        mImageLoader = ImageLoader.getInstance();
        mImageOptions = ImageLoaderUtils.DEFAULT_DISPLAY_OPTIONS;
        // Runs inside super.onCreate of subclasses, so their views must be ready to look up by
        // then.
        initViews();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * 初始化视图
     */
    public abstract void initViews();

    @Override
    protected void onPause() {
        super.onPause();
        // Prevents a progress dialog from staying on screen while the activity is paused.
        dismissProgressDialog();
    }

    // ---------- http ----------

    protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url, RequestParams requestParams, boolean showProgressDialog) {
        // An empty message is passed when no progress text is given.
        showProgressDialog(showProgressDialog, "");
        HttpUtils.sendRequest(this, httpMethod, url, requestParams, this);
    }

    protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url, RequestParams requestParams, boolean showProgressDialog, String progressMsg) {
        showProgressDialog(showProgressDialog, progressMsg);
        HttpUtils.sendRequest(this, httpMethod, url, requestParams, this);
    }

    /**
     * Sends without a dialog.
     */
    protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url, RequestParams requestParams) {
        sendRequest(httpMethod, url, requestParams, false);
    }

    /**
     * These three overloads always use POST.
     */
    protected void sendRequest(String url, RequestParams requestParams, boolean showProgressDialog) {
        showProgressDialog(showProgressDialog, "");
        HttpUtils.sendRequest(this, HttpUtils.HttpMethod.POST, url, requestParams, this);
    }

    protected void sendRequest(String url, RequestParams requestParams, boolean showProgressDialog, String progressMsg) {
        showProgressDialog(showProgressDialog, progressMsg);
        HttpUtils.sendRequest(this, HttpUtils.HttpMethod.POST, url, requestParams, this);
    }

    protected void sendRequest(String url, RequestParams requestParams) {
        sendRequest(HttpUtils.HttpMethod.POST, url, requestParams, false);
    }

    @Override
    public void onSuccess(String url, String result, String message) {

    }

    /**
     * The toast is shown before parsing. A null parse result or any parsing exception ends the
     * method quietly, so only a body with result equal to 201 goes on to gotoNext.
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

    /**
     * Closes any dialog opened by sendRequest.
     */
    @Override
    public void onFinish(String url) {
        dismissProgressDialog();
    }

    @Override
    public void onProgress(String url, long downloadSize, long totalSize, Object... extra) {

    }

    // ---------- progress ----------

    /**
     * 显示ProgressDialog
     *
     * @param msg
     */
    protected void showProgressDialog(boolean showProgressDialog, String msg) {
        // Any dialog already showing is dismissed before the field is overwritten, so only one
        // dialog is open and tracked at a time; with false nothing changes.
        if (showProgressDialog) {
            dismissProgressDialog();
            progressDialog = ProgressUtil.show(this, msg);
            progressDialog.show();
        }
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
     * Opens the class stored by MyApplication.setTokenClass, and finish takes this activity off
     * the back stack.
     */
    public void gotoNext() {
        Intent loginIntent = new Intent(this, MyApplication.tokenClass);
        this.startActivity(loginIntent);
        finish();
    }
}
