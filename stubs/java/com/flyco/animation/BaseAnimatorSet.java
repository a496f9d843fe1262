/*
 * Stand-in for FlycoAnimation's BaseAnimatorSet (library not served by any registry): a dialog
 * animation built on android.animation, played on the dialog's content view.
 */
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * One instance may serve many dialogs (DialogUtil shares them), so every play builds a new set.
 */
public abstract class BaseAnimatorSet {
    protected long duration = 200;

    /** The animators for one run on the given view. */
    protected abstract AnimatorSet createAnimation(View view);

    /** Plays on the view; the listener (may be null) hears the end. */
    public void playOn(View view, Animator.AnimatorListener listener) {
        AnimatorSet set = createAnimation(view);
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
