/*
 * Shows a loading dialog with the app's own layout and a message; when no message is given it
 * defaults to 加载中... (loading).
 */
package com.calreria.baseline.framework.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.calreria.baseline.R;

public class ProgressUtil {
    /**
     * 显示等待框，需在UI线程中调用
     */
    public static ProgressDialog show(Context context, String message) {
        ProgressDialog progress = new ProgressDialog(context, R.style.CommDialogThemeStyle);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        // show() runs before setContentView, and tv_message is looked up only after the content
        // has been replaced. The back key cancels the dialog but a touch outside does not.
        progress.show();
        progress.setContentView(R.layout.comm_layout_progress_dialog);

        if (StringUtil.isEmpty(message)) {
            message = "加载中...";
        }
        if (!TextUtils.isEmpty(message)) {
            TextView tv = (TextView) progress.findViewById(R.id.tv_message);
            tv.setText(message);
        }
        return progress;
    }

    /**
     * 默认
     */
    public static ProgressDialog progress(Context context) {
        return ProgressUtil.show(context, null);
    }
}
