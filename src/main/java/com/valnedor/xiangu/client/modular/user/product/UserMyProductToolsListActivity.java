/*
 * Shows a paged question-and-answer list of usage tips for the product whose id arrives as the
 * "id" intent extra. initViews reads the id and calls doReq. onSuccess passes the parsed tips
 * reply to refreshAdapterData. onRefresh and onLoadMore set isRefresh and page before requesting
 * again. There is no filter, so every request carries only the id.
 */
package com.valnedor.xiangu.client.modular.user.product;

import android.content.Context;
import android.content.Intent;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyProductsToolsResp;

public class UserMyProductToolsListActivity extends
		BaseTitleListActivity {

	private UserMyProductToolsListAdapter adapter;
	private MyProductsToolsResp mResp;
	/**
	 * Product id read from the intent extra in initViews, before the first request.
	 */
	private String id ;

	@Override
	public void initViews() {
		setContentView(R.layout.user_my_product_tools_list_activity);
		setTitle("使用技巧");
		setupBaseListView(true, true);

		id = getIntent().getStringExtra("id");
		
		doReq();
	}
	/**
	 * The "id" extra key must match the one initViews reads.
	 */
	public static Intent actionToActivity(Context context, String id) {
		Intent intent = new Intent(context,
				UserMyProductToolsListActivity.class);
		intent.putExtra("id", id) ;
		return intent;
	}
	private void doReq(){
		RequestParams params = new RequestParams();
		params.put("id", id);
		// Refresh and load-more both send this same request; sendRequest adds page and limit to the id.
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_PRODUCTS_TRICK, params, false);
	}

	@Override
	public void onSuccess(String url, String content, String message) {
		super.onSuccess(url, content, message);
		// Only the tips endpoint is parsed here; other URLs get only the base class handling.
		if (url.equals(ApiConfig.MY_PRODUCTS_TRICK)) {
			MyProductsToolsResp resp = JsonUtil.fromJson(content, MyProductsToolsResp.class);
			refreshAdapterData(resp);
		}

	}

	private void refreshAdapterData(MyProductsToolsResp resp) {

		// A refresh, or page 1, clears the rows first. A load-more at page 2 or later appends to
		// them.
		if (isRefresh || page == 1) {
			adapter.removeAll();
		}
		mResp = resp ;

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
		// Only the counter and the flag change before the same request is sent again.
		page++;
		doReq();
	}

	@Override
	public void setAdapter() {
		adapter = new UserMyProductToolsListAdapter(this);
		mListView.setAdapter(adapter);
	}

}
