/*
 * Shows the logged-in user's cookbooks as a paged list loaded from the MY_COOKBOOKS endpoint.
 * initViews builds the screen and sends the first request. Each reply goes through onSuccess into
 * refreshAdapterData, which clears or appends rows, and then showFastAdd switches between the list
 * and an empty-state add prompt. onRefresh and onLoadMore set the inherited page counter and
 * isRefresh flag before each request, and these decide whether a reply replaces the rows or
 * extends them. Tapping a row opens that cookbook.
 */
package com.valnedor.xiangu.client.modular.user.mycookbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.MyCookbooksResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

/**
 * 我的菜谱
 */
public class UserMyCookBooksListActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener{
    private UserMyCookBooksListAdapter adapter;
    private MyCookbooksResp mResp;
    private TextView txt_count, txt_add;
    @Override
    public void initViews() {
        setContentView(R.layout.user_my_cookbooks_list_activity);
        setTitle("我的菜谱");
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_add = (TextView) findViewById(R.id.txt_add);
        setupBaseListView(true, true);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.imageView_addCookBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagUtil.gotoEditFoodMenu(UserMyCookBooksListActivity.this);
            }
        });
        findViewById(R.id.txt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagUtil.gotoEditFoodMenu(UserMyCookBooksListActivity.this);
            }
        });
        doReq();
    }

    private void doReq(){
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        // The token is added only when login info, its user and its token are all present.
        // Otherwise the request still goes out, just without a token.
        if (userResp != null && userResp.user != null && userResp.token != null) {
            requestParams.put("token", userResp.token);
        }
        // page is the base list activity's counter, set by onRefresh or onLoadMore before this
        // call.
        requestParams.put("page", page);
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_COOKBOOKS, requestParams, false);
    }

    @Override
    public void onSuccess(String url, String result, String message) {
        super.onSuccess(url, result, message);
        // onSuccess gets replies for every request this activity sends, so the URL picks out the
        // cookbook list.
        if (url.equals(ApiConfig.MY_COOKBOOKS)) {
            MyCookbooksResp resp = JsonUtil.fromJson(result, MyCookbooksResp.class);
            refreshAdapterData(resp);
        }
    }

    private void showFastAdd(){
        // This is judged from the adapter after the reply is applied. An empty first page hides
        // the list and shows txt_add, but an empty later page keeps the list because earlier rows
        // remain.
        boolean fast = adapter.getCount() > 0;
        if (fast)  {
            txt_add.setVisibility(View.GONE);
            findViewById(R.id.imageView_addCookBook).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }else {
            txt_add.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            findViewById(R.id.imageView_addCookBook).setVisibility(View.GONE);
        }
    }

    private void refreshAdapterData(MyCookbooksResp resp){
        // Rows are dropped on pull-to-refresh or page 1. For example, after loading up to page 3,
        // a refresh sets page to 1 and isRefresh to true, so the old rows are removed before the
        // new page is added.
        if (isRefresh || page == 1) {
            adapter.removeAll();
        }
        // The last reply is kept even when it is null.
        mResp = resp;
        if( resp != null){
            if( resp.cookbook_list != null && resp.cookbook_list.size() > 0){
                adapter.addAll(resp.cookbook_list);
                // The label shows the server's count, not the adapter size, and it changes only
                // when a page has rows.
                txt_count.setText(mResp.count + "个菜谱");
            }else{
                // An empty page shows the no-more-data footer; page is not stepped back.
                mListView.setFootHintViewTextNoMoreData();
            }
        }else{
            mListView.setFootHintViewTextNoMoreData();
        }
        showFastAdd();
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
        // page is increased before the request, and nothing here lowers it again if the request
        // fails.
        page++;
        doReq();
    }

    @Override
    public void setAdapter() {
        adapter = new UserMyCookBooksListAdapter(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped as a header, so list positions are one ahead of adapter items;
        // position 3 maps to item 2.
        if( position == 0)return;
        Intent intent = TagUtil.getGotoIntent(this, TagUtil.FOURTEEN_MASTER_COOK_MENU, adapter.getItem(position-1).title,
                adapter.getItem(position-1).id, "");

        // getGotoIntent may return null, in which case nothing opens.
        if( intent != null){
            startActivity(intent);
        }
    }
}
