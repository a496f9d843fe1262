/*
 * Draws a rounded track across the whole view and, over it, a bar whose width is proportional to
 * progress; the corner radius is half the view height, so both ends are semicircles.
 */
package com.calreria.baseline.framework.view.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条（升级下载进度），进度范围 0 - 100。
 */
public class RoundCornerProgressBar extends View {
	private static final float MAX = 100f;
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float progress;

	public RoundCornerProgressBar(Context context) {
		this(context, null);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(0xffe0e0e0);
		progressPaint.setColor(0xfffd6b19);
	}

	public void setProgress(float progress) {
		// Out-of-range values are clamped: setProgress(150) stores 100 and setProgress(-5) stores
		// 0.
		this.progress = Math.max(0f, Math.min(MAX, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
		// Zero progress draws only the track; otherwise, with width 300 and height 20, progress 50
		// gives a bar 150 wide, and progress 2 gives 6, which is raised to 20.
		if (progress > 0f) {
			// 进度部分至少与高度同宽，圆角才完整
			rect.right = Math.max(getHeight(), getWidth() * progress / MAX);
			canvas.drawRoundRect(rect, radius, radius, progressPaint);
		}
	}
}
