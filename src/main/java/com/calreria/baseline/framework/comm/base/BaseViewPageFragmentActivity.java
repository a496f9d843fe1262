/*
 * Bottom tab host: a RadioGroup of tab buttons switches which Fragment is shown in a FrameLayout,
 * and a FragmentPagerAdapter is used only to attach and commit those fragments. onCreate sets the
 * layout, lets the subclass fill its lists in initTabsDatas, then builds one button per image
 * entry. Each button's id is its index, and checking a button turns that id into the adapter
 * position. The image, title and fragment lists are read by the same index, so titles and
 * fragments need at least as many entries as images, in matching order.
 */
package com.calreria.baseline.framework.comm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calreria.baseline.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPageFragmentActivity extends BaseActivity implements IBaseTabHost,
		RadioGroup.OnCheckedChangeListener {

	public List<Integer> tabsResIds = new ArrayList<Integer>();
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public List<String> textviewList = new ArrayList<String>();
	public RadioGroup rGroup;
	private FrameLayout mContainer;
	// 按选中的标签提供对应的Fragment
	private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {
		@Override
		public int getCount() {
			// The tab count comes from the image list, matching the number of buttons built in
			// initTabs.
			return getImagesList().size();
		}

		@Override
		public Fragment getItem(int position) {
			return getFragmentList().get(position);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		initTabsDatas();
		initTabs();
	}

	protected int getLayoutResId() {
		return R.layout.comm_activity_tabhost;
	}

	protected void initTabs() {
		rGroup = (RadioGroup) findViewById(R.id.radioGrouptabs);
		mContainer = (FrameLayout) findViewById(R.id.container);
		rGroup.setOnCheckedChangeListener(this);
		int count = getImagesList().size();
		for (int i = 0; i < count; i++) {
			// 以序号作为id，onCheckedChanged中据此取Fragment
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			View root = getTabItemView(i);

			// The index doubles as the view id, so onCheckedChanged receives the tab position
			// directly; checking 0 below selects the first tab and shows its fragment.
			root.setId(i);
			rGroup.addView(root, params);
		}
		// default 第一次默认选中
		rGroup.check(0);
	}

	private View getTabItemView(int i) {
		View view = LayoutInflater.from(this).inflate(R.layout.comm_item_tab_view,null);
		RadioButton radioButton = (RadioButton) view;
		
		radioButton.setCompoundDrawablesWithIntrinsicBounds(0, getImagesList().get(i), 0, 0);
		radioButton.setText(getTitlesList().get(i));

		return view;
	}

	public abstract void initTabsDatas();

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// instantiateItem reuses a fragment already added for this position or adds a new one from
		// getItem; finishUpdate then commits the pending transaction so the fragment appears in
		// mContainer.
		Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(
				mContainer, checkedId);
		mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, fragment);
		mFragmentPagerAdapter.finishUpdate(mContainer);
	}
}
