/*
 * Tab strip for a ViewPager: setViewPager builds one checkable tab per page and registers a page
 * listener. Scroll callbacks store the page and offset that onDraw uses to slide an underline
 * between tabs, while page selection checks the matching tab and scrolls it toward the centre.
 * Clicking a tab switches the pager, and the pager must already have its adapter when setViewPager
 * is called.
 */
package com.calreria.baseline.framework.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * ViewPager 的标签条：每页一个 RadioButton 标签（文字，adapter 实现 IconTextTabProvider 时还有顶部图标），
 * 当前页的标签为选中状态并在其下方画指示线；点击标签切换页面。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** adapter 实现此接口时，每个标签在文字上方显示 getPageIconTextResId 返回的图标 */
	public interface IconTextTabProvider {
		/**
		 * Returns a drawable resource id that is drawn above the tab's text.
		 */
		int getPageIconTextResId(int position);
	}

	/**
	 * Text colour of the checked tab and colour of the indicator; COLOR_NORMAL is the text colour
	 * of every other tab.
	 */
	private static final int COLOR_SELECTED = 0xfffd6b19;
	private static final int COLOR_NORMAL = 0xff666666;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	/**
	 * currentPosition and currentOffset are the left page and the fraction scrolled toward the
	 * next one, as last reported by onPageScrolled.
	 */
	private int currentPosition;
	private float currentOffset;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			updateTabStates(position);
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Centres the tab: with tab left 300, tab width 100 and strip width 400, it
				// scrolls to 300 - 150 = 150, putting the tab's centre at 200, the middle of the
				// strip.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport plus weight-1 tabs stretches the tabs to the full strip width when they
		// would not fill it.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Without this a ViewGroup skips onDraw and the indicator would never appear.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(COLOR_SELECTED);
	}

	/** 按 pager 当前的 adapter 重建标签 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Removing before adding keeps a repeated call with the same pager from registering the
		// listener twice.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		// getCount is called on this directly, so the pager needs its adapter first.
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		// The checked state maps to COLOR_SELECTED; the empty state set matches any state, so it
		// has to come last.
		ColorStateList textColors = new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_checked }, new int[0] },
				new int[] { COLOR_SELECTED, COLOR_NORMAL });
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			RadioButton tab = new RadioButton(getContext());
			// Removes the radio circle so only text and icon show.
			tab.setButtonDrawable(null);
			tab.setBackgroundColor(Color.TRANSPARENT);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setTextColor(textColors);
			tab.setText(adapter.getPageTitle(i));
			if (adapter instanceof IconTextTabProvider) {
				tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconTextTabProvider) adapter).getPageIconTextResId(i), 0, 0);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
					// Uses the pager's actual current item rather than position, so the checked
					// tab matches the page shown.
					updateTabStates(PagerSlidingTabStrip.this.pager.getCurrentItem());
				}
			});
			// Zero width with weight 1 splits the strip's width equally among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		updateTabStates(currentPosition);
	}

	/**
	 * 用网络加载的图片替换第 position 个标签的顶部图标
	 *
	 * @param focusBitmap 选中时的图标
	 * @param unfocusBitmap 未选中时的图标
	 */
	public void notifyRadioButonIcon(int position, Bitmap focusBitmap, Bitmap unfocusBitmap) {
		// Children are the RadioButtons added by setViewPager; a position out of range gives null
		// and nothing changes.
		RadioButton tab = (RadioButton) tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// The checked state shows focusBitmap, any other state unfocusBitmap.
		StateListDrawable icon = new StateListDrawable();
		icon.addState(new int[] { android.R.attr.state_checked }, new BitmapDrawable(getResources(), focusBitmap));
		icon.addState(new int[0], new BitmapDrawable(getResources(), unfocusBitmap));
		tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	}

	private void updateTabStates(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((RadioButton) tabsContainer.getChildAt(i)).setChecked(i == selected);
		}
		// Redraws so the indicator follows the new selection.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Interpolates between the two tabs: a tab at 0..100, the next at 100..220 and offset 0.5
		// give an indicator from 50 to 160.
		if (next != null && currentOffset > 0f) {
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		// The indicator runs along the bottom edge and is indicatorHeight (2dp) tall.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
