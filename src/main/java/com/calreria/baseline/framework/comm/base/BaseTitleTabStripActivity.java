/*
 * Base titled activity that hosts a PagerSlidingTabStrip above a ViewPager. initViews sets the
 * layout from getSlidingtabStripResId, then looks up both views and the support fragment manager.
 * The subclass fills the title, fragment and image lists and builds the adapter in initAdapter.
 */
package com.calreria.baseline.framework.comm.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTitleTabStripActivity extends BaseTitleActivity implements IBaseTabHost{
	
	public List<String> titlesList = new ArrayList<String>();
	public List<Fragment> fragmentsList = new ArrayList<Fragment>();
	public List<Integer> imagesList = new ArrayList<Integer>();
	public PagerSlidingTabStrip tabs;
	public ViewPager pager;
	public FragmentManager fm;
	
	@Override
	public void initViews() {
		setContentView(getSlidingtabStripResId());
        initTabStrip();
        
	}

	protected int getSlidingtabStripResId(){
		return R.layout.comm_nav_slidingtabstrip_layout;
	}
	
	private void initTabStrip() {
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		
		fm = getSupportFragmentManager();
		// A limit of 1000 pages on each side keeps every tab's page alive once it is created, so
		// switching tabs does not rebuild it.
		pager.setOffscreenPageLimit(1000);
		
	}
	
	/**
	 * 填充数据
	 */
	public abstract void initAdapter();
	
}
