/*
 * Shows a paged list of today's recommendations that can be refreshed and extended. The first page
 * is requested from initViews. Responses for this endpoint are parsed and merged by
 * refreshAdapterData according to the inherited page and isRefresh state, which onRefresh and
 * onLoadMore set before each new request. Tapping a row opens a destination that TagUtil chooses
 * from the item's data.
 */
package com.valnedor.xiangu.client.modular.surprise.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calreria.baseline.framework.comm.base.BaseListFragment;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.SurpriseTodayRecommendResp;

public class SurpriseRecommentTodayFragment extends BaseListFragment implements
        AdapterView.OnItemClickListener {
    private SurpriseRecommentTodayAdapter adapter;

    /**
     * Ignores param and attaches an empty argument bundle.
     */
    public static SurpriseRecommentTodayFragment newInstance(String param) {
        SurpriseRecommentTodayFragment fragment = new SurpriseRecommentTodayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        // Uses the list layout without the padding that the new-product tab uses.
        return R.layout.comm_xlistview_layout;
    }

    @Override
    public void initViews(View view) {
        setupBaseListView(view, true, true);
        mListView.setOnItemClickListener(this);
        doReq();

    }

    /**
     * Only the page number is sent, so callers must adjust page before calling.
     */
    private void doReq() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", page);
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.SURPRISE_TODAYRECOMMEND, requestParams, false);
    }

    @Override
    public void onSuccess(String url, String result, String info) {
        super.onSuccess(url, result, info);
        // Filters out responses to other requests that also arrive through onSuccess.
        if (url.equals(ApiConfig.SURPRISE_TODAYRECOMMEND)) {
            SurpriseTodayRecommendResp resp = JsonUtil.fromJson(result, SurpriseTodayRecommendResp.class);
            refreshAdapterData(resp);
        }
    }

    private void refreshAdapterData(SurpriseTodayRecommendResp resp) {
        // A refresh or the first page replaces the rows, and later pages are appended.
        if (isRefresh || page == 1) {
            adapter.removeAll();
        }
        // A missing response or an empty list leaves the rows as they are and shows the
        // no-more-data footer.
        if (resp != null) {
            if (resp.list != null && resp.list.size() > 0) {
                adapter.addAll(resp.list);
            } else {
                mListView.setFootHintViewTextNoMoreData();
            }
        } else {
            mListView.setFootHintViewTextNoMoreData();
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and marks a refresh, so the response clears the old rows.
        isRefresh = true;
        page = 1;
        doReq();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page without clearing, so the new items append.
        isRefresh = false;
        page++;
        doReq();
    }

    @Override
    public void setAdapter() {
        adapter = new SurpriseRecommentTodayAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    @Override
    protected boolean beIncludedviewPager() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // Subtracts one to skip the header row, so list position 1 becomes adapter index 0.
            position = position - 1;
            // Unlike the new-product tab, the id passed here comes from the item's resource rather
            // than from the item itself.
            Intent intent = TagUtil.getGotoIntent(getActivity(), adapter.getItem(position).tag_id, adapter.getItem(position).title, adapter.getItem(position).resource.id, adapter.getItem(position).resource.url);
            if (intent != null) {
                startActivity(intent);
            }
        }

    }
}
