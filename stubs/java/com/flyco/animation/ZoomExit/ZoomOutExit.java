/*
 * Stand-in for FlycoAnimation's ZoomOutExit (library not served by any registry): the dialog's
 * content view shrinks from full size to half size.
 */
package com.flyco.animation.ZoomExit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomOutExit extends BaseAnimatorSet {

    @Override
    protected AnimatorSet createAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f));
        return set;
    }
}
