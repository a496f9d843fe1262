/*
 * Shows the ingredient entries of one saved ingredient list chosen on the previous screen.
 * initViews reads that list item from the "data" extra, uses its cookbook_name as the title and
 * its id for a single GET request. onSuccess parses the reply, and refreshAdapterData fills the
 * adapter created in setAdapter. The refresh and load-more handlers are empty, so that one request
 * is the only load.
 */
package com.valnedor.xiangu.client.modular.user.foodlist;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyIngredientsCollectionListResp;
import com.valnedor.xiangu.client.meta.MyIngredientsCollectionResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

/**
 * ================================================================
 * Comments  ：【我的】 -》食材清单【键值列表】
 * ================================================================
 */

public class UserMyFoodDetailListActivity extends BaseTitleListActivity {

    private UserMyFoodDetailListAdapter adapter;
    /**
     * The list entry passed in through the intent. Its id must be a decimal integer string because
     * doReq parses it.
     */
    private MyIngredientsCollectionResp.MyIngredientsCollectionList bean;
    private MyIngredientsCollectionListResp mResp;

    @Override
    public void initViews() {
        setContentView(R.layout.comm_xlistview_layout);
        bean = (MyIngredientsCollectionResp.MyIngredientsCollectionList) getIntent().getSerializableExtra("data");
        setTitle(bean.cookbook_name);
        setupBaseListView(false, false);
        doReq();
    }

    private void doReq() {
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        // The token is sent only when a logged-in user with a token is stored; otherwise the
        // request goes out with the id alone.
        if (userResp != null && userResp.user != null && userResp.token != null) {
            requestParams.put("token", userResp.token);
        }
        requestParams.put("id", Integer.parseInt(bean.id));
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_INGREDIENTSCOLLECTION_LIST, requestParams, true, "加载中...");
    }

    @Override
    public void onSuccess(String url, String result, String message) {
        super.onSuccess(url, result, message);
        if (url.equals(ApiConfig.MY_INGREDIENTSCOLLECTION_LIST)) {
            MyIngredientsCollectionListResp resp = JsonUtil.fromJson(result, MyIngredientsCollectionListResp.class);
            refreshAdapterData(resp);
        }
    }

    private void refreshAdapterData(MyIngredientsCollectionListResp resp) {
        // A refresh or page 1 replaces the rows, and other pages append. A null reply or an empty
        // list keeps the current rows and switches the footer to the no-more-data hint.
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
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void setAdapter() {
        adapter = new UserMyFoodDetailListAdapter(this);
        mListView.setAdapter(adapter);
    }
}
