/*
 * Compound view that inflates a caller-supplied layout into itself and forwards colour, stroke
 * width and progress to the SquareProgressView found in it. Both child fields stay null until
 * initLayout runs, and every setter dereferences the progress view.
 */
package com.calreria.baseline.framework.view.squareprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calreria.baseline.R;

/**
 * 带方形边框进度的图片：图片上覆盖一层 SquareProgressView（上传进度）。
 * initLayout 加载的布局须含 ImageView（id square_image）和 SquareProgressView（id square_progress）。
 */
public class SquareProgressBar extends RelativeLayout {
	private ImageView imageView;
	private SquareProgressView bar;

	public SquareProgressBar(Context context) {
		super(context);
	}

	public SquareProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 加载内部布局，须先于其它方法调用 */
	public void initLayout(int layoutId) {
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		// Lookups use fixed ids, so a layout without them leaves the fields null.
		imageView = (ImageView) findViewById(R.id.square_image);
		bar = (SquareProgressView) findViewById(R.id.square_progress);
	}

	public ImageView getImageView() {
		return imageView;
	}

	/** 进度层，它的背景色覆盖在图片上 */
	public SquareProgressView getBar() {
		return bar;
	}

	/** @param color 如 "#fd6b19" */
	public void setColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		bar.setColor(Color.parseColor(color));
	}

	/** @param width 边框宽度，单位 dp */
	public void setWidth(int width) {
		// Converted from dp to pixels by screen density: 3 dp at density 2.0 gives a 6 px stroke.
		bar.setStrokeWidth(width * getResources().getDisplayMetrics().density);
	}

	/** @param progress 0 - 100，小于 0 表示未开始 */
	public void setProgress(double progress) {
		// Passed through unchanged; the progress view draws nothing at or below 0 and caps values
		// above 100.
		bar.setProgress(progress);
	}
}
