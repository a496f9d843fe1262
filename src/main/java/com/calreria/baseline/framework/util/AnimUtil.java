/*
 * Applies an optional activity transition chosen by a numeric type.
 */
package com.calreria.baseline.framework.util;

import android.app.Activity;

/**
 * 界面切换动画，紧跟 startActivity/finish 调用
 */
public class AnimUtil
{
	/**
	 * type 1：淡入淡出（打开图片浏览等）
	 */
	public static void startActivityAnim(Activity activity, int type)
	{
		// Any other type leaves the system's default transition.
		if (type == 1)
		{
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
