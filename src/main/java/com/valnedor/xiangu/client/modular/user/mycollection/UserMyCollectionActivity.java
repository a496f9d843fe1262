/*
 * Hosts the user's collection as two tabbed pages, recipes and content. initViews requests the
 * collection types. onSuccess builds the pager only when type_list has exactly two entries, so
 * getFragmentList can index entries 0 and 1 without checks. The fragment and title lists are
 * filled in the same order: tab 0 is the recipe list and tab 1 the content list, each created with
 * its own type id.
 */
package com.valnedor.xiangu.client.modular.user.mycollection;

import android.support.v4.app.Fragment;

import com.calreria.baseline.framework.comm.base.BaseTabStripPagerAdapter;
import com.calreria.baseline.framework.comm.base.BaseTitleTabStripActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.client.meta.MyCollectionResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

import java.util.List;

public class UserMyCollectionActivity extends BaseTitleTabStripActivity {
	
	/**
	 * Set by onSuccess and read by getFragmentList, which must not run before a valid reply has
	 * arrived.
	 */
	private MyCollectionResp mResp;
	
	@Override
	public void initViews() {
		super.initViews();
		setTitle("我的收藏");
		doReq();
	}

	@Override
	public List<Fragment> getFragmentList() {
		// Each call appends to the inherited list, so this is meant to run once, from initAdapter,
		// after the two-entry check has passed.
		fragmentsList.add(UserMyCollectionCookBooksListFragment.newInstance(mResp.type_list.get(0).id));
		fragmentsList.add(UserMyCollectionContentListFragment.newInstance(mResp.type_list.get(1).id));
		return fragmentsList;
	}

	@Override
	public List<Integer> getImagesList() {
		return null;
	}

	@Override
	public List<String> getTitlesList() {
		titlesList.add("菜谱");
		titlesList.add("内容");
		return titlesList;
	}

	@Override
	protected void setRadioGroudCheck() {
		rGroup.check(0);
	}

	@Override
	public void initAdapter() {
		 BaseTabStripPagerAdapter adapter = new BaseTabStripPagerAdapter(fm, getFragmentList(), getTitlesList());
		 pager.setAdapter(adapter);
		 tabs.setViewPager(pager);
	}
	
	
	private void doReq() {
		RequestParams params = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance()
				.getUserLoginInfo();
		if (null != userResp && null != userResp.user && null != userResp.token) {
			params.put("token", userResp.token);
		}
		// The request is sent even without a stored login; it just lacks the token parameter.
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_COLLECTION, params, true);
	}
	
	@Override
	public void onSuccess(String tag, String result, String message) {
		super.onSuccess(tag, result, message);
		if (tag.equals(ApiConfig.MY_COLLECTION)) {
			mResp = JsonUtil.fromJson(result, MyCollectionResp.class);
			if(null != mResp && null != mResp.type_list && mResp.type_list.size() == 2 ){
				initAdapter();
			} else {
				// A missing type list, or one of any other size, leaves the pager without an
				// adapter and only shows an error toast.
				ToastUtil.showRequestBusinessError();
			}
		}
	}
	


}
