/*
 * Shows a paged list for one expert's standard from the TALENT_STANDARD endpoint, led by an
 * introduction row built from the reply's standard block. The id comes from the launching intent.
 * onNewIntent takes a new id, resets paging and reloads, so a reused activity replaces its rows.
 * refreshAdapterData clears on refresh and uses hasAdd to insert the introduction row once between
 * clears, and onItemClick maps list positions back to adapter rows.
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
import com.valnedor.xiangu.client.meta.TalentStandardResp;

public class FoodBigShotStandardListActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private FoodBigShotStandarListAdapter adapter;
    private TalentStandardResp listResp;
    private boolean hasAdd=false;
    private String id;

    /**
     * 初始化页面
     */
    @Override
    public void initViews() {
        setContentView(R.layout.comm_padding_xlistview_layout);
        setupBaseListView(true, true);
        setTitle("美食大咖");
        mListView.setOnItemClickListener(this);
        id=getIntent().getStringExtra("id");
        doReq();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        id=intent.getStringExtra("id");
        resetData();
        doReq();
    }

    /**
     * Puts the next reply into replace mode at page 1, so the new id's rows do not append to the
     * previous id's rows.
     */
    private void resetData() {
        page=1;
        isRefresh=true;
    }

    private void doReq() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        // The id extra has to be a numeric string, as Integer.parseInt throws on null or
        // non-digits.
        params.put("id", Integer.parseInt(id));
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.TALENT_STANDARD, params, false);
    }

    @Override
    public void onSuccess(String method, String content, String encode) {
        super.onSuccess(method, content, encode);
        if (method.equals(ApiConfig.TALENT_STANDARD)) {
            TalentStandardResp resp = JsonUtil.fromJson(content, TalentStandardResp.class);
            listResp = resp;
            refreshAdapterData(resp);
        }
    }

    private void refreshAdapterData(TalentStandardResp resp) {
        if(resp!=null){
            // Only a refresh clears the list and re-arms the introduction row, and this happens
            // only when a reply arrived; a null reply leaves the current rows in place.
            if (isRefresh) {
                adapter.removeAll();
                hasAdd=false;
            }
            if ( resp.standard_list != null && resp.standard_list.size() > 0) {
                // The introduction row takes resp.standard's image, with its description as title,
                // and goes to index 0 of this page so it leads the list; e.g. a refresh with 10
                // recipes gives 11 adapter items. Later pages skip it because hasAdd stays true
                // until the next refresh.
                if(!hasAdd) {
                    TalentStandardResp.StandardList standardList = new TalentStandardResp.StandardList();
                    standardList.img = resp.standard.img;
                    standardList.title = resp.standard.description;
                    resp.standard_list.add(0, standardList);
                    hasAdd=true;
                }
                adapter.addAll(resp.standard_list);
            } else {
                mListView.setFootHintViewTextNoMoreData();
            }
        }else{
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
        // Position 0 comes before the adapter items and position 1 is the introduction row, which
        // has no tag or resource set, so both are skipped; other rows are read at position minus
        // one.
        if (position != 1&&position!=0) {
            Intent intent = TagUtil.getGotoIntent(this,
                    adapter.getItem(position - 1).tag_id,
                    adapter.getItem(position - 1).title,
                    adapter.getItem(position - 1).resource.id,
                    adapter.getItem(position -1).resource.url);
            if (intent != null) {
                startActivity(intent);
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setAdapter() {
        adapter = new FoodBigShotStandarListAdapter(this);
        mListView.setAdapter(adapter);
    }

}
