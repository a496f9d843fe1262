/*
 * Same list-plus-request base as the plain list adapter, but built on the swipe library's
 * BaseSwipeAdapter so rows can reveal swipe actions. Only bulk add and clear are offered, and each
 * calls notifyDataSetChanged after changing the list. Requests are sent as POST with this adapter
 * as the listener; a progress dialog, when asked for, opens before the request and onFinish closes
 * it.
 */
package com.calreria.baseline.framework.comm.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.net.ResponseListener;
import com.calreria.baseline.framework.util.ProgressUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑删除列表（daimajia SwipeLayout）适配器基类，数据与请求处理同 BaseListAdapter。
 * 子类实现 getSwipeLayoutResourceId / generateView / fillValues。
 */
public abstract class BaseListSwipetAdapter<T> extends BaseSwipeAdapter implements ResponseListener {

    /**
     * getData returns this same list, so direct edits also need a manual notifyDataSetChanged.
     */
    protected List<T> data = new ArrayList<T>();
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected ProgressDialog progressDialog;

    public BaseListSwipetAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void addAll(List<T> elem) {
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // ---------- http ----------

    protected void sendRequest(String url, RequestParams requestParams, boolean showProgressDialog) {
        // Any earlier dialog is closed first so only one is tracked; the new one shows an empty
        // message.
        if (showProgressDialog) {
            dismissProgressDialog();
            progressDialog = ProgressUtil.show(context, "");
        }
        HttpUtils.sendRequest(context, HttpUtils.HttpMethod.POST, url, requestParams, this);
    }

    /**
     * Empty by default so subclasses can choose which results they handle.
     */
    @Override
    public void onSuccess(String url, String result, String message) {

    }

    /**
     * 提示信息；适配器对 201 不做跳转（与 BaseFragment 一样只提示）。
     */
    @Override
    public void onFailure(String url, String result, String message) {
        ToastUtil.shortShow(message);
    }

    @Override
    public void onFinish(String url) {
        dismissProgressDialog();
    }

    @Override
    public void onProgress(String url, long downloadSize, long totalSize, Object... extra) {

    }

    /**
     * Guards the case where the request was sent without a dialog.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
