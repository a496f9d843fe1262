/*
 * Main tabbed screen. initTabsDatas adds four tabs to three parallel lists held by the base class
 * (icon resources, fragments and titles), and the getters hand those lists back. On the first
 * launch it also opens the guide screen. A new intent that carries a "navIndex" extra selects a
 * tab on the existing instance.
 */
package com.valnedor.xiangu.client.modular.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calreria.baseline.framework.comm.base.BaseViewPageFragmentActivity;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.food.MainFoodFragment;
import com.valnedor.xiangu.client.modular.healthy.main.MainHealthyFragment;
import com.valnedor.xiangu.client.modular.login.GuideActivity;
import com.valnedor.xiangu.client.modular.surprise.main.MainSurpriseFragment;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;

import java.util.List;

public class WorkMainActivity extends BaseViewPageFragmentActivity{

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 means the extra is absent and the current tab stays; any other value is passed
        // unchanged to rGroup.check.
        if(intent==null||intent.getIntExtra("navIndex", -1)==-1)return;
        rGroup.check(intent.getIntExtra("navIndex", -1));
    }

    @Override
    public void initViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.workmain_tabhost_activity;
    }

    @Override
    public List<Fragment> getFragmentList() {
        return fragments;
    }

    @Override
    public List<Integer> getImagesList() {
        return tabsResIds;
    }

    @Override
    public List<String> getTitlesList() {
        return textviewList;
    }

    @Override
    public void initTabsDatas() {
        // Each tab appends one entry to all three lists in the same order, so index i in each list
        // describes the same tab; a new tab needs an entry in all three.
        tabsResIds.add(R.drawable.main_nav_healthy_selector);
        fragments.add(MainHealthyFragment.newInstance());
        textviewList.add("首  页");

        tabsResIds.add(R.drawable.main_nav_food_selector);
        fragments.add(MainFoodFragment.newInstance());
        textviewList.add("美  食");

        tabsResIds.add(R.drawable.main_nav_surprise_selector);
        fragments.add(MainSurpriseFragment.newInstance());
        textviewList.add("惊  喜");

        tabsResIds.add(R.drawable.main_nav_user_selector);
        fragments.add(MainUserFragment.newInstance());
        textviewList.add("我");

        // On the first launch the guide opens over this screen and the static
        // MainHealthyFragment.SHOW_NOTICE flag is set to false.
        if (DataConfig.getIsFirst()) {
            startActivity(GuideActivity.actionToActivity(this));
            MainHealthyFragment.SHOW_NOTICE = false;
        }
    }
}
