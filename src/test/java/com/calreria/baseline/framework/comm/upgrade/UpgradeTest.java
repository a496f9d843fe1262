/*
 * Drives the upgrade flow against StubServer: the version check, the offer dialog, the apk
 * download through DownLoadService with its notifications, and the install offer. newDialog waits
 * for a showing dialog other than the previous one. download taps 下载 and runs the DownLoadService
 * start the tap queued. Tests that change the stub's version set it back to "1.0" in finally,
 * since later tests expect the server's default answer.
 */
package com.calreria.baseline.framework.comm.upgrade;

import static com.valnedor.xiangu.TestSupport.findText;
import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.downloader.DownLoadService;
import com.calreria.baseline.framework.downloader.DownloadNotifier;
import com.calreria.baseline.framework.downloader.FileDownLoad;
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
import org.robolectric.shadows.*;

import stubserver.StubServer;

/** Job 3: the upgrade check, the apk download with its notification, and the install offer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Dialog newDialog(Dialog previous) {
        // Comparing against previous tells a newly opened dialog from one already seen.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps 下载 and runs the DownLoadService start it asks for, as Android would. */
    private static void download(Dialog offer) {
        offer.findViewById(R.id.btn_sure).performClick();
        Intent start;
        // Other queued service starts are skipped; if no DownLoadService start was queued, start
        // becomes null and the loop throws.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DownLoadService.class.getName().equals(start.getComponent().getClassName()));
        // Robolectric only records startService, so the test creates the service with the captured
        // intent itself.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void splashOffersNewerVersionDownloadsItAndOffersInstall() throws Exception {
        TestSupport.startServer();
        StubServer.setUpgradeVersion("2.0");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog offer = newDialog(null);
            assertEquals("版本更新v2.0", text(offer, R.id.tv_title));
            assertEquals("检测到新版本,是否下载进行升级?", text(offer, R.id.tv_update_msg));
            download(offer);
            // While downloading, the cancel button offers to stop the download.
            assertEquals("取消下载", text(offer, R.id.btn_cancel));

            Dialog install = newDialog(offer);
            // The offer is closed by the time the install dialog appears.
            assertFalse(offer.isShowing());
            File apk = new File(FileUtil.CLIENT_ROOT, "xiangu.apk");
            // 2048 bytes is the size of the file the stub serves, so the whole file arrived.
            assertEquals(2048, apk.length());
            findText(install.getWindow().getDecorView(), "确定").performClick();
            assertEquals("file://" + apk.getPath(), shadowOf(splash).getNextStartedActivity().getDataString());

            // the finished notification, tapped, installs through DownloadReceiver
            NotificationManager nm = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification done = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("下载完成", done.tickerText.toString());
            // Sending the contentIntent stands for the user tapping the notification.
            done.contentIntent.send();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(apk.getPath(), installer.getData().getPath());
            // The installer intent carries the Android package MIME type.
            assertEquals("application/vnd.android.package-archive", installer.getType());
        } finally {
            StubServer.setUpgradeVersion("1.0");
        }
    }

    /** AppVersionCheckUtil: no offer for the same version; a forced one offers 退出, which closes the screen. */
    @Test
    public void manualCheckOffersOnlyNewerAndForcedRefusalExits() {
        TestSupport.startServer();
        Activity screen = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        // Cleared so that a non-null value below shows the check has answered.
        BaseDateConfig.setUpgradeInfo(null);
        new AppVersionCheckUtil(screen).checkUpdate();
        waitFor(() -> BaseDateConfig.getUpgradeInfo() != null); // the check has ended
        // The stub answers the app's own version, so no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
        // The second argument 1 gives the forced answer, which the wording and the 退出 button below
        // confirm.
        StubServer.setUpgradeVersion("1.1", 1);
        try {
            new AppVersionCheckUtil(screen).checkUpdate();
            Dialog offer = newDialog(null);
            assertEquals("系统需要升级才能正常运行，是否下载?", text(offer, R.id.tv_update_msg));
            assertEquals("退出", text(offer, R.id.btn_cancel));
            offer.findViewById(R.id.btn_cancel).performClick();
            // Refusing a forced upgrade finishes the screen.
            assertTrue(screen.isFinishing());
        } finally {
            StubServer.setUpgradeVersion("1.0");
        }
    }

    /** A download that can't reach its server, or finds no file there: the screen says so, and DownloadReceiver shows the error. */
    @Test
    public void failedDownloadIsTold() {
        Activity screen = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        OpenUpgradeDialog.DownDialogInfo info = new OpenUpgradeDialog.DownDialogInfo();
        // Port 1 has no listener here, so the connection is refused.
        info.url = "http://127.0.0.1:1/gone.apk";
        OpenUpgradeDialog upgrade = new OpenUpgradeDialog(screen, info);
        upgrade.setUpgradeCallback(new AppVersionCheckUtil(screen));
        upgrade.execute();
        Dialog offer = ShadowDialog.getLatestDialog();
        download(offer);
        // The offer closes once the download fails.
        waitFor(() -> !offer.isShowing());
        assertTrue(ShadowToast.showedToast("下载失败"));
        assertTrue(ShadowToast.showedToast("Connection refused"));

        // a server that answers 404: nothing was written, so it is a failure too
        TestSupport.startServer();
        // A path the stub doesn't serve, so it answers 404.
        info.url = BaseDateConfig.URL + "/files/gone.apk";
        // The same dialog object runs again with the new url and opens a new offer.
        upgrade.execute();
        Dialog missing = newDialog(offer);
        download(missing);
        waitFor(() -> ShadowToast.showedToast("HTTP 404 Not Found"));
    }

    /** Versions compare part by part as numbers: app 1.9 is older than 1.10, on the server and in a package on disk. */
    @Test
    public void versionsCompareAsNumbers() {
        TestSupport.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // The installed versionName is set through the shadow package manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        // As strings "1.9" sorts after "1.10", but compared part by part 9 < 10, so 1.10 is newer
        // and is offered.
        StubServer.setUpgradeVersion("1.10");
        Dialog offer;
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            offer = newDialog(null);
            assertEquals("版本更新v1.10", text(offer, R.id.tv_title));
        } finally {
            StubServer.setUpgradeVersion("1.0");
        }

        // A package archive at this path reports version 1.10; once it is stored as the upgrade
        // file, the next splash offers to install it rather than download.
        PackageInfo apk = new PackageInfo();
        apk.packageName = app.getPackageName();
        apk.versionName = "1.10";
        String path = new File(FileUtil.CLIENT_ROOT, "newer.apk").getPath();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, apk);
        new BaseDateConfig().setUpgradeFilePath(path);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Compared with the earlier offer so that only the new install dialog matches.
        Dialog install = newDialog(offer);
        assertNotNull(findText(install.getWindow().getDecorView(), "检测到有最新的应用程序，需要安装才能正常运行，是否安装？"));
    }

    /** Two finished downloads: each one's notification installs its own file. */
    @Test
    public void eachFinishedNotificationInstallsItsOwnFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileDownLoad.FileDownInfo first = new FileDownLoad.FileDownInfo(), second = new FileDownLoad.FileDownInfo();
        first.url = "http://127.0.0.1/files/first.apk";
        second.url = "http://127.0.0.1/files/second.apk";
        // Each enqueue returns an id that the notifier uses to find its file.
        String firstId = FileDownLoad.getInstance().enqueue(app, first);
        String secondId = FileDownLoad.getInstance().enqueue(app, second);
        DownloadNotifier notifier = new DownloadNotifier(app);
        // Progress 100 marks both downloads finished, each with its own notification.
        notifier.update(firstId, 100);
        notifier.update(secondId, 100);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by id.hashCode(); tapping the first must install first's
        // file, not the latest download.
        shadowOf(nm).getNotification(firstId.hashCode()).contentIntent.send();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(first.filepath, shadowOf(app).getNextStartedActivity().getData().getPath());
    }
}
