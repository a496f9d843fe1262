/*
 * A TextView that stores its background drawable id and reapplies it through SubjectHelperUtil;
 * unlike ButtonSubject, it keeps the default typeface.
 */
package com.calreria.baseline.framework.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.util.SubjectHelperUtil;

/**
 * TextView
 * 
 * 
 */
public class TextViewSubject extends TextView implements SubjectView {
	private int backgroundId = 0;

	public TextViewSubject(Context context) {
		super(context);
	}

	public TextViewSubject(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.control);
		backgroundId = a.getResourceId(R.styleable.control_android_background,
				0);
		a.recycle();
	}

	@Override
	public void setBackgroundResource(int resid) {
		backgroundId = resid;
		if (resid == 0)
			super.setBackgroundResource(0);
		resetBackgroud();
	}

	@Override
	public void resetBackgroud() {
		// A background of 0, from XML or from the one-argument constructor, makes this a no-op, so
		// a drawable set by other means is not touched here.
		if (backgroundId > 0)
			SubjectHelperUtil.getInstance().resetBackgroud(this, backgroundId);
	}
}
