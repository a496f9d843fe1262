/*
 * Hosts two swipeable tabs, today's picks and new health products, each backed by its own list
 * fragment, with tab titles added in the same order as the fragments so index 0 and index 1 line
 * up. initViews sets the screen title and then builds the pager adapter. The "id" intent extra
 * chooses which tab is shown first.
 */
package com.valnedor.xiangu.client.modular.surprise.recommend;

import android.support.v4.app.Fragment;

import com.calreria.baseline.framework.comm.base.BaseTabStripPagerAdapter;
import com.calreria.baseline.framework.comm.base.BaseTitleTabStripActivity;
import com.valnedor.xiangu.client.meta.MyCollectionResp;

import java.util.List;

public class SurpriseRecommentActivity extends BaseTitleTabStripActivity {
    private MyCollectionResp mResp;

    @Override
    public void initViews() {
        super.initViews();
        setTitle("酷品推荐");
        initAdapter();
    }

    /**
     * Appends to the inherited list rather than replacing it, so each call adds two more
     * fragments.
     */
    @Override
    public List<Fragment> getFragmentList() {
        fragmentsList.add(SurpriseRecommentTodayFragment.newInstance(""));
        fragmentsList.add(SurpriseRecommentNewProductFragment.newInstance(""));
        return fragmentsList;
    }

    @Override
    public List<Integer> getImagesList() {
        return null;
    }

    @Override
    public List<String> getTitlesList() {
        // Title order must match the fragment order in getFragmentList.
        titlesList.add("今日精选");
        titlesList.add("健康新品");
        return titlesList;
    }

    @Override
    protected void setRadioGroudCheck() {
        // Any value other than the string "0", including a missing extra, checks the second
        // button.
        if("0".equals(getIntent().getStringExtra("id"))) {
            rGroup.check(0);
        } else {
            rGroup.check(1);
        }
    }

    @Override
    public void initAdapter() {
        BaseTabStripPagerAdapter adapter = new BaseTabStripPagerAdapter(fm, getFragmentList(), getTitlesList());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Reads "id" as an int with default 0, so without the extra the first tab opens.
        pager.setCurrentItem(getIntent().getIntExtra("id", 0));
    }



}
