/*
 * Shows a paged list of recommended experts from TALENT_RECOMMEND, with the first recommend_talent
 * entry copied to the top of the promotion list, and a button that opens the expert list screen.
 * Paging follows the inherited page and isRefresh fields that onRefresh and onLoadMore set before
 * calling doReq. onSuccess parses each reply and hands it to refreshAdapterData. hasAdd links the
 * two: it is cleared with the list on refresh and set once the copied entry is inserted.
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
import com.valnedor.xiangu.client.meta.TalentRecommendResp;

public class MasterRecommedListActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private MasterRecommedListAdapter adapter;
    private TalentRecommendResp talentRecommendResp;
    private boolean hasAdd=false;

    /**
     * 初始化页面
     */
    @Override
    public void initViews() {
        setContentView(R.layout.master_recommend_list_activity);
        setupBaseListView(true, true);
        setTitle("达人推荐");
        mListView.setOnItemClickListener(this);
        findViewById(R.id.txt_master_recommend_bigshot).setOnClickListener(this);
        doReq();
    }

    private void doReq() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.TALENT_RECOMMEND, params, false);
    }

    @Override
    public void onSuccess(String method, String content, String encode) {
        super.onSuccess(method, content, encode);
        if (method.equals(ApiConfig.TALENT_RECOMMEND)) {
            TalentRecommendResp resp = JsonUtil.fromJson(content, TalentRecommendResp.class);
            talentRecommendResp=resp;
            refreshAdapterData(resp);
        }
    }

    private void refreshAdapterData(TalentRecommendResp resp) {
        // The list is cleared only when isRefresh is set, and hasAdd is cleared with it, so the
        // next non-empty reply gets the copied entry again.
        if (isRefresh) {
            adapter.removeAll();
            hasAdd=false;
        }
        if (resp != null) {
            if (resp.promotion_talent != null && resp.promotion_talent.size() > 0) {
                // The current pick copies recommend_talent's first entry field by field, including
                // its user and resource values, and is placed at index 0 of this page. It is built
                // only when promotion_talent is non-empty, and recommend_talent must then hold at
                // least one entry. E.g. a first page with 8 promotions gives 9 rows with the pick
                // on top.
                if(!hasAdd){
                    TalentRecommendResp.RecipeList currentPick=new TalentRecommendResp.RecipeList();
                    currentPick.date=resp.recommend_talent.get(0).date;
                    currentPick.id=resp.recommend_talent.get(0).id;
                    currentPick.img=resp.recommend_talent.get(0).img;
                    currentPick.style_id=resp.recommend_talent.get(0).style_id;
                    currentPick.tag_id=resp.recommend_talent.get(0).tag_id;
                    currentPick.title=resp.recommend_talent.get(0).title;
                    currentPick.user.avatar=resp.recommend_talent.get(0).user.avatar;
                    currentPick.user.id=resp.recommend_talent.get(0).user.id;
                    currentPick.user.name=resp.recommend_talent.get(0).user.name;
                    currentPick.resource.id=resp.recommend_talent.get(0).resource.id;
                    currentPick.resource.url=resp.recommend_talent.get(0).resource.url;
                    resp.promotion_talent.add(0, currentPick);
                    hasAdd=true;
                }
                adapter.addAll(resp.promotion_talent);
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
        // Position 0 comes before the adapter items, so rows are read at position minus one, which
        // makes position 1 the current pick; tag_id and resource decide the target, and a null
        // intent starts nothing.
        if (position != 0) {
            Intent intent = TagUtil.getGotoIntent(this,
                    adapter.getItem(position - 1).tag_id,
                    adapter.getItem(position - 1).title,
                    adapter.getItem(position - 1).resource.id,
                    adapter.getItem(position - 1).resource.url);
            if (intent != null) {
                startActivity(intent);
            }
        }

    }

    @Override
    public void setAdapter() {
        adapter = new MasterRecommedListAdapter(this);
        mListView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        Intent intent=null;
        // Only the big-shot button is handled: it opens the FOURTEEN_MASTER_LIST screen with an
        // empty title, id and url, and any other view leaves intent null.
        switch (v.getId()){
            case R.id.txt_master_recommend_bigshot:
                 intent= TagUtil.getGotoIntent(this,TagUtil.FOURTEEN_MASTER_LIST,"","","");
                break;
        }
        if(intent!=null){
            startActivity(intent);
        }
    }
}
