/*
 * Base activity for screens built on an XListView with pull-to-refresh and load-more.
 * setupBaseListView binds the list by id, registers this activity as its listener, applies both
 * pull flags and then asks the subclass for its adapter. Every sendRequest override writes the
 * shared limit and current page into the params before passing them to BaseActivity. onFinish runs
 * the base handling first, then stops both pull indicators, so the list must be set up before any
 * request completes.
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
 * ListView Activity基类 </br>
 */
public abstract class BaseListActivity extends BaseActivity implements XListView.IXListViewListener {

    protected XListView mListView;
    protected static final int LIMIT = BaseDateConfig.LIMIT_COUNT;
    /**
     * Sent as "page" with every request; it is not changed here, so subclasses move it between
     * loads.
     */
    protected int page = 1;
    protected boolean isRefresh = false;

    protected void setupBaseListView(boolean PullLoadEnable, boolean PullRefreshEnable) {
        // The content view must already contain R.id.xListView, or the next line fails on a null
        // list.
        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(PullLoadEnable);
        mListView.setPullRefreshEnable(PullRefreshEnable);
        mListView.setDividerHeight(0);
        setAdapter();
    }

    @Override
    public abstract void initViews();

    public abstract void setAdapter();

    /**
     * Stops both indicators whichever one was active, and stamps the refresh time to the minute
     * using the "yyyy-MM-dd HH:mm" pattern.
     */
    public void refreshLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * The helper takes over mListView, so setupBaseListView must have run before this.
     */
    public void initQuickReturnHeader(View headerView, View footView) {
        // 需要先实例化一个QuickReturnHeaderHelper(滑动隐藏头部助手类)
        QuickReturnHeaderHelper helper = new QuickReturnHeaderHelper(this);
        //(背景为listview时使用)需要调用createView方法让它接管listview
        helper.createView(mListView, headerView, footView);
    }

    @Override
    public void onFinish(String url) {
        super.onFinish(url);
        refreshLoad();
    }

    @Override
    protected void sendRequest(HttpUtils.HttpMethod method, String url, RequestParams params) {
        // The keys are written before delegating, so the base request always sees this class's
        // limit and page, even if the caller set them already.
        params.put("limit", LIMIT);
        params.put("page", page);
        super.sendRequest(method, url, params);
    }

    @Override
    protected void sendRequest(HttpUtils.HttpMethod method, String url, RequestParams requestParams, boolean needDialog, String msg) {
        requestParams.put("limit", LIMIT);
        requestParams.put("page", page);
        super.sendRequest(method, url, requestParams, needDialog, msg);
    }

    @Override
    protected void sendRequest(String url, RequestParams params, boolean needDialog) {
        params.put("limit", LIMIT);
        params.put("page", page);
        super.sendRequest(url, params, needDialog);
    }

    @Override
    protected void sendRequest(HttpUtils.HttpMethod method, String url, RequestParams params, boolean needDialog) {
        params.put("limit", LIMIT);
        params.put("page", page);
        super.sendRequest(method, url, params, needDialog);
    }

    @Override
    protected void sendRequest(String url, RequestParams params) {
        params.put("limit", LIMIT);
        params.put("page", page);
        super.sendRequest(url, params);
    }

    @Override
    protected void sendRequest(String url, RequestParams params, boolean needDialog, String msg) {
        params.put("limit", LIMIT);
        params.put("page", page);
        super.sendRequest(url, params, needDialog, msg);
    }
}
