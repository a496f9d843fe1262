/*
 * Shows the signed-in user's activities in a paged pull-to-refresh list inside a view pager.
 * initViews reads back the int id that newInstance stored, binds the empty-state text and starts
 * the first request. doReq sends a GET to the activity endpoint with the token and id, or opens
 * the login dialog when no full login is stored. onSuccess then parses the reply and hands it to
 * refreshAdapterData. onRefresh and onLoadMore change the inherited page counter before requesting
 * again.
 */
package com.valnedor.xiangu.client.modular.user.myactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListFragment;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.MyActivityResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

/**
 * 我的活动
 */
public class UserMyActivityListFragment extends BaseListFragment {
	private UserMyActivityAdapter adapter;
	private int id;
	private TextView txt_no_data;
	
	/**
	 * The id goes into the arguments Bundle so it survives the system recreating the fragment;
	 * initViews reads it back under the same "id" key.
	 */
	public static   UserMyActivityListFragment newInstance(int id) {
		UserMyActivityListFragment fragment = new UserMyActivityListFragment();
		Bundle args = new Bundle();
		args.putInt("id", id);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.user_myactivity_list_activity;
	}

	@Override
	public void initViews(View parentView) {
		id = getArguments().getInt("id");
		txt_no_data = (TextView) parentView.findViewById(R.id.txt_no_data);
		super.setupBaseListView(parentView, true, true);
		doReq();
	}

	protected void doReq() {
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		// userResp, its user and its token must all be non-null; if any is missing, nothing is
		// sent and the login prompt appears instead.
		if (null != userResp && null != userResp.user && null != userResp.token) {
			requestParams.put("token", userResp.token);
			requestParams.put("id", id);
			sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_ACTIVITY, requestParams,false);
		} else {
			TagUtil.showLoginDalog(getActivity());
		}
	}

	@Override
	public void onSuccess(String tag, String result, String message) {
		super.onSuccess(tag, result, message);

		// Only replies tagged with the activity endpoint are parsed; any other tag stops after the
		// base class call.
		if (tag.equals(ApiConfig.MY_ACTIVITY)) {
			MyActivityResp resp =  JsonUtil.fromJson(result,MyActivityResp.class);
			refreshAdapterData(resp);
		}
	}
	
	/**
	 * Page 1 or a refresh replaces the rows, and later pages append a non-empty list. Visibility
	 * then follows the adapter count: the list shows when it holds rows, and
	 * txt_no_data shows when it is empty.
	 */
	private void refreshAdapterData(MyActivityResp resp) {
		if (isRefresh || page == 1) {
			adapter.removeAll();
		}
		if(null != resp && null != resp.list && resp.list.size() > 0){
			adapter.addAll(resp.list);
		}
		if(adapter.getCount() > 0){
			mListView.setVisibility(View.VISIBLE);
			txt_no_data.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			txt_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean beIncludedviewPager() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Resetting page to 1 makes refreshAdapterData clear the old rows before it adds the new
		// ones.
		page = 1;
		doReq();
	}

	@Override
	public void onLoadMore() {
		page++;
		doReq();
	}

	@Override
	public void setAdapter() {
		// adapter stays null until this runs, and refreshAdapterData dereferences it, so this must
		// happen before any reply is handled.
		adapter = new UserMyActivityAdapter(mContext);
		mListView.setAdapter(adapter);
	}
	

}
