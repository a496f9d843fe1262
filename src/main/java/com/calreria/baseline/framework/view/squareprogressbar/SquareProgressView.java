/*
 * Strokes part of a rectangular outline inset by half the stroke width so the line stays inside
 * the view. Each draw rebuilds the outline for the current size, measures it, and extracts the
 * leading fraction given by progress. The setters therefore only store a value and invalidate.
 */
package com.calreria.baseline.framework.view.squareprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * SquareProgressBar 的进度层：从上边中点起顺时针沿边框画出进度，进度小于 0 时不画。
 */
public class SquareProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path outline = new Path();
	private final Path segment = new Path();
	/**
	 * Starts at -1 so nothing is drawn until a positive progress is set.
	 */
	private double progress = -1;

	public SquareProgressView(Context context) {
		this(context, null);
	}

	public SquareProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float px) {
		paint.setStrokeWidth(px);
		invalidate();
	}

	public void setProgress(double progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A progress of exactly 0 also draws nothing.
		if (progress <= 0) {
			return;
		}
		float half = paint.getStrokeWidth() / 2;
		float left = half, top = half, right = getWidth() - half, bottom = getHeight() - half;
		outline.reset();
		outline.moveTo(getWidth() / 2f, top);
		outline.lineTo(right, top);
		outline.lineTo(right, bottom);
		outline.lineTo(left, bottom);
		outline.lineTo(left, top);
		outline.close();
		PathMeasure measure = new PathMeasure(outline, false);
		segment.reset();
		// The fraction is progress/100 with progress capped at 100; for a 100×100 view with a 2 px
		// stroke the outline is 392 long, so progress 25 draws 98: 49 along the top to the corner
		// and 49 down the right side.
		measure.getSegment(0, (float) (measure.getLength() * Math.min(progress, 100) / 100), segment, true);
		canvas.drawPath(segment, paint);
	}
}
