/*
 * A ListView whose resetBackgroud reapplies the list selector drawable, not the background,
 * through SubjectHelperUtil, using the id read from android:listSelector in XML.
 */
package com.calreria.baseline.framework.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.util.SubjectHelperUtil;

/**
 * listview selector
 * 
 * 
 */
public class ListViewSubject extends ListView implements SubjectView {
	private int listSelector = 0;

	public ListViewSubject(Context context) {
		super(context);

	}

	public ListViewSubject(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.control);
		listSelector = a.getResourceId(R.styleable.control_android_listSelector,
				0);
		a.recycle();

	}

	/**
	 * This constructor reads no attributes, so listSelector stays 0 and resetBackgroud has no
	 * effect on a list built this way; the same holds for the one-argument constructor.
	 */
	public ListViewSubject(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void resetSelector() {
		if (listSelector > 0)
			SubjectHelperUtil.getInstance().resetSelector(this, listSelector);
	}

	@Override
	public void resetBackgroud() {
		resetSelector();
	}

}
