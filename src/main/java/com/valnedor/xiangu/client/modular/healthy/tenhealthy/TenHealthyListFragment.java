/*
 * One tab page that loads a paged list of ten-minute health entries for a category id and opens
 * the matching screen when a row is tapped. initViews reads the id argument, sets up the list and
 * sends the first request. onRefresh and onLoadMore set page and isRefresh before repeating the
 * same request, and onSuccess feeds the parsed response into the adapter, clearing it first when
 * refreshing or on page 1.
 */
package com.valnedor.xiangu.client.modular.healthy.tenhealthy;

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
import com.valnedor.xiangu.client.meta.HealthTenMinutesResp;

public class TenHealthyListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	private TenHealthyAdapter adapter;
	private String id;

	/**
	 * The id travels in the arguments bundle, so it is kept with the fragment, and initViews reads
	 * it back.
	 */
	public static TenHealthyListFragment newInstance(String id) {
		TenHealthyListFragment inFragment = new TenHealthyListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		inFragment.setArguments(bundle);
		return inFragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.comm_padding_xlistview_layout;
	}

	@Override
	public void initViews(View view) {
		id = getArguments().getString("id");
		setupBaseListView(view, true, true);
		mListView.setOnItemClickListener(this);
		doReq();
	}

	private void doReq() {
		RequestParams params = new RequestParams();
		// id must be numeric text, since Integer.parseInt throws otherwise.
		params.put("type", Integer.parseInt(id));
		params.put("page", page);
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HEALTH_TENMINUTES, params, false);
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		if (url.equals(ApiConfig.HEALTH_TENMINUTES)) {
			HealthTenMinutesResp resp = JsonUtil.fromJson(result, HealthTenMinutesResp.class);
			refreshAdapterData(resp);
		}
	}

	private void refreshAdapterData(HealthTenMinutesResp resp) {
		// Example: after two load-mores page is 3 and isRefresh false, so new items are appended;
		// a pull refresh sets page 1 and replaces them.
		if (isRefresh || page == 1) {
			adapter.removeAll();
		}
		if (resp != null) {
			if (resp.data_list != null && resp.data_list.size() > 0) {
				adapter.addAll(resp.data_list);
			} else {
				// An empty or missing list marks the footer as having no more data while the items
				// already shown stay.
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
		adapter = new TenHealthyAdapter(mContext);
		mListView.setAdapter(adapter);
	}

	@Override
	protected boolean beIncludedviewPager() {
		return true;
	}

	// item 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's positions run one ahead of the adapter's, so position 0 maps to no item and
		// position n to adapter item n - 1.
		if (position != 0) {
			int pos = position - 1;
			Intent intent = TagUtil.getGotoIntent(getActivity(), adapter.getItem(pos).tag_id, adapter.getItem(pos).title,
					adapter.getItem(pos).resource == null ? null : adapter.getItem(pos).resource.id,
					adapter.getItem(pos).resource == null ? null : adapter.getItem(pos).resource.url);
			// A null intent is ignored, so the tap does nothing.
			if (intent != null) {
				startActivity(intent);
			}
		}
	}
}
