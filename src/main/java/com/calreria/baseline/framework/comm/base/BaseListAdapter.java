/*
 * Base for ListView adapters that keep their rows in one mutable list and can send HTTP requests
 * with themselves as the callback. Each add or remove method changes the list and then calls
 * notifyDataSetChanged so the attached list redraws, and getCount and getItem read straight from
 * that list. sendRequest can open a progress dialog, then hands the call to HttpUtils with this
 * adapter as the ResponseListener, and onFinish closes the dialog again. Subclasses override
 * onSuccess to use results, while failures only toast the server message.
 */
package com.calreria.baseline.framework.comm.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.net.ResponseListener;
import com.calreria.baseline.framework.util.ProgressUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，并可像 BaseActivity 一样发送请求、接收回调。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements ResponseListener {

    /**
     * 数据源，getData 返回的就是它，直接修改后需自行 notifyDataSetChanged
     */
    protected List<T> data = new ArrayList<T>();
    /**
     * Used for the inflater, for the progress dialog and as the request context, so it has to
     * outlive any request this adapter sends.
     */
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * 进度框
     */
    protected ProgressDialog progressDialog;

    /**
     * The inflater is made once here so subclasses can reuse it in getView without looking it up
     * per row.
     */
    public BaseListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size, or the list throws IndexOutOfBoundsException before any notify
     * happens.
     */
    public void add(int position, T elem) {
        data.add(position, elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element that equals elem; if there is none the list is unchanged but
     * observers are still notified.
     */
    public void remove(T elem) {
        data.remove(elem);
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
        // Ids are plain positions, so an item's id shifts whenever rows are inserted or removed
        // before it.
        return position;
    }

    // ---------- http ----------

    protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url, RequestParams requestParams, boolean showProgressDialog) {
        showProgressDialog(showProgressDialog, "");
        HttpUtils.sendRequest(context, httpMethod, url, requestParams, this);
    }

    /**
     * Same as the method-taking overload with POST fixed.
     */
    protected void sendRequest(String url, RequestParams requestParams, boolean showProgressDialog) {
        showProgressDialog(showProgressDialog, "");
        HttpUtils.sendRequest(context, HttpUtils.HttpMethod.POST, url, requestParams, this);
    }

    /**
     * Lets the caller put a message in the progress dialog; the request is still sent as POST.
     */
    protected void sendRequest(String url, RequestParams requestParams, boolean showProgressDialog, String progressMsg) {
        showProgressDialog(showProgressDialog, progressMsg);
        HttpUtils.sendRequest(context, HttpUtils.HttpMethod.POST, url, requestParams, this);
    }

    /**
     * Empty by default; a subclass that needs the result overrides this.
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
     * The old dialog is closed before a new one opens, so the field only ever points at the latest
     * one; passing false leaves any open dialog alone.
     */
    protected void showProgressDialog(boolean showProgressDialog, String msg) {
        if (showProgressDialog) {
            dismissProgressDialog();
            progressDialog = ProgressUtil.show(context, msg);
        }
    }

    /**
     * The null check covers requests sent with showProgressDialog false, where no dialog was ever
     * created.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
