package com.calreria.baseline.framework.comm.upgrade;

import static com.valnedor.xiangu.TestSupport.findText;
import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.calreria.baseline.R;

import com.calreria.baseline.framework.downloader.DownLoadService;
import com.calreria.baseline.framework.util.FileUtil;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.login.SplashActivity;
import com.valnedor.xiangu.client.modular.user.UserFeedbackActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 3: the upgrade check, the apk download with its notification, and the install offer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private static View shown(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Button button(Dialog d, int id) {
        return (Button) d.findViewById(id);
    }

    private static Dialog newDialog(Dialog previous) {
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the DownLoadService start the dialog asked for, as Android would. */
    private static void runDownloadService() {
        Intent start;
        do {
            start = shadowOf(app()).getNextStartedService();
        } while (!DownLoadService.class.getName().equals(start.getComponent().getClassName()));
        assertEquals("start", start.getAction());
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void splashOffersNewerVersionDownloadsItAndOffersInstall() throws Exception {
        TestSupport.startServer();
        StubServer.setUpgradeVersion("2.0");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog offer = newDialog(null);
            assertNotNull(findText(shown(offer), "版本更新v2.0"));
            assertNotNull(findText(shown(offer), "检测到新版本,是否下载进行升级?"));
            assertEquals("暂不下载", button(offer, R.id.btn_cancel).getText().toString());
            button(offer, R.id.btn_sure).performClick();
            assertEquals("后台下载", button(offer, R.id.btn_sure).getText().toString());
            assertEquals("取消下载", button(offer, R.id.btn_cancel).getText().toString());

            runDownloadService();
            Dialog install = newDialog(offer);
            assertTrue(!offer.isShowing());
            File apk = new File(FileUtil.CLIENT_ROOT, "xiangu.apk");
            assertEquals(2048, apk.length());
            assertNotNull(findText(shown(install), "是否安装"));
            findText(shown(install), "确定").performClick();
            Intent view = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("file://" + apk.getPath(), view.getDataString());

            // the finished notification, tapped, installs through DownloadReceiver
            NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification done = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("下载完成", done.tickerText.toString());
            done.contentIntent.send();
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent installer = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals(apk.getPath(), installer.getData().getPath());
            assertEquals("application/vnd.android.package-archive", installer.getType());
        } finally {
            StubServer.setUpgradeVersion("1.0");
        }
    }

    /** AppVersionCheckUtil (a manual check): a forced upgrade offers only 下载 / 退出, and 退出 closes the screen. */
    @Test
    public void manualCheckOfForcedUpgradeExitsOnRefusal() {
        TestSupport.startServer();
        StubServer.setUpgradeVersion("1.1", 1);
        try {
            Activity screen = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
            new AppVersionCheckUtil(screen).checkUpdate();
            Dialog offer = newDialog(ShadowDialog.getLatestDialog());
            assertNotNull(findText(shown(offer), "系统需要升级才能正常运行，是否下载?"));
            assertEquals("退出", button(offer, R.id.btn_cancel).getText().toString());
            button(offer, R.id.btn_cancel).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            StubServer.setUpgradeVersion("1.0");
        }
    }

    /** Same version on the server, or a download that fails: no offer, or the failure is told. */
    @Test
    public void noOfferForSameVersionAndFailedDownloadsAreTold() {
        TestSupport.startServer();
        Activity screen = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        new AppVersionCheckUtil(screen).checkUpdate();
        TestSupport.settle(500);
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // a URL that isn't http(s) is refused before anything starts
        OpenUpgradeDialog.DownDialogInfo ftp = new OpenUpgradeDialog.DownDialogInfo();
        ftp.setTitle("版本更新");
        ftp.url = "ftp://127.0.0.1/x.apk";
        new OpenUpgradeDialog(screen, ftp).execute();
        button(ShadowDialog.getLatestDialog(), R.id.btn_sure).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败:Can only download HTTP/HTTPS URIs"));

        // a server that can't be reached: the screen says so, and DownloadReceiver shows the error
        OpenUpgradeDialog.DownDialogInfo closed = new OpenUpgradeDialog.DownDialogInfo();
        closed.setTitle("版本更新");
        closed.url = "http://127.0.0.1:1/gone.apk";
        OpenUpgradeDialog upgrade = new OpenUpgradeDialog(screen, closed);
        upgrade.setUpgradeCallback(new AppVersionCheckUtil(screen));
        upgrade.execute();
        Dialog offer = ShadowDialog.getLatestDialog();
        button(offer, R.id.btn_sure).performClick();
        runDownloadService();
        waitFor(() -> !offer.isShowing());
        assertTrue(ShadowToast.showedToast("下载失败"));
        assertTrue(ShadowToast.showedToast("Connection refused"));
    }
}
