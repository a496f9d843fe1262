/*
 * Draws items from a WheelAdapter around a centre band and turns vertical drags into index
 * changes. The adapter, currentItem and scrollingOffset are shared by measuring, drawing and touch
 * handling. onTouchEvent accumulates drag distance in scrollingOffset and steps currentItem
 * through setCurrentItem whenever the offset passes half a row. onDraw shifts every row by the
 * leftover offset. Listeners are called synchronously from setCurrentItem, including in the middle
 * of a drag.
 */
package com.calreria.baseline.framework.view.timewhell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：同时显示 5 项，中间一项为当前项；上下拖动切换当前项，松手对齐。
 * 当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int COLOR_CURRENT = 0xff333333;
	private static final int COLOR_OTHER = 0xff999999;
	private static final int COLOR_LINE = 0xffdddddd;

	/** 文字大小，单位 px */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float lastTouchY;
	/** 拖动中，当前项相对中间位置的偏移 */
	private float scrollingOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 22 dp in pixels; at density 3 this is 66 px, giving 132 px rows.
		TEXT_SIZE = (int) (22 * getResources().getDisplayMetrics().density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(COLOR_LINE);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Drops any partial drag offset and remeasures, because width depends on the longest item;
		// currentItem is kept as it is.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/** 是否循环滚动 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 循环时下标按项数取模，否则越界的下标被忽略 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// The double modulo keeps negative indices in range: with 12 items, -1 gives 11 and 13
			// gives 1.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// Listeners fire only on an actual change, in registration order, with the old and new
		// index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(TEXT_SIZE);
		float maxWidth = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					maxWidth = Math.max(maxWidth, textPaint.measureText(item));
				}
			}
		}
		// Width is the widest item's drawn text plus one text size and horizontal padding;
		// resolveSize then applies EXACTLY or AT_MOST specs.
		int width = resolveSize((int) maxWidth + TEXT_SIZE + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// Height fits five rows: at TEXT_SIZE 66 that is 5 × 132 = 660 px plus vertical padding.
		int height = resolveSize(VISIBLE_ITEMS * getItemHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		textPaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// drawText positions by baseline, so this shift puts the glyphs' vertical centre on the
		// row centre.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		int count = adapter.getItemsCount();
		// range is 3, one more than the two rows on each side of the centre, so a row sliding in
		// during a drag is already drawn.
		int range = VISIBLE_ITEMS / 2 + 1;
		for (int i = -range; i <= range; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
			// Row i is centred i row heights from the middle plus the drag offset; with 132 px
			// rows in a 660 px view, row -1 sits at 198 before the offset.
			canvas.drawText(text, centerX, centerY + i * itemHeight + scrollingOffset + baselineShift, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			// Events are consumed even when there is nothing to show.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			int itemHeight = getItemHeight();
			// 向下拖过半项显示上一项，向上拖过半项显示下一项
			while (scrollingOffset > itemHeight / 2f) {
				// At the first item of a non-cyclic wheel the offset is pinned at half a row, so
				// the drag stops there.
				if (!isCyclic && currentItem == 0) {
					scrollingOffset = itemHeight / 2f;
					break;
				}
				setCurrentItem(currentItem - 1);
				// Subtracting a full row after stepping back keeps the text in place: offset 70
				// with 132 px rows becomes -62 on the new current item.
				scrollingOffset -= itemHeight;
			}
			while (scrollingOffset < -itemHeight / 2f) {
				if (!isCyclic && currentItem == adapter.getItemsCount() - 1) {
					scrollingOffset = -itemHeight / 2f;
					break;
				}
				setCurrentItem(currentItem + 1);
				scrollingOffset += itemHeight;
			}
			invalidate();
			break;
		default:
			// 松手或取消：对齐到当前项
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
