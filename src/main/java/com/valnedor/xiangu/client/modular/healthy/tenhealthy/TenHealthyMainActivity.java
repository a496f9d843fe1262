/*
 * Hosts one tab per category returned by the ten-minute health endpoint. initViews sends a request
 * with no params; on success the parsed response is stored and initAdapter builds the pager, whose
 * titles and fragments both come from type_list. Because getTitlesList and getFragmentList read
 * healthTenMinutesResp, they must not run before a successful response has set it.
 */
package com.valnedor.xiangu.client.modular.healthy.tenhealthy;

import android.support.v4.app.Fragment;

import com.calreria.baseline.framework.comm.base.BaseTabStripPagerAdapter;
import com.calreria.baseline.framework.comm.base.BaseTitleTabStripActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.client.meta.HealthTenMinutesResp;

import java.util.List;

public class TenHealthyMainActivity extends BaseTitleTabStripActivity {

	private HealthTenMinutesResp healthTenMinutesResp;

	@Override
	public void initViews() {
		super.initViews();// 顶部的初始化
		setTitle("玩趣");
		showQuickNav(0);
		doHealthtenMinutesReq();
	}

	// 返回一个所有的空间页面list
	@Override
	public List<Fragment> getFragmentList() {
		int count = getTitlesList().size();
		for (int i = 0; i < count; i++) {
			// Each tab's fragment gets the category id at the same index as its title, so tabs and
			// pages stay aligned.
			fragmentsList.add(TenHealthyListFragment.newInstance(healthTenMinutesResp.type_list.get(i).id));
		}
		return fragmentsList;
	}

	@Override
	public List<Integer> getImagesList() {
		return null;
	}

	@Override
	public List<String> getTitlesList() {
		// Clearing first keeps repeated calls, such as the two made while initAdapter runs, from
		// duplicating titles.
		titlesList.clear();
		for (int i = 0; i < healthTenMinutesResp.type_list.size(); i++) {
			titlesList.add(healthTenMinutesResp.type_list.get(i).name);
		}
		return titlesList;
	}

	@Override
	protected void setRadioGroudCheck() {
		rGroup.check(0);
	}

	protected void doHealthtenMinutesReq() {
		RequestParams params = new RequestParams();
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HEALTH_TENMINUTES, params, true);
	}

	@Override
	public void initAdapter() {
		BaseTabStripPagerAdapter adapter = new BaseTabStripPagerAdapter(fm, getFragmentList(), getTitlesList());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		if (url.equals(ApiConfig.HEALTH_TENMINUTES)) {
			HealthTenMinutesResp resp = JsonUtil.fromJson(result, HealthTenMinutesResp.class);
			// A null parse leaves the pager unbuilt, so no tabs appear.
			if (resp != null) {
				healthTenMinutesResp = resp;
				initAdapter();
			}
		}
	}
}
