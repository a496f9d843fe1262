/*
 * An ImageView that records both its background id and its src id, from XML or from the two
 * setters, and reapplies each through SubjectHelperUtil. Only the background is exposed as
 * resetBackgroud; the image is reapplied only from setImageResource.
 */
package com.calreria.baseline.framework.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.util.SubjectHelperUtil;

/**
 * ImageView
 * 
 * 
 */
public class ImageViewSubject extends ImageView implements SubjectView {

	private int backgroundId = 0;
	private int srcId = 0;

	public ImageViewSubject(Context context) {
		super(context);
	}

	public ImageViewSubject(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.control);
		backgroundId = a.getResourceId(R.styleable.control_android_background,
				0);
		// Reads android:src from the same styleable, giving 0 when the attribute is absent, which
		// keeps resetImage from doing anything.
		srcId = a.getResourceId(R.styleable.control_android_src, 0);
		a.recycle();
	}

	@Override
	public void resetBackgroud() {
		if (backgroundId > 0)
			SubjectHelperUtil.getInstance().resetBackgroud(this, backgroundId);
	}

	private void resetImage() {
		if (srcId > 0)
			SubjectHelperUtil.getInstance().resetImage(this, srcId);
	}

	@Override
	public void setBackgroundResource(int resid) {
		backgroundId = resid;
		if (resid == 0)
			super.setBackgroundResource(0);
		resetBackgroud();
	}

	@Override
	public void setImageResource(int resId) {
		srcId = resId;
		if (resId == 0)
			super.setImageResource(0);
		resetImage();
	}
}
