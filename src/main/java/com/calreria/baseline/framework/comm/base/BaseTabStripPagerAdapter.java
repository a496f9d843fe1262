/*
 * Feeds a fixed list of fragments to a ViewPager and gives each page its tab title from a parallel
 * list.
 */
package com.calreria.baseline.framework.comm.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * PagerSlidingTabStrip 的页面适配器：fragments 与 titles 一一对应，标题显示在标签上。
 */
public class BaseTabStripPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Both lists are held by reference; the page count comes only from fragments, so titles needs
	 * an entry at every fragment index or getPageTitle throws.
	 */
	private List<Fragment> fragments;
	private List<String> titles;

	public BaseTabStripPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
