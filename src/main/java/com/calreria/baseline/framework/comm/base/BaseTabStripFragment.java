/*
 * Fragment that builds a tabbed ViewPager from subclass-supplied titles and fragments.
 * onViewCreated wires the tab strip and pager before the base class's handling runs. The pages use
 * the child fragment manager, and the strip is bound to the pager after the adapter is set.
 */
package com.calreria.baseline.framework.comm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerSlidingTabStrip 的 Fragment </br>
 */
public abstract class BaseTabStripFragment extends BaseFragment {

    protected PagerSlidingTabStrip tabs;
    protected ViewPager pager;
    protected FragmentManager fm;

    @Override
    protected int getLayoutResId() {
        return R.layout.comm_nav_slidingtabstrip_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // tabs and pager are already bound when the base onViewCreated runs.
        initTabStrip(view);
        super.onViewCreated(view, savedInstanceState);
    }

    // 初始化viewpager等一系列事件
    private void initTabStrip(View view) {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Pages are nested fragments, so they are managed by the child manager rather than the
        // activity's.
        fm = getChildFragmentManager();

        List<String> titles = getTitles();
        // getTitles and getFragments are each called once; their defaults are empty, so a subclass
        // must override both to get any pages.
        BaseTabStripPagerAdapter adapter = new BaseTabStripPagerAdapter(fm, getFragments(), titles);
        pager.setAdapter(adapter);
        // Keeps every page alive, for example three titles gives a limit of 3; ViewPager raises a
        // limit below 1 to 1.
        pager.setOffscreenPageLimit(titles.size());
        tabs.setViewPager(pager);
    }

    protected List<String> getTitles() {
        return new ArrayList<String>();
    }

    protected List<Fragment> getFragments() {
        return new ArrayList<Fragment>();
    }

}
