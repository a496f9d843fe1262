/*
 * Drives the update flow for one Activity. It registers itself with the UpgradeHelper singleton
 * and then asks it to check. It shows the download dialog when a newer version is reported and
 * offers to install the downloaded package. It closes the Activity when a forced upgrade is
 * declined.
 */
package com.calreria.baseline.framework.comm.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.calreria.baseline.framework.util.DialogUtil;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;

public class AppVersionCheckUtil implements IUpgradeCallback {

    private Activity activity;

    public AppVersionCheckUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 更新app
     */
    public void checkUpdate() {
        // Must come first: UpgradeHelper.checkUpdate throws IllegalArgumentException when no
        // callback is set.
        UpgradeHelper.getInstance().setUpgradeCallback(this);
        UpgradeHelper.getInstance().checkUpdate(activity);
    }

    @Override
    public void onCheckResult(boolean isUpgrade, UpgradeInfoResp.UpgradeInfo info) {
        if (isUpgrade) {
            OpenUpgradeDialog openUpgradeDialog = new OpenUpgradeDialog(activity, info);
            // The dialog reports download completion and exits to this same object.
            openUpgradeDialog.setUpgradeCallback(this);
            openUpgradeDialog.execute();
        }
    }

    @Override
    public void onUpgradeComplete(boolean succ, String filepath) {
        if (succ) {
            String message = "检测到有最新的应用程序，需要安装才能正常运行，是否安装？";
            final MaterialDialog dialog = new MaterialDialog(activity);
            DialogUtil.MaterialDialog(dialog, activity, message, new OnBtnLeftClickL() {
                @Override
                public void onBtnLeftClick() {
                    dialog.dismiss();
                }
            }, new OnBtnRightClickL() {
                @Override
                public void onBtnRightClick() {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + filepath),
                            "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                }
            });
        } else {
            // Also reached when the download was cancelled or failed, since the dialog reports
            // success only for its success status.
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpgradeBack(boolean isForceUpgrade) {
        // Only a forced upgrade closes the Activity. UpgradeHelper also calls this with false when
        // a download is already running, which does nothing here.
        if (isForceUpgrade) {
            activity.finish();
        }
    }
}
