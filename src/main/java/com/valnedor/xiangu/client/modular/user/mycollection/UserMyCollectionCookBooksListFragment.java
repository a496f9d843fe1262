/*
 * Lists the collected recipes for one collection type with pull-to-refresh and load-more paging,
 * and opens a recipe screen on tap. Requests follow the content list's flow: doReq sends type,
 * page and an optional token to the collection endpoint, and onSuccess parses the reply.
 * refreshAdapterData clears rows on refresh or page 1 and appends non-empty pages. Taps differ in
 * that they always use the master-cook menu tag and pass an empty string where a resource url
 * would go.
 */
package com.valnedor.xiangu.client.modular.user.mycollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calreria.baseline.framework.comm.base.BaseListFragment;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.MyCollectionResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

/**
 * 我的收藏-菜谱
 */
public class UserMyCollectionCookBooksListFragment extends BaseListFragment
		implements AdapterView.OnItemClickListener {

	private UserMyCollectionCookBooksAdapter adapter;
	private String id;

	public static UserMyCollectionCookBooksListFragment newInstance(String id) {
		UserMyCollectionCookBooksListFragment fragment = new UserMyCollectionCookBooksListFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.comm_xlistview_layout;
	}

	@Override
	public void initViews(View parentView) {
		id = getArguments().getString("id");
		super.setupBaseListView(parentView, true, true);
		mListView.setOnItemClickListener(this);
		doReq();
	}

	@Override
	public void onRefresh() {
		// isRefresh set to true together with page 1 makes the next reply replace all rows.
		isRefresh = true;
		page = 1;
		doReq();
	}

	@Override
	public void onLoadMore() {
		// Clearing isRefresh lets the next page append, so from page 2 onward the existing rows
		// stay.
		isRefresh = false;
		page++;
		doReq();
	}

	@Override
	public void setAdapter() {
		adapter = new UserMyCollectionCookBooksAdapter(mContext);
		mListView.setAdapter(adapter);
	}

	@Override
	protected boolean beIncludedviewPager() {
		return true;
	}

	private void doReq() {
		RequestParams params = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance()
				.getUserLoginInfo();
		if (null != userResp && null != userResp.user && null != userResp.token) {
			params.put("token", userResp.token);
		}
		// parseInt throws NumberFormatException on a non-numeric id, so the argument must hold an
		// integer.
		params.put("type", Integer.parseInt(id));
		params.put("page", page);
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_COLLECTION, params,false);
	}

	@Override
	public void onSuccess(String tag, String result, String message) {
		super.onSuccess(tag, result, message);
		if (tag.equals(ApiConfig.MY_COLLECTION)) {
			MyCollectionResp resp = JsonUtil.fromJson(result,
					MyCollectionResp.class);
			refreshAdapterData(resp);
		}
	}

	private void refreshAdapterData(MyCollectionResp resp) {
		if (isRefresh || page == 1) {
			adapter.removeAll();
		}

		// A null or empty reply only marks the footer as having no more data; rows already loaded
		// stay.
		if (null != resp) {
			if (null != resp.list && resp.list.size() > 0) {
				adapter.addAll(resp.list);
			} else {
				// 数据没有更多时
				mListView.setFootHintViewTextNoMoreData();

			}
		} else {
			// 数据没有更多时
			mListView.setFootHintViewTextNoMoreData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 has no item; other positions read adapter item position minus one, so
		// position 1 opens item 0.
		if (position != 0) {
			Intent intent = TagUtil.getGotoIntent(getActivity(), TagUtil.FOURTEEN_MASTER_COOK_MENU,
					adapter.getItem(position-1).data.title,  adapter.getItem(position-1).data.id, "");
			if(null != intent){
				startActivity(intent);
			}
		}

	}
}
