/*
 * Scrolls one horizontal LinearLayout row; setAdapter clears that row and adds one view per
 * adapter item, and clicking an item reports its index to the listener.
 */
package com.calreria.baseline.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动条：每次 setAdapter 都按 adapter 重新生成一排子项，点击子项回调其位置。
 */
public class DiyHorizontalScrollView extends HorizontalScrollView {

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private final LinearLayout container;
	private OnItemClickListener onItemClickListener;

	public DiyHorizontalScrollView(Context context) {
		this(context, null);
	}

	public DiyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// A HorizontalScrollView takes a single direct child, so every item goes into container
		// rather than into this view.
		addView(container);
	}

	/** 放子项的横向 LinearLayout */
	public LinearLayout getContainer() {
		return container;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setAdapter(Adapter adapter) {
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// No convertView is passed, so the adapter builds a fresh view for every item on each
			// setAdapter call.
			View item = adapter.getView(i, null, container);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setting it after setAdapter still
					// works.
					if (onItemClickListener != null) {
						onItemClickListener.onClick(v, position);
					}
				}
			});
			container.addView(item);
		}
	}
}
