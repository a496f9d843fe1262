/*
 * View helpers for putting a single compound drawable on a TextView and for sizing a ListView to
 * its full content. The resource-id and keep-padding overloads resolve their arguments and then
 * call the core setTextViewDrawable.
 */
package com.calreria.baseline.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * View 工具
 */
public class ViewUtil
{
	/**
	 * Indexes into the left, top, right, bottom order of setCompoundDrawablesWithIntrinsicBounds.
	 */
	public static final int DRAWABLE_LEFT = 0;

	public static final int DRAWABLE_RIGHT = 2;

	/**
	 * 在 TextView 的 direction 一侧放上 drawable（固有大小，null 为清除），padding 为图文间距(px)
	 */
	public static void setTextViewDrawable(int direction, TextView textView, Drawable drawable, int padding)
	{
		// A fresh array means the other three sides are cleared; a direction outside 0..3 throws
		// ArrayIndexOutOfBoundsException.
		Drawable[] d = new Drawable[4];
		d[direction] = drawable;
		textView.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
		textView.setCompoundDrawablePadding(padding);
	}

	public static void setTextViewDrawable(int direction, TextView textView, Drawable drawable)
	{
		// Keeps whatever padding the TextView already has.
		setTextViewDrawable(direction, textView, drawable, textView.getCompoundDrawablePadding());
	}

	/**
	 * 资源 id 形式，padding 以 dp 计
	 */
	@SuppressWarnings("deprecation")
	public static void setTextViewDrawable(Context context, int direction, TextView textView, int resId, int padding)
	{
		// padding is taken in dp and converted with dip2px.
		setTextViewDrawable(direction, textView, context.getResources().getDrawable(resId),
				SystemManageUtil.dip2px(context, padding));
	}

	/**
	 * 按全部子项高度设置 ListView 高度（嵌在 ScrollView 中时使用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
		{
			return;
		}
		// Once the list has a width, rows are measured to fit it; before layout the width is 0, so
		// rows are measured unconstrained.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Passing no convertView creates a fresh row view for every item on each call.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 100px with a 2px divider and no padding give 300 + 2 * 2 = 304;
		// an empty adapter leaves only the padding.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
