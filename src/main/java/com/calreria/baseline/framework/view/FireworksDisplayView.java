/*
 * Draws a burst of 55 star drawables that fly from a point near the top centre to random spots.
 * The constructor decodes the stars from two images and scales them by screen width.
 * bitmapAnimation, which needs the view's size, builds one move animation per star, and
 * startAnimation starts them all together. onDraw draws every star and invalidates itself, so the
 * view redraws every frame. startAlphaAnimation fades the whole view in and out and then hides it.
 */
package com.calreria.baseline.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.util.FileUtil;
import com.calreria.baseline.framework.view.animation.AnimateSetDrawable;

import java.io.InputStream;
import java.util.Random;

/**
 * Class Description(烟花视图)
 */
public class FireworksDisplayView extends View{
	private Path mPath;
	private BitmapDrawable bitmaps[] = new BitmapDrawable[55]; 
	private AnimateSetDrawable animateDrawables[] = new AnimateSetDrawable[55]; 
	
	public FireworksDisplayView(Context context) {
		super(context);
		initBitmap(context);
	}
	
	public FireworksDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap(context);
	}
	
	private void initBitmap(Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screens 1080px wide or more draw stars at 4x, 800 to 1079px at 3x, and narrower ones at
		// 2x.
		float scale = 2;
		 if (dm.widthPixels >= 1080) {
	            scale = 4;
	        } else if (dm.widthPixels >= 800) {
	            scale = 3;
	        }
		 InputStream is = context.getResources().openRawResource(R.drawable.comm_ic_star_1);
		 // A stream can be decoded only once, so each star is decoded once and its bitmap shared.
		 Bitmap star = BitmapFactory.decodeStream(is);
		 FileUtil.closeQuietly(is);
		// Slots 0-34 share the first decoded bitmap and slots 35-54 the second, which fills all 55
		// entries.
		for (int i = 0; i < 35; i++) {
			bitmaps[i] = new BitmapDrawable(context.getResources(), star);
			bitmaps[i].setBounds(0, 0, (int) (bitmaps[i].getIntrinsicWidth() * scale), (int) (bitmaps[i].getIntrinsicHeight() * scale));
		}
		 is = context.getResources().openRawResource(R.drawable.comm_ic_star_0);
		 star = BitmapFactory.decodeStream(is);
		 FileUtil.closeQuietly(is);
		for (int i = 0; i < 20; i++) {
			bitmaps[i+35] = new BitmapDrawable(context.getResources(), star);
			bitmaps[i+35].setBounds(0, 0, (int) (bitmaps[i+35].getIntrinsicWidth() * scale), (int) (bitmaps[i+35].getIntrinsicHeight() * scale));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// bitmapAnimation must have run before the first draw, since every animateDrawables entry
		// is read here.
		drawBitmap(canvas);
		invalidate();
	}
	
	public void bitmapAnimation() {
		int view_width = getWidth();
		int view_height = getHeight();
		setFocusable(true);
		setFocusableInTouchMode(true);
		Random random = new Random();
		float scale = getResources().getDisplayMetrics().density;
		
		for (int i = 0; i < bitmaps.length; i++) {
			AnimationSet animationSet = new AnimationSet(false);
			// The star starts at half the width plus 12dp and a third of the height, and ends at a
			// random point in [0, width-60) by [0, height-60); e.g. width 1080 at density 3 starts
			// at x 576. The view must be more than 60px in each direction for nextInt.
			TranslateAnimation translateAnimation = new TranslateAnimation(view_width / 2 + 12f * scale, random.nextInt(view_width-60), view_height / 3, random.nextInt(view_height-60));
			translateAnimation.setDuration(700);
			// All four coordinates are absolute, so the sizes passed here do not change the path.
			translateAnimation.initialize(10, 10, 20, 20);
			animationSet.addAnimation(translateAnimation);
			animateDrawables[i] = new AnimateSetDrawable(bitmaps[i], animationSet);
		}
	}
	
	public void startAnimation() {
		for (int i = 0; i < animateDrawables.length; i++) {
			animateDrawables[i].getAnimation().startNow();
		}
	}
	
	public void startAlphaAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		// One reverse repeat fades from 0 to 1 over 700ms and back to 0 over another 700ms, after
		// which onAnimationEnd hides the view.
		alphaAnimation.setRepeatCount(1);  
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setDuration(700);
		alphaAnimation.setFillAfter(false);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.INVISIBLE);
			}
		});
		// Calls View.startAnimation(Animation) on the whole view, not this class's no-argument
		// startAnimation.
		startAnimation(alphaAnimation);
	}
	
	private void drawBitmap(Canvas canvas) {
		for (int i = 0; i < bitmaps.length; i++) {
			animateDrawables[i].draw(canvas);
		}
	}
}
