/*
 * Splash screen that optionally checks for an upgrade and then moves on to auto-login or the main
 * page. initViews sets the layout and either starts the upgrade check or waits two seconds. Both
 * paths end in autoLoginMain, which uses the subclass's doAutoLogin to choose between
 * doAutoLoginReq and gotoToMain. The upgrade path continues through the IUpgradeCallback methods:
 * no upgrade and a declined optional upgrade both resume autoLoginMain, and a forced upgrade that
 * is backed out of closes the activity. Request results go to initDataToMain on success and to
 * gotoNext after failure.
 */
package com.calreria.baseline.framework.comm.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.comm.upgrade.IUpgradeCallback;
import com.calreria.baseline.framework.comm.upgrade.OpenUpgradeDialog;
import com.calreria.baseline.framework.comm.upgrade.UpgradeHelper;
import com.calreria.baseline.framework.comm.upgrade.UpgradeInfoResp;
import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;

/**
 * 应用的闪屏Activity </br>
 */
public abstract class BaseSplashActivity extends BaseActivity implements IUpgradeCallback {
    private Handler mHandler;

    @Override
    public void initViews() {
        setContentView(R.layout.comm_activity_splash);
        // Bound to the looper of the thread that runs initViews; onDestroy clears it.
        mHandler = new Handler();
        // 检测应用的更新信息
        if (checkAppUpdate()) {
            initAppUpdate();
        } else {
            postDelayPager();
        }
    }

    private void postDelayPager() {
        // With no update check, the next step runs after 2000 ms.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                autoLoginMain();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A splash left during the wait no longer goes on to login or the main page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void autoLoginMain() {
        if (doAutoLogin()) {
            doAutoLoginReq();
        } else {
            gotoToMain();
        }
    }

    /**
     * 是否在启动时检查应用更新
     *
     * @return true表示自动检测更新，其他地方检查非实时状态
     */
    public abstract boolean checkAppUpdate();

    /**
     * 初始化应用自动更新
     */
    private void initAppUpdate() {
        // The callback is registered before checking so that the result reaches onCheckResult.
        UpgradeHelper.getInstance().setUpgradeCallback(this);
        UpgradeHelper.getInstance().checkUpdate(this);
    }

    /**
     * 主页面数据
     */
    protected void initDataToMain(String data) {
    }

    /**
     * 是否在本地检测到用户登录记录
     */
    public abstract boolean doAutoLogin();

    /**
     * 做自动登录操作
     */
    protected void doAutoLoginReq() {
    }

    /**
     * 进入到主页面
     */
    protected void gotoToMain() {
    }

    /**
     * 去登录页面（登录失败）
     */
    protected void gotoLogin() {
    }

    @Override
    public void onSuccess(String url, String data, String msg) {
        super.onSuccess(url, data, msg);
        // The base handling runs first, then the raw response body is handed to the subclass.
        initDataToMain(data);
    }

    @Override
    public void onFailure(String url, String data, String msg) {
        super.onFailure(url, data, msg);
        // After the base failure handling, the flow moves on through gotoNext.
        gotoNext();
    }

    /**
     * 升级接口检查结果的回调
     *
     * @param isNeedUpgrade 是否需要升级
     * @param info 升级信息对象
     */
    @Override
    public void onCheckResult(boolean isNeedUpgrade, UpgradeInfoResp.UpgradeInfo info) {

        if (isNeedUpgrade) {
            OpenUpgradeDialog dialog = new OpenUpgradeDialog(BaseSplashActivity.this, info);
            // Upgrade results from the dialog come back to this activity's callback methods.
            dialog.setUpgradeCallback(BaseSplashActivity.this);
            dialog.execute();
        } else {
            // 已为当前版本，不用升级
            autoLoginMain();
        }

    }

    /**
     * 升级下载apk的结果回调
     *
     * @param isSuccess 是否下载成功
     * @param filepath 下载后的文件路径
     */
    @Override
    public void onUpgradeComplete(boolean isSuccess, final String filepath) {

        if (isSuccess) {
            String message = "检测到有最新的应用程序，需要安装才能正常运行，是否安装？";
            final MaterialDialog dialog = new MaterialDialog(this);
            DialogUtil.MaterialDialog(dialog, this, message, new OnBtnLeftClickL() {
                @Override
                public void onBtnLeftClick() {
                    // Declining only closes the dialog; the splash does not move on from here.
                    dialog.dismiss();
                }
            }, new OnBtnRightClickL() {
                @Override
                public void onBtnRightClick() {
                    dialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The file path is wrapped as a file URI with the package archive type, so the
                    // system opens an installer to view it.
                    i.setDataAndType(Uri.parse("file://" + filepath), "application/vnd.android.package-archive");
                    startActivity(i);
                }
            });
        } else {
            // A failed download only shows a toast and does not continue the flow.
            ToastUtil.shortShow("下载失败");
        }
    }

    /**
     * @param forecUpgrade 是否强制升级
     */
    @Override
    public void onUpgradeBack(boolean forecUpgrade) {
        // 如果是强制更新，直接退出应用，否则进入主页面
        if (forecUpgrade) {
            finish();
        } else {
            autoLoginMain();
        }
    }
}
