/*
 * Shows a paged list of food experts from the TALENT_LIST endpoint and opens an expert's inside
 * page when a row is tapped. doReq sends the inherited page number. onRefresh and onLoadMore set
 * page and isRefresh before calling it. onSuccess keeps the parsed reply in listResp and passes it
 * to refreshAdapterData, which clears or appends rows in the adapter created by setAdapter, the
 * same adapter onItemClick reads from.
 */
package com.valnedor.xiangu.client.modular.healthy.master;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.TalentListResp;

public class FoodBigShotListActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private FoodBigShotListAdapter adapter;
    private TalentListResp listResp;

    /**
     * 初始化页面
     */
    @Override
    public void initViews() {
        setContentView(R.layout.comm_xlistview_layout);
        setupBaseListView(true, true);
        setTitle("美食大咖");
        mListView.setOnItemClickListener(this);
        doReq();
    }

    private void doReq() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.TALENT_LIST, params, false);
    }

    @Override
    public void onSuccess(String method, String content, String encode) {
        super.onSuccess(method, content, encode);
        if (method.equals(ApiConfig.TALENT_LIST)) {
            TalentListResp resp = JsonUtil.fromJson(content, TalentListResp.class);
            listResp = resp;
            refreshAdapterData(resp);
        }
    }

    private void refreshAdapterData(TalentListResp resp) {
        // A refresh or the first page replaces the rows and other pages append; an empty or null
        // reply only marks the footer as having no more data.
        if (isRefresh || page == 1) {
            adapter.removeAll();
        }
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
        isRefresh = true;
        page = 1;
        doReq();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        page++;
        doReq();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is a row the list places before the adapter's items, so data rows are read at
        // position minus one; the expert's id is passed with the FIFTEEN_MASTER_INSIDE_PAGES tag
        // and an empty url.
        if (position != 0) {
            Intent intent = TagUtil.getGotoIntent(this, TagUtil.FIFTEEN_MASTER_INSIDE_PAGES, adapter.getItem(position - 1).title, adapter.getItem(position - 1).id, "");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setAdapter() {
        adapter = new FoodBigShotListAdapter(this);
        mListView.setAdapter(adapter);
    }

}
