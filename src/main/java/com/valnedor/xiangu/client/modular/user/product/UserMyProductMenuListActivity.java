/*
 * Shows a paged, pull-to-refresh list of recommended cookbooks and opens a tapped one through
 * TagUtil. onRefresh resets page to 1 and onLoadMore advances it, and both call doReq. The reply
 * reaches refreshAdapterData through onSuccess, which clears the list only for a refresh or the
 * first page and appends otherwise.
 */
package com.valnedor.xiangu.client.modular.user.product;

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
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.MyCookbooksRecommendResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

public class UserMyProductMenuListActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener {

	private UserMyProductMenuListAdapter adapter;
	private MyCookbooksRecommendResp mResp;

	@Override
	public void initViews() {
		setContentView(R.layout.comm_padding_xlistview_layout);
		setTitle("精选菜谱");
		setupBaseListView(true, true);
		mListView.setOnItemClickListener(this);
		doReq();
	}

	/**
	 * 请求网络
	 */
	private void doReq() {

		/*网络请求参数*/
		RequestParams requestParams = new RequestParams();
		//是否登录
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		//登陆后操作
		if (userResp != null && userResp.user != null && userResp.token != null) {
			// The token is optional, so logged-out users still get the list. The page value is the
			// base class counter that onRefresh and onLoadMore move.
			requestParams.put("token", userResp.token);
		}
		requestParams.put("page", page);
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_COOKBOOKS_RECOMMEND, requestParams, false);
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		
		if(url.equals(ApiConfig.MY_COOKBOOKS_RECOMMEND)) {
           MyCookbooksRecommendResp resp = JsonUtil.fromJson(result, MyCookbooksRecommendResp.class);
           refreshAdapterData(resp);
       }
	}

  
	private void refreshAdapterData(MyCookbooksRecommendResp resp) {
		// Clearing on a refresh or on page 1 stops a reload from duplicating rows, while later
		// pages append: page 3 adds to the rows of pages 1 and 2.
		if (isRefresh || page == 1) {
			adapter.removeAll();
		}
		mResp = resp;
		if (resp != null) {
			if (resp.cookbook_list != null && resp.cookbook_list.size() > 0) {
				adapter.addAll(resp.cookbook_list);
			}else {
				// An empty page or a null reply sets the footer text to say there is no more data;
				// rows already loaded stay.
				mListView.setFootHintViewTextNoMoreData();
			}
		}else {
			mListView.setFootHintViewTextNoMoreData();
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		this.isRefresh = true;
		this.page = 1;
		doReq();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		this.isRefresh = false;
		this.page ++;
		doReq();
	}
	@Override
	public void setAdapter() {
		adapter = new UserMyProductMenuListAdapter(this);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表首项为头部，数据位置需减一
		if (position != 0) {
			Intent intent = TagUtil.getGotoIntent(this,TagUtil.FOURTEEN_MASTER_COOK_MENU,adapter.getItem(position - 1).title, adapter.getItem(position - 1).id,"");
			// TagUtil may return no intent, in which case the tap does nothing.
			if (intent != null) {
				startActivity(intent);
			}
		}
	}
	
}
