/*
 * Static helpers that build and show the app's dialogs: confirm dialogs and action sheets from the
 * flyco dialog library, and bottom-anchored wheel pickers inflated from one shared layout. The
 * library dialogs are created by the caller and passed in; they are shown only when the context is
 * an Activity that is not finishing, and their listeners are attached either way. The wheel
 * pickers build their own Dialog and hide each wheel whose flag is false or whose array is null.
 * When the confirm button is pressed, they pass the filled WheelTime or WheelOther to a listener.
 * showChoosePicDialog goes through actionSheetDialog to start image picking via Crop.
 */
package com.calreria.baseline.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.view.crop.Crop;
import com.calreria.baseline.framework.view.timewhell.WheelOther;
import com.calreria.baseline.framework.view.timewhell.WheelTime;
import com.calreria.baseline.framework.view.timewhell.WheelView;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.Calendar;

public class DialogUtil {

    /**
     * Zoom animations shared by every call of the seven-argument MaterialDialog overload; the
     * five-argument overload does not set them.
     */
    private static BaseAnimatorSet bas_in = new ZoomInEnter();
    private static BaseAnimatorSet bas_out = new ZoomOutExit();

    /**
     * 提示对话框组建
     */
    public static MaterialDialog MaterialDialog(MaterialDialog dialog, Context context, String mesg, OnBtnLeftClickL
            onBtnLeftClickL, OnBtnRightClickL onBtnRightClickL) {
        // Showing is skipped for a non-Activity context or a finishing Activity. An exception
        // thrown while showing is caught and does not stop the listener setup below.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                // The left button reads 取消 (cancel) and the right 确定 (confirm), so onBtnLeftClickL
                // is the cancel action and onBtnRightClickL the confirm action.
                dialog.content(mesg)
                        .btnText("取消", "确定").show();
            } catch (Exception e) {
            }
        }

        // Both listeners are set after show(), and also when nothing was shown, so the returned
        // dialog carries them in either case.
        dialog.setOnBtnLeftClickL(onBtnLeftClickL);

        dialog.setOnBtnRightClickL(onBtnRightClickL);

        return dialog;
    }


    /**
     * Same flow as the five-argument overload, but with caller-chosen button labels and the shared
     * zoom animations; here an exception from show() is not caught and reaches the caller.
     */
    public static MaterialDialog MaterialDialog(MaterialDialog dialog, Context context, String mesg, String left,
                                                String right, OnBtnLeftClickL onBtnLeftClickL, OnBtnRightClickL
                                                        onBtnRightClickL) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.content(mesg)
                    .btnText(left, right)
                    .showAnim(bas_in)
                    .dismissAnim(bas_out)
                    .show();
        }

        dialog.setOnBtnLeftClickL(onBtnLeftClickL);

        dialog.setOnBtnRightClickL(onBtnRightClickL);

        return dialog;
    }

    public static ActionSheetDialog actionSheetDialog(ActionSheetDialog dialog, Context context, OnOperItemClickL
            onOperItemClickL) {

        // The item listener is set before show(), unlike in the MaterialDialog helpers; the title
        // bar is hidden, and the dialog is returned unshown when the context is not a live
        // Activity.
        dialog.setOnOperItemClickL(onOperItemClickL);

        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.isTitleShow(false).show();
        }

        return dialog;
    }

    public interface OnTimeDialogClickListener {
        void onTimeDialogClick(Dialog dialog, WheelTime timeData);
    }

    public interface OnWheelOtherDialogClickListener {
        void onWheelOtherDialogClick(Dialog dialog, WheelOther wheelOther);
    }

    /**
     * Each isShow flag hides one wheel (year, month, day, hour, minute) with GONE, yet WheelTime
     * still gets all five start values from c. c must be non-null, because its fields are read
     * unconditionally.
     */
    public static Dialog showTimeDialog(Context context, final OnTimeDialogClickListener
            timeDialogClickListener, boolean isShowYear, boolean isShowMonth, boolean isShowDay, boolean
                                                isShowHour, boolean isShowMin, Calendar c) {
        final Dialog dialog = new Dialog(context, R.style.CommDialogThemeStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.comm_dialog_timepicker, null);
        WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        WheelView wv_hour = (WheelView) view.findViewById(R.id.hour);
        WheelView wv_min = (WheelView) view.findViewById(R.id.min);
        if (!isShowYear) {
            wv_year.setVisibility(View.GONE);
        }
        if (!isShowMonth) {
            wv_month.setVisibility(View.GONE);
        }
        if (!isShowDay) {
            wv_day.setVisibility(View.GONE);
        }
        if (!isShowHour) {
            wv_hour.setVisibility(View.GONE);
        }
        if (!isShowMin) {
            wv_min.setVisibility(View.GONE);
        }
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        // Calendar.MONTH is zero-based, so it is shifted by one: a c in March gives MONTH 2 and
        // WheelTime receives 3. HOUR_OF_DAY gives the 0-23 hour, e.g. 14 for 2 PM.
        final WheelTime data = new WheelTime(context, view, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        // 取消选择
        btn_cancel.setOnClickListener(new FinishListener(dialog));
        // 确定选择
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener gets an
                // already-dismissed dialog; with a null listener the button only dismisses.
                dialog.dismiss();
                if (timeDialogClickListener != null) {
                    timeDialogClickListener.onTimeDialogClick(dialog, data);
                }
            }
        });
        // 设置布局
        dialog.setContentView(view);
        // 设置在底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Gravity is set before show() and the full-width, wrap-height size after it; both
        // WheelOther pickers use the same order.
        dialog.show();
        // 设置宽度填充全屏
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup
                .LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static Dialog showDateDialog(Context context, final OnTimeDialogClickListener timeDialogClickListener,
                                        Calendar c) {
        // Date-only picker: the year, month and day wheels stay visible and the hour and minute
        // wheels are hidden. For a c at 2 PM, for example, the hour still starts at 14 but is not
        // shown.
        return DialogUtil.showTimeDialog(context, timeDialogClickListener, true, true, true, false,
                false, c);
    }


    /**
     * 显示选择dialog
     */
    public static Dialog showWhellOtherDialog(Context context, final OnWheelOtherDialogClickListener
            wheelOtherDialogClickListener, String[] ones, String[] twos, String[] three, String[] fours, String[] fives) {
        // Same layout and flow as showTimeDialog, but each wheel is shown only when its array is
        // non-null. ones, twos, three, fours and fives map in that order to the year, month, day,
        // hour and minute wheels, so passing only ones and twos leaves a two-wheel picker.
        final Dialog dialog = new Dialog(context, R.style.CommDialogThemeStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.comm_dialog_timepicker, null);
        WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        WheelView wv_hour = (WheelView) view.findViewById(R.id.hour);
        WheelView wv_min = (WheelView) view.findViewById(R.id.min);
        if (ones == null) {
            wv_year.setVisibility(View.GONE);
        }
        if (twos == null) {
            wv_month.setVisibility(View.GONE);
        }
        if (three == null) {
            wv_day.setVisibility(View.GONE);
        }
        if (fours == null) {
            wv_hour.setVisibility(View.GONE);
        }
        if (fives == null) {
            wv_min.setVisibility(View.GONE);
        }
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        final WheelOther data = new WheelOther(context, view, ones, twos, three, fours, fives);
        // 取消选择
        btn_cancel.setOnClickListener(new FinishListener(dialog));
        // 确定选择
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (wheelOtherDialogClickListener != null) {
                    wheelOtherDialogClickListener.onWheelOtherDialogClick(dialog, data);
                }
            }
        });
        // 设置布局
        dialog.setContentView(view);
        // 设置在底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // 设置宽度填充全屏
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup
                .LayoutParams.WRAP_CONTENT);
        return dialog;
    }


    /**
     * 显示选择dialog
     */
    public static WheelOther showWhellOtherChangeDialog(Context context, final OnWheelOtherDialogClickListener
            wheelOtherDialogClickListener, String[] ones, String[] twos, String[] three, String[] fours, String[] fives) {
        // Builds the same picker as showWhellOtherDialog but returns the WheelOther instead of the
        // Dialog; the caller then reaches the dialog only through the listener's argument or the
        // picker's own buttons.
        final Dialog dialog = new Dialog(context, R.style.CommDialogThemeStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.comm_dialog_timepicker, null);
        WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        WheelView wv_hour = (WheelView) view.findViewById(R.id.hour);
        WheelView wv_min = (WheelView) view.findViewById(R.id.min);
        if (ones == null) {
            wv_year.setVisibility(View.GONE);
        }
        if (twos == null) {
            wv_month.setVisibility(View.GONE);
        }
        if (three == null) {
            wv_day.setVisibility(View.GONE);
        }
        if (fours == null) {
            wv_hour.setVisibility(View.GONE);
        }
        if (fives == null) {
            wv_min.setVisibility(View.GONE);
        }
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        final WheelOther data = new WheelOther(context, view, ones, twos, three, fours, fives);
        // 取消选择
        btn_cancel.setOnClickListener(new FinishListener(dialog));
        // 确定选择
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (wheelOtherDialogClickListener != null) {
                    wheelOtherDialogClickListener.onWheelOtherDialogClick(dialog, data);
                }
            }
        });
        // 设置布局
        dialog.setContentView(view);
        // 设置在底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // 设置宽度填充全屏
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup
                .LayoutParams.WRAP_CONTENT);
        return data;
    }

    /**
     * Click listener that only dismisses the dialog given at construction. The pickers use it for
     * their cancel buttons, so cancel never calls the picker listeners.
     */
    static class FinishListener implements View.OnClickListener {

        private Dialog dialog;

        public FinishListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * 图片选择
     */
    public static void showChoosePicDialog(final Activity activity, View view) {
        // The item order fixes the positions handled below: position 0 is 拍照 (take a photo) and
        // position 1 is 从手机相册选择 (choose from the phone's album).
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, new String[]{"拍照", "从手机相册选择"}, view);
        actionSheetDialog(dialog, activity, new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Position 0 requests with Crop.REQUEST_CAMERA and position 1 with code 1002; any
                // other position only closes the sheet.
                switch (position) {
                    case 0:
                        Crop.pickImage(activity, Crop.REQUEST_CAMERA);
                        break;
                    case 1:
                        Crop.pickImage(activity, 1002);
                        break;
                }
            }
        });

    }
}
