/*
 * Shows the first-run guide as a ViewPager of four pages and closes itself once the user reaches
 * the last one. The adapter inflates item_guideview for each page and sets its image, except that
 * it hides the image on the fourth page. onPageScrolled sets two MainHealthyFragment flags and
 * finishes when page 3 settles. onDestroy then marks the first run as done through
 * DataConfig.setIsFirst(false).
 */
package com.valnedor.xiangu.client.modular.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseActivity;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.healthy.main.MainHealthyFragment;

/**
 * 引导页界面
 * -----------------------<br>
 */
@SuppressLint("NewApi")
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager pager;

	private int[] images = null;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_guide);
		findViews();
		initView();
	}

	private void findViews() {
		pager = (ViewPager)findViewById(R.id.pagers);
		pager.setOnPageChangeListener(this);
	}

	private void initView() {
		// Four entries with the third image repeated; the fourth page hides its image, so that
		// entry only gives the adapter a count of four.
		images =
					new int[] { R.drawable.open_guide_1, R.drawable.open_guide_2, R.drawable.open_guide_3,
								R.drawable.open_guide_3 };
		ViewPagerAdapter adapter = new ViewPagerAdapter(images);
		pager.setAdapter(adapter);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position 3 with zero pixel offset means the last page is fully in view; finishing is
        // triggered from this scroll callback, since onPageSelected is left empty.
        if(position == 3 && positionOffsetPixels == 0){
        	MainHealthyFragment.SHOW_NOTICE = true;
        	MainHealthyFragment.FROM_GUIDE = true;
        	finish();
        }
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public class ViewPagerAdapter extends PagerAdapter {

		private int[] images;

		public ViewPagerAdapter(int[] images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the inflated layout itself, which instantiateItem both adds and
			// returns, so identity comparison matches them.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewGroup layout = null;
			LayoutInflater inflater = LayoutInflater.from(GuideActivity.this);
			layout = (ViewGroup)inflater.inflate(R.layout.item_guideview, container, false);
			ImageView imageView = (ImageView)layout.findViewById(R.id.iv);
			imageView.setImageResource(images[position]);
			if (position == 3) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}
			((ViewPager)container).addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
	}

	public static Intent actionToActivity(Context context) {
		return new Intent(context, GuideActivity.class);
	}

	@Override
	protected void onDestroy() {
		// Runs however the activity ends, including back, so the guide counts as seen even if the
		// last page was never reached.
		DataConfig.setIsFirst(false);
		super.onDestroy();
	}

}
