/*
 * Shows the user's saved ingredient lists page by page and opens one of them on click. doReq sends
 * a GET with the current page number, onSuccess parses the reply, and refreshAdapterData clears or
 * appends rows. onRefresh and onLoadMore set isRefresh and page before each request, so they
 * decide whether the next reply replaces or extends the list. A clicked row's item is handed to
 * UserMyFoodDetailListActivity as the "data" extra.
 */
package com.valnedor.xiangu.client.modular.user.foodlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyIngredientsCollectionResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

/**
 * ================================================================
 * Comments  ：【我的】 -》食材清单列表
 * ================================================================
 */
public class UserMyFoodListActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener {

    private UserMyFoodListAdapter adapter;
    private MyIngredientsCollectionResp mResp;

    @Override
    public void initViews() {
        setContentView(R.layout.comm_xlistview_layout);
        setTitle("食材清单");
        setupBaseListView(true, false);
        mListView.setOnItemClickListener(this);
        doReq();
    }

    private void doReq() {
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (userResp != null && userResp.user != null && userResp.token != null) {
            requestParams.put("token", userResp.token);
        }
        // page is the inherited counter: onRefresh resets it to 1 and onLoadMore advances it, so
        // two load-mores after a refresh request page 3.
        requestParams.put("page", page);
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_INGREDIENTSCOLLECTION, requestParams, false);
    }

    @Override
    public void onSuccess(String url, String result, String message) {
        super.onSuccess(url, result, message);
        if (url.equals(ApiConfig.MY_INGREDIENTSCOLLECTION)) {
            MyIngredientsCollectionResp resp = JsonUtil.fromJson(result, MyIngredientsCollectionResp.class);
            refreshAdapterData(resp);
        }
    }

    private void refreshAdapterData(MyIngredientsCollectionResp resp) {
        // Rows are cleared only for a refresh or page 1. A later page with no entries, or a null
        // reply, leaves the rows in place and shows the no-more-data footer.
        if (isRefresh || page == 1) {
            adapter.removeAll();
        }
        mResp = resp;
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
    public void setAdapter() {
        adapter = new UserMyFoodListAdapter(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is not an adapter row, so it is ignored and the others are shifted down
        // by one: position 1 opens adapter item 0.
        if (position == 0) {
            return;
        }
        Intent intent = new Intent(UserMyFoodListActivity.this, UserMyFoodDetailListActivity.class);
        intent.putExtra("data", adapter.getItem(position - 1));
        startActivity(intent);
    }
}
