/*
 * Stand-in for FlycoAnimation's ZoomInEnter (library not served by any registry): the dialog's
 * content view grows from half size to full size.
 */
package com.flyco.animation.ZoomEnter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInEnter extends BaseAnimatorSet {

    @Override
    protected AnimatorSet createAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f));
        return set;
    }
}
