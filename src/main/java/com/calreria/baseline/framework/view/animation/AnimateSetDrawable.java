/*
 * Wraps a Drawable, and on each draw applies the animation's transformation matrix at the current
 * animation time before drawing the wrapped drawable; alpha, colour filter and opacity are passed
 * straight through to it.
 */
package com.calreria.baseline.framework.view.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * 带动画的 Drawable：绘制时取动画当前的变换矩阵，再画被包装的 Drawable。
 */
public class AnimateSetDrawable extends Drawable {
	private final Drawable drawable;
	private final Animation animation;
	private final Transformation transformation = new Transformation();

	public AnimateSetDrawable(Drawable drawable, Animation animation) {
		this.drawable = drawable;
		this.animation = animation;
	}

	public Animation getAnimation() {
		return animation;
	}

	@Override
	public void draw(Canvas canvas) {
		// Saving and restoring keeps the animation matrix from affecting whatever is drawn on the
		// canvas next.
		int save = canvas.save();
		animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
		canvas.concat(transformation.getMatrix());
		drawable.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		drawable.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return drawable.getOpacity();
	}
}
