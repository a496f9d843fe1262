/*
 * Image carousel: setupLayoutByDrawable appends one ImageView per URL, loaded through ImageLoader,
 * to pages; show builds one dot per page and installs an adapter serving those views; page
 * selection recolours the dots. clearData empties the pages, the adapter and the dots. Pages are
 * appended, so clearData must come first to replace them rather than add to them.
 */
package com.calreria.baseline.framework.view.indicatorview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 逐页显示网络图片，底部圆点指示当前页，点击图片回调其位置。
 * 用法：clearData() -> setupLayoutByDrawable(..) -> show()；自动翻页见 AutoPlayManager。
 */
public class ImageIndicatorView extends FrameLayout {

	public interface OnItemClickListener {
		/**
		 * position is the image's index in the urls array.
		 */
		void OnItemClick(View view, int position);
	}

	/**
	 * White for the selected dot; half-transparent white (alpha 0x80) for the others.
	 */
	private static final int DOT_SELECTED = 0xffffffff;
	private static final int DOT_NORMAL = 0x80ffffff;

	private final ViewPager viewPager;
	private final LinearLayout indicatorLayout;
	/**
	 * The adapter serves these same view instances, adding each to the pager when instantiated and
	 * removing it when destroyed.
	 */
	private final List<View> pages = new ArrayList<View>();
	private OnItemClickListener onItemClickListener;

	public ImageIndicatorView(Context context) {
		this(context, null);
	}

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		// The pager is added first so the indicator, added later, draws on top of it.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = dp(6);
		indicatorLayout.setPadding(padding, padding, padding, padding);
		addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/** 每个地址一页，图片用 ImageLoader 按 options 加载 */
	public void setupLayoutByDrawable(String[] urls, DisplayImageOptions options) {
		for (int i = 0; i < urls.length; i++) {
			// Final copy for the click listener, so each page reports its own index.
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.OnItemClick(v, position);
					}
				}
			});
			// Loading starts here, before show is called.
			ImageLoader.getInstance().displayImage(urls[i], imageView, options);
			pages.add(imageView);
		}
	}

	/** 清除所有页 */
	public void clearData() {
		pages.clear();
		viewPager.setAdapter(null);
		indicatorLayout.removeAllViews();
	}

	/** 显示已设置的页，从第一页开始 */
	public void show() {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			indicatorLayout.addView(dot, lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages themselves are the keys returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				// A view can have only one parent, so destroyItem must remove a page before it can
				// be added again.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Marks dot 0 to match the first page shown.
		updateIndicator(0);
	}

	public int getTotalCount() {
		return pages.size();
	}

	public int getCurrentIndex() {
		return viewPager.getCurrentItem();
	}

	public void setCurrentItem(int index) {
		// The page listener then recolours the dots through onPageSelected.
		viewPager.setCurrentItem(index);
	}

	private void updateIndicator(int selected) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			// A new drawable for each dot on every call, so dots never share a drawable.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? DOT_SELECTED : DOT_NORMAL);
			indicatorLayout.getChildAt(i).setBackground(dot);
		}
	}

	private int dp(int value) {
		// dp to pixels: 6dp at density 3 gives 18px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
