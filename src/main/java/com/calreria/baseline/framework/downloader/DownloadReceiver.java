/*
 * Handles broadcasts from download notifications and errors. A tap on a finished download starts
 * package installation from the path carried in the intent. A tap while downloading shows a toast,
 * and an error broadcast shows its message as a toast.
 */
package com.calreria.baseline.framework.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.ToastUtil;

public class DownloadReceiver extends BroadcastReceiver {
    public static final String EXTRA_ERROR_MSG = "extra_error_msg";
    public static final String ACTION_COMPLETE = "hauwei.download.action.complete";
    public static final String ACTION_CANCEL = "hauwei.download.action.cancel";
    public static final String ACTION_ERROR = "hauwei.download.action.error";
    public static final String ACTION_NOTIFY_LOADING = "hauwei.download.action.notify_loading";
    public static final String ACTION_NOTIFY_COMPLETE = "hauwei.download.action.notify_complete";

    public static final String EXTRA_COMPLETE_PATH = "download_filepath";

    /**
     * Each action is compared with the constant on the left, so an intent with a null action
     * matches no branch and is ignored. ACTION_COMPLETE and ACTION_CANCEL are ignored here too.
     */
    @Override
	public void onReceive(final Context context, Intent intent) {
        // 安装apk
        if (ACTION_NOTIFY_COMPLETE.equals(intent.getAction())) {
            SystemManageUtil.installPackageViaIntent(context, intent.getStringExtra(EXTRA_COMPLETE_PATH));
        } else if (ACTION_NOTIFY_LOADING.equals(intent.getAction())) {
            ToastUtil.longShow("正在下载中");
        } else if (ACTION_ERROR.equals(intent.getAction())) {
            ToastUtil.longShow(intent.getStringExtra(EXTRA_ERROR_MSG));
        }
    }


}
