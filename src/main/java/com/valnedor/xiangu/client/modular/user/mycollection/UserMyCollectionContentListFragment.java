/*
 * Lists the content items in one collection type, page by page, and opens the matching screen when
 * a row is tapped. The type id arrives as a String argument and is parsed to int for every
 * request. Each request also carries the current page and, when the user is logged in, the token.
 * onRefresh and onLoadMore set isRefresh and page before calling doReq, and refreshAdapterData
 * reads both to decide whether to clear rows before appending.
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

public class UserMyCollectionContentListFragment extends BaseListFragment
		implements AdapterView.OnItemClickListener {
	private UserMyCollectionContentAdapter adapter;
	private String id;

	public static UserMyCollectionContentListFragment newInstance(String id) {
		UserMyCollectionContentListFragment fragment = new UserMyCollectionContentListFragment();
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
	

	private void doReq() {
		RequestParams params = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance()
				.getUserLoginInfo();
		if (null != userResp && null != userResp.user && null != userResp.token) {
			params.put("token", userResp.token);
		}
		// Integer.parseInt throws NumberFormatException if the stored id is not a decimal integer,
		// so the argument must be numeric.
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

		// A null reply or an empty list clears nothing beyond the page-1 reset; it only switches
		// the list footer to its no-more-data text. For example, page 3 returning zero rows keeps
		// pages 1 and 2 on screen.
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
	protected boolean beIncludedviewPager() {
		return true;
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
		adapter = new UserMyCollectionContentAdapter(mContext);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter indexes are shifted by one from list positions: position 0 has no item and is
		// ignored, and position 3 reads item 2.
		if(position != 0){
			Intent intent = TagUtil.getGotoIntent(getActivity(),
					adapter.getItem(position-1).data.tag_id, 
					adapter.getItem(position-1).data.title,
					adapter.getItem(position-1).data.id,
					adapter.getItem(position-1).data.resource.url);
			// getGotoIntent may return null, and then the tap does nothing.
			if(null != intent){
				startActivity(intent);
			}
		}
	}
}
