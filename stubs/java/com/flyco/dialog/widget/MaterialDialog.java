/*
 * Stand-in for FlycoDialog's MaterialDialog (library not served by any registry): an
 * android.app.Dialog whose views are built in code - a TextView title, a TextView content and two
 * Buttons (left, right) carrying the texts given to btnText, so a test finds them by text.
 */
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;

/**
 * A button tap calls the listener set at that moment (callers may set it after show()); with no
 * listener the tap closes the dialog. A dismiss animation closes the window when it ends.
 */
public class MaterialDialog extends Dialog {
    private final LinearLayout root;
    private final TextView contentView;
    private final Button leftButton;
    private final Button rightButton;
    private OnBtnLeftClickL onBtnLeftClickL;
    private OnBtnRightClickL onBtnRightClickL;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private boolean dismissing;

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(context);
        // The title text is fixed in this stub and there is no title setter, unlike FlycoDialog's
        // MaterialDialog, which lets callers set the title with title().
        titleView.setText("提示");
        titleView.setTextSize(18);
        titleView.setPadding(pad, pad, pad, 0);
        contentView = new TextView(context);
        contentView.setPadding(pad, pad, pad, pad);
        leftButton = new Button(context);
        leftButton.setOnClickListener(v -> {
            if (onBtnLeftClickL != null) {
                onBtnLeftClickL.onBtnLeftClick();
            } else {
                dismiss();
            }
        });
        rightButton = new Button(context);
        rightButton.setOnClickListener(v -> {
            if (onBtnRightClickL != null) {
                onBtnRightClickL.onBtnRightClick();
            } else {
                dismiss();
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
    }

    public MaterialDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    /**
     * Takes exactly two texts, one for each of the two buttons here, unlike the library's btnText,
     * which takes a variable number of texts.
     */
    public MaterialDialog btnText(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
        return this;
    }

    public MaterialDialog showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public MaterialDialog dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return this;
    }

    public void setOnBtnLeftClickL(OnBtnLeftClickL onBtnLeftClickL) {
        this.onBtnLeftClickL = onBtnLeftClickL;
    }

    public void setOnBtnRightClickL(OnBtnRightClickL onBtnRightClickL) {
        this.onBtnRightClickL = onBtnRightClickL;
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null) {
            showAnim.playOn(root, null);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.playOn(root, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                MaterialDialog.super.dismiss();
            }
        });
    }
}
