/*
 * Lists recipes matching the chosen ingredient ids and a tool, page by page, in a refreshable
 * list. The "ids" and "tool" intent extras drive every request, and the inherited page and
 * isRefresh fields decide whether a response replaces or extends the rows. Tapping a row opens
 * that recipe through TagUtil.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.CuisineSearchResp;

/**
 * 搜索列表
 * 
 */
public class FoodMenuListSearchListActivity extends BaseTitleListActivity implements
		AdapterView.OnItemClickListener {
	private FoodMenuListSearchListAdapter adapter;
	private String ids;
	private String tool;

	@Override
	public void initViews() {
		setContentView(R.layout.comm_xlistview_layout);
		setupBaseListView(true, true);
		mListView.setOnItemClickListener(this);
		ids = getIntent().getStringExtra("ids");
		tool = getIntent().getStringExtra("tool");
		showQuickNav(1);
		doReq();
	}

	private void doReq() {
		RequestParams requestParams = new RequestParams();
		// ids is sent only when non-empty, while tool and the current page are always sent.
		if (!StringUtil.isEmpty(ids)) {
			requestParams.put("ids", ids);
		}
		requestParams.put("tool", tool);
		requestParams.put("page", page);
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.CUISINE_SEARCH, requestParams, true);
	}
	@Override
	public void onRefresh() {
		isRefresh = true;
		// Refresh restarts at page 1, and load more increments page before requesting, so the next
		// page is fetched.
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
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		if (url.equals(ApiConfig.CUISINE_SEARCH)) {
			CuisineSearchResp resp = JsonUtil.fromJson(result, CuisineSearchResp.class);
			refreshAdapterData(resp);
		}
	}

	private void refreshAdapterData(CuisineSearchResp resp) {
		// On page 1 or a refresh, old rows are cleared before new ones are added. An empty or
		// unparsable response adds nothing and marks the footer as having no more data.
		if (page == 1) {
			adapter.removeAll();
		}
		if (isRefresh) {
			adapter.removeAll();
		}
		if (resp != null) {
			if (resp.data != null && resp.data.size() > 0) {
				adapter.addAll(resp.data);
			} else {
				mListView.setFootHintViewTextNoMoreData();
			}
		} else {
			mListView.setFootHintViewTextNoMoreData();
		}
	}

	@Override
	public void setAdapter() {
		adapter = new FoodMenuListSearchListAdapter(this);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posistion, long id) {
		// List positions are one ahead of adapter indexes and position 0 opens nothing; for
		// example, position 3 opens adapter item 2.
		if (posistion != 0) {
			Intent intent = TagUtil.getGotoIntent(this, TagUtil.FOURTEEN_MASTER_COOK_MENU, adapter.getItem(posistion - 1).title, adapter.getItem(posistion - 1).id, "");
			if (intent != null) {
				startActivity(intent);
			}
		}
	}
	

	
}
