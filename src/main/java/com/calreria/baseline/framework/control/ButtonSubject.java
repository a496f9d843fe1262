/*
 * Extends Button so it remembers its background drawable id and can reapply it later through
 * SubjectHelperUtil; the XML constructor also applies the application typeface.
 */
package com.calreria.baseline.framework.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.calreria.baseline.MyApplication;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.util.SubjectHelperUtil;

/**
 * Button
 * 
 * 
 */
public class ButtonSubject extends Button implements SubjectView {
	private int backgroundId = 0;

	/**
	 * Built in code, the button keeps the default typeface and a background id of 0, so
	 * resetBackgroud does nothing until setBackgroundResource is called.
	 */
	public ButtonSubject(Context context) {
		super(context);
	}

	public ButtonSubject(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(MyApplication.getInstance().getTypeface());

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
		if (backgroundId > 0)
			SubjectHelperUtil.getInstance().resetBackgroud(this, backgroundId);
	}
}
