/*
 * Shows a stack of image cards built from the popup list of a HealthIndexResp, and lets the user
 * drag the top card with a ViewDragHelper. initAdapter must run before any touch or scroll,
 * because it creates the helper that onTouchEvent, onInterceptTouchEvent and computeScroll use. On
 * release, snapTop treats a nonzero velocity as a fling and any other release as a tap, which
 * reports a click; either way the card settles toward a point. While the card settles,
 * computeScroll posts delayed runnables; after a fling, the first runnable removes the top card,
 * notifies the listener and restacks the rest.
 */
package com.valnedor.xiangu.framework.util.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calreria.baseline.framework.util.log.LogUtil;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HealthIndexResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class DragLayoutTwo extends FrameLayout {
	/**
	 * These are static, so every instance shares them. Each onLayout overwrites them, and they
	 * stay 0 until the first layout.
	 */
	public static int TOP_SNAPPING_POINT = 0;
	public static int LEFT_SNAPPING_POINT = 0;
	public static int RIGHT_SNAPPING_POINT = 0;
	public static int BOTTOM_SNAPPING_POINT = 0;
	private int mTotleDetal;
	/**
	 * The only child the helper may capture. It is always the last child, which is drawn on top.
	 */
	private View mDragView;
	private IDragLayoutItemClick dragLayoutItemClick;
	private ViewDragHelper mViewDragHelper;
	
	
	/**
	 * Only STATE_SETTLING sets this to true, and IDLE or DRAGGING clear it. The delayed runnable
	 * in computeScroll reads it together with snapTop.
	 */
	private boolean settling = true;
	/**
	 * Set only by a release with nonzero velocity. It blocks the click and allows the top card to
	 * be removed.
	 */
	private boolean snapTop = false;
	public DragLayoutTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DragLayoutTwo(Context context) {
		this(context, null);
	}

	public DragLayoutTwo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The top point is fixed at -540 pixels whatever the size. The side points lie one full
		// width outside the layout and the bottom point one full height below it.
		TOP_SNAPPING_POINT = -540;
		LEFT_SNAPPING_POINT = -getMeasuredWidth();
		BOTTOM_SNAPPING_POINT = getMeasuredHeight();
		RIGHT_SNAPPING_POINT = getMeasuredWidth();
	}

	private class DragLayoutCallBack extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the top card can be dragged, so lower cards ignore drags.
			return child == mDragView;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			LogUtil.d("TAG", "left:" + left + "++++"+"dx:" + dx);
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			LogUtil.d("TAG", "top:" + top + "++++"+"dy:" + dy);
			return top;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// For example, a 1000 pixel layout with a 600 pixel card gives a vertical range of
			// 400.
			return getMeasuredHeight() - child.getMeasuredHeight();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			LogUtil.d("TAG", "onViewReleased");
			
			 
			// 会滚动到设置点
			snapToPoint((int) xvel, (int) yvel);
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// The settling flag is true only while the helper is animating the card toward its
			// target.
			switch (state) {
			case ViewDragHelper.STATE_IDLE:
				LogUtil.d("TAG", "STATE_IDLE" + settling);
				settling = false;
				break;
			case ViewDragHelper.STATE_DRAGGING:
				settling = false;
				LogUtil.d("TAG", "STATE_DRAGGING");
				break;
			case ViewDragHelper.STATE_SETTLING:
				LogUtil.d("TAG", "STATE_SETTLING");
				settling = true;
				break;

			}
			super.onViewDragStateChanged(state);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			LogUtil.d("TAG","onViewPositionChanged()--left:"+left+",top:"+top+",dx:"+dx+",dy:"+dy);
			 
			// 归一化处理
			final float range = getHeight() * 1.0f;// 管理全局上下滑动的总范围
			// For example, top 300 in a 1200 pixel layout gives 0.25.
			final float fProgress = top / range;
			invalidate();
		}

	}

	/**
	 * 加载数据源
	 * 
	 * @param healthIndexResp
	 */
	public void initAdapter(HealthIndexResp healthIndexResp) {
		initChildren(healthIndexResp);
		layoutChildren();
	}

	private void initChildren(HealthIndexResp healthIndexResp) {
		// Each call rebuilds the stack from scratch. Entry i is inflated, tagged with i and added
		// at index i, so the last popup entry ends up on top.
		removeAllViews();
		for (int i = 0; i < healthIndexResp.popup.size(); i++) {
			View card = View.inflate(getContext(), R.layout.item_notify_layout,
					null);
			ImageView imageView = (ImageView) card
					.findViewById(R.id.imageView_pic);
			
			CscImageLoaderUtils.displayImage(healthIndexResp.popup.get(i).img, imageView, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			card.setTag(i);
			addView(card,i);
		}
		// With an empty popup list there is no child, getChildAt returns null, and no card can
		// then be captured.
		mDragView = getChildAt(getChildCount() - 1);
		mViewDragHelper = ViewDragHelper.create(this, 1.0f,
				new DragLayoutCallBack());

	}

	private void initOnItemClick() {
		// A fling never counts as a click. The index passed is the card's tag, which is its popup
		// position.
		if (dragLayoutItemClick != null && !snapTop ) {
			dragLayoutItemClick.onItemClick((Integer) mDragView.getTag());
		} 
	}

	private void layoutChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			// Depth d is count-1-i. With 3 cards: d=0 gives scale 1.0 and y 200; d=1 gives 0.85
			// and 38; d=2 gives 0.7 and -124; d=3 gives -286, which is clamped to -140.
			float scale = 1.0f - 0.15f * (getChildCount() - 1 - i);
			int y = -(int) ((0.3f * (getChildCount() - 1 - i)) * 540.0f) + 200;
			if (y < -140) {
				y = -140;
			}
			ViewCompat.setTranslationX(getChildAt(i), getPaddingLeft());
			ViewCompat.setTranslationY(getChildAt(i), getPaddingTop() + y);
			ViewCompat.setScaleX(getChildAt(i), scale);
			ViewCompat.setScaleY(getChildAt(i), scale);
		}
	}

	/**
	 * 会滚动到设置点
	 * 
	 * @param xvel
	 * @param yvel
	 */
	private void snapToPoint(int xvel, int yvel) {
		// The release velocities are passed on, and only their signs matter.
		snapTop(xvel, yvel);
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		LogUtil.d("TAG","computeScroll");
		 
		// continueSettling(true) returns true while the card is still moving, so a 300 ms runnable
		// is posted on every frame of the settle.
		if (mViewDragHelper.continueSettling(true)) {
			ViewCompat.postOnAnimationDelayed(this, new Runnable() {

				@Override
				public void run() {
					 
					// This runnable is posted on every settling frame. Only a fling (snapTop) removes
					// the card; the first run clears both flags, so only one card goes per release.
					if (settling && snapTop) {
						initRemoveView();
						settling = false;
						snapTop = false;
						layoutChildren();
					}
				}
			}, 300);
			// Requests another frame, so computeScroll runs again until settling stops.
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed, so a drag that starts here keeps reaching the helper.
		mViewDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Up and cancel reset the helper and are never intercepted; for all other events the
			// helper decides.
			mViewDragHelper.cancel();
			return false;
		}
		}
		return mViewDragHelper.shouldInterceptTouchEvent(ev);
	}

	private void snapTop(int finalLeft, int finalTop) {
		LogUtil.d("TAG", "finalLeft:" + finalLeft + "finalTop:" + finalTop);
		// Either velocity component being nonzero marks a fling.
		if (finalLeft != 0 || finalTop != 0) {
			snapTop = true;
		}
		initOnItemClick();
		 
		 
		// A fling settles the card at the snapping point on its side; a tap settles it back at 0, 0.
		mViewDragHelper.settleCapturedViewAt(finalLeft > 0 ? RIGHT_SNAPPING_POINT : finalLeft < 0 ? LEFT_SNAPPING_POINT : 0,
				finalTop > 0 ? BOTTOM_SNAPPING_POINT : finalTop < 0 ? TOP_SNAPPING_POINT : 0);
	}

	/**
	 * 移除最上面的卡片并通知监听者
	 */
	private void initRemoveView() {
		if (getChildCount() > 0 ) {
			// The top card is the last child. Its index equals the number of cards left, so with 3
			// cards index 2 is removed and 2 is reported.
			int positon = getChildCount() - 1;
			removeViewAt(positon);
			if (dragLayoutItemClick != null) {
				dragLayoutItemClick.remoOneView(positon);
			}
		}else{
			if (dragLayoutItemClick != null) {
				dragLayoutItemClick.removeAllViewClick();
			}
		}
		if (getChildCount() > 0 ) {
			// The next card down becomes the draggable one.
			mDragView = getChildAt(getChildCount() - 1);
		}else{
			// If the removal empties the stack, the listener gets remoOneView(0) followed by
			// removeAllViewClick.
			if (dragLayoutItemClick != null) {
				dragLayoutItemClick.removeAllViewClick();
			}
		}
		 
	}
	 

	public IDragLayoutItemClick getDragLayoutItemClick() {
		return dragLayoutItemClick;
	}

	public void setDragLayoutItemClick(IDragLayoutItemClick dragLayoutItemClick) {
		this.dragLayoutItemClick = dragLayoutItemClick;
	}

	public interface IDragLayoutItemClick {
		public void onItemClick(int postion);

		public void remoOneView(int postion);

		public void removeAllViewClick();
	}
}
