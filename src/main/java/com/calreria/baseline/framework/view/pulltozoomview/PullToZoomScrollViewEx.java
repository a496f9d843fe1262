/*
 * A ScrollView subclass with no behaviour of its own; its two constructors only pass their
 * arguments to ScrollView.
 */
package com.calreria.baseline.framework.view.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 菜谱详情页声明了此类型的字段，但从未查找或使用它；这里只是一个普通的 ScrollView。
 */
public class PullToZoomScrollViewEx extends ScrollView {

	public PullToZoomScrollViewEx(Context context) {
		super(context);
	}

	/**
	 * Layout inflation from XML calls this two-argument constructor, so it must stay for the view
	 * to be declared in a layout.
	 */
	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
