/*
 * Both constructors pass straight to ScrollView, so this view adds no state, drawing or touch
 * handling of its own.
 */
package com.calreria.baseline.framework.view.quickreturnheader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 滑动隐藏头部助手：接管 ListView，把头部、尾部浮在列表上下两端；
 * 列表向下滑（内容上移）时头部、尾部随之移出，向上滑时移回。
 */
public class QuickReturnHeaderHelper {
	private final Context context;
	private View headerView;
	private View footView;
	/**
	 * Index and top of the first visible row at the previous onScroll, used to turn successive
	 * callbacks into a delta; both start at 0.
	 */
	private int lastPosition;
	private int lastTop;

	public QuickReturnHeaderHelper(Context context) {
		this.context = context;
	}

	/**
	 * 用一个 FrameLayout 替换 listView 在父布局中的位置，放入列表、头部（顶端）和尾部（底端，可为 null）。
	 */
	public void createView(final ListView listView, View headerView, View footView) {
		this.headerView = headerView;
		this.footView = footView;
		// The list must already have a ViewGroup parent; the frame takes the list's old index and
		// layout params so siblings keep their order.
		ViewGroup parent = (ViewGroup) listView.getParent();
		int index = parent.indexOfChild(listView);
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		parent.removeView(listView);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		frame.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		// Measured with UNSPECIFIED before the frame is laid out, so the header height is known
		// here for the list's top padding.
		headerView.measure(unspecified, unspecified);
		int footHeight = 0;
		if (footView != null) {
			frame.addView(footView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			footView.measure(unspecified, unspecified);
			footHeight = footView.getMeasuredHeight();
		}
		parent.addView(frame, index, lp);
		// 列表内容让出头部、尾部的位置
		listView.setPadding(listView.getPaddingLeft(), headerView.getMeasuredHeight(), listView.getPaddingRight(),
				footHeight);
		// Lets rows draw into the padding area, so they scroll under the header and footer instead
		// of being cut off at the padding edge.
		listView.setClipToPadding(false);
		// Replaces any scroll listener already set on the list.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View first = view.getChildAt(0);
				if (first == null) {
					return;
				}
				int top = first.getTop();
				int dy;
				// Within the same row the delta is the change in its top, e.g. a top going from
				// -10 to -40 gives dy = -30; when the first row changes, one row height is the
				// step, negative when moving forward.
				if (firstVisibleItem == lastPosition) {
					dy = top - lastTop;
				} else {
					dy = firstVisibleItem > lastPosition ? -first.getHeight() : first.getHeight();
				}
				lastPosition = firstVisibleItem;
				lastTop = top;
				moveBy(dy);
			}
		});
	}

	/** dy < 0：内容上移，头部、尾部移出；dy > 0：移回 */
	private void moveBy(int dy) {
		// Header translation is clamped to [-height, 0] and the footer's to [0, height], so both
		// move by the same dy in opposite directions and stop once fully hidden or shown; e.g.
		// header height 100, translation -80 and dy -30 gives -100.
		float headerY = Math.max(-headerView.getHeight(), Math.min(0, headerView.getTranslationY() + dy));
		headerView.setTranslationY(headerY);
		if (footView != null) {
			float footY = Math.max(0, Math.min(footView.getHeight(), footView.getTranslationY() - dy));
			footView.setTranslationY(footY);
		}
	}
}
