/*
 * Shows a paged, pull-to-refresh list of new products. initViews wires the list and requests the
 * current page. onSuccess parses the matching response and merges it into the adapter. onRefresh
 * and onLoadMore change the inherited page and isRefresh fields before re-requesting, and
 * refreshAdapterData reads the same fields to decide whether to clear the list first. A tapped row
 * becomes a TagUtil navigation intent.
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
import com.valnedor.xiangu.client.meta.SurpriseNewProductResp;

public class SurpriseRecommentNewProductFragment extends BaseListFragment implements
        AdapterView.OnItemClickListener {
    private SurpriseRecommentNewProductAdapter adapter;

    /**
     * The param argument is not stored, and the fragment gets an empty argument bundle.
     */
    public static SurpriseRecommentNewProductFragment newInstance(String param) {
        SurpriseRecommentNewProductFragment fragment = new SurpriseRecommentNewProductFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.comm_padding_xlistview_layout;
    }

    @Override
    public void initViews(View view) {
        setupBaseListView(view, true, true);
        mListView.setOnItemClickListener(this);
        // The first request goes out as soon as the views exist, using whatever page the base
        // class holds.
        doReq();
    }

    /**
     * Sends only the current page number, so every paging decision is made by the callers before
     * they call this.
     */
    private void doReq() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", page);
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.SURPRISE_NEWPRODUCT,requestParams,false);
    }

    @Override
    public void onSuccess(String url, String result, String info) {
        super.onSuccess(url, result, info);
        // onSuccess is shared by every request the base class sends, so only this endpoint's
        // responses are parsed here.
        if (url.equals(ApiConfig.SURPRISE_NEWPRODUCT)) {
            SurpriseNewProductResp resp = JsonUtil.fromJson(result, SurpriseNewProductResp.class);
            refreshAdapterData(resp);
        }
    }

    private void refreshAdapterData(SurpriseNewProductResp resp) {
        // The list is cleared on a refresh or on page 1, and other pages append. For example, two
        // load-mores append pages 2 and 3, and a pull-to-refresh then resets to page 1 and clears.
        if (isRefresh || page == 1) {
            adapter.removeAll();
        }
        // A null parse result and an empty list are treated the same way: nothing is added and the
        // footer shows that there is no more data.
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
        // Setting isRefresh makes the next response replace the list instead of extending it.
        isRefresh = true;
        page = 1;
        doReq();
    }

    @Override
    public void onLoadMore() {
        // Clearing isRefresh lets the incremented page's results append below the existing rows.
        isRefresh = false;
        page++;
        doReq();
    }

    @Override
    public void setAdapter() {
        adapter = new SurpriseRecommentNewProductAdapter(mContext);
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
            // The header takes list position 0, so a tap at list position 3 maps to adapter index
            // 2.
            position = position - 1;
            // Passes the item's own id, while the resource supplies the url.
            Intent intent = TagUtil.getGotoIntent(getActivity(),adapter.getItem(position).tag_id,adapter.getItem(position).title,adapter.getItem(position).id,adapter.getItem(position).resource.url);
            if (intent != null) {
                startActivity(intent);
            }
        }

    }
}
