/*
 * Pager adapter that adds one icon resource per page to BaseTabStripPagerAdapter's fragments and
 * titles, for tab strips that show an icon with text.
 */
package com.calreria.baseline.framework.comm.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calreria.baseline.framework.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class BaseTabStripIconTextPagerAdapter extends BaseTabStripPagerAdapter implements PagerSlidingTabStrip.IconTextTabProvider {

	private List<Integer> icons = new ArrayList<Integer>();

	public BaseTabStripIconTextPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles,
			List<Integer> icons) {
		super(fm, fragments, titles);
		this.icons = icons;
	}

	@Override
	public int getPageIconTextResId(int position) {
		// Icons are read by page position, so the list needs at least one entry per page or the
		// lookup throws.
		return icons.get(position);
	}
}
