/*
 * Shows the user's joined activities as tabs, one per type returned by the server. initViews
 * requests the type list. When a reply parses, onSuccess stores it and initAdapter builds the
 * pager from getFragmentList and getTitlesList. Those two read the stored reply, so they must run
 * only after it is set. Without a logged-in user no request is sent and a login dialog is shown
 * instead, so no tabs are built.
 */
package com.valnedor.xiangu.client.modular.user.myactivity;

import android.support.v4.app.Fragment;

import com.calreria.baseline.framework.comm.base.BaseTabStripPagerAdapter;
import com.calreria.baseline.framework.comm.base.BaseTitleTabStripActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.MyActivityResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

import java.util.List;

/***
 * 我的：我参与的活动
 */
public class UserMyActivityActivity extends BaseTitleTabStripActivity {

    /**
     * The parsed reply holding the type list. It stays null until a request succeeds.
     */
    private MyActivityResp myActivityResp;


    @Override
    public void initViews() {
        super.initViews();
        setTitle("参与活动");
        doReq();
    }

    @Override
    public List<Fragment> getFragmentList() {
        int length = myActivityResp.type.size();
        // One fragment is created per type entry. The i-th fragment receives the id of the i-th type
        // entry.
        for (int i = 0; i < length; i++) {
            fragmentsList.add(UserMyActivityListFragment.newInstance(myActivityResp.type.get(i).id));
        }
        return fragmentsList;
    }

    @Override
    public List<Integer> getImagesList() {
        return null;
    }

    @Override
    public List<String> getTitlesList() {
        // Titles are appended in type order, so tab i carries the name of the fragment created for
        // type i.
        for (int i = 0; i < myActivityResp.type.size(); i++) {
            titlesList.add(myActivityResp.type.get(i).name);
        }
        return titlesList;
    }

    @Override
    protected void setRadioGroudCheck() {
        rGroup.check(0);
    }

    protected void doReq() {
        RequestParams params = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (userResp != null && userResp.user != null && userResp.token != null) {
            params.put("token", userResp.token);
            sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_ACTIVITY, params, true);
        } else {
            TagUtil.showLoginDalog(this);
        }
    }

    @Override
    public void initAdapter() {
        // The tab strip is bound only after the pager has been given this adapter.
        BaseTabStripPagerAdapter adapter = new BaseTabStripPagerAdapter(fm, getFragmentList(), getTitlesList());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }


    @Override
    public void onSuccess(String url, String result, String message) {
        super.onSuccess(url, result, message);
        if (url.equals(ApiConfig.MY_ACTIVITY)) {
            MyActivityResp resp = JsonUtil.fromJson(result, MyActivityResp.class);
            if (resp != null) {
                myActivityResp = resp;
                initAdapter();
            }
        }
    }
}
