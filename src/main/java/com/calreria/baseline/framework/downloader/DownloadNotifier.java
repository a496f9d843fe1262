/*
 * Shows one progress notification per download, keyed by the hash of the file id, using a custom
 * layout with an icon, a title, percent text and a bar. update() reads the file's FileDownInfo
 * from the FileDownLoad singleton and ignores calls whose progress has not risen. At 100 or more
 * it switches the click action so that DownloadReceiver installs the finished file. cancel()
 * removes the notification and forgets the last progress for that id.
 */
package com.calreria.baseline.framework.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calreria.baseline.R;

import java.util.HashMap;

public final class DownloadNotifier {

    public static final int STATUS_FINISH = 1;
    public static final int STATUS_NO_FINISH = 0;
    private NotificationManager mNotificationManager;
    private long when;
    private Context context;
    /**
     * Holds the last progress drawn for each file id. An entry is removed on completion or on
     * cancel, so the next update for that id is always drawn.
     */
    private final HashMap<String, Integer> lastProgress = new HashMap<String, Integer>();

    public DownloadNotifier(Context context) {
        this.context = context;
        when = System.currentTimeMillis();
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(String fileid) {
        mNotificationManager.cancel(fileid.hashCode());
        lastProgress.remove(fileid);
    }

    public void update(String fileid, int progress) {
        if (lastProgress.containsKey(fileid)) {
            // 进度未增加时不刷新通知
            int PreProgress = lastProgress.get(fileid).intValue();
            // Example: after 40 has been drawn, a second 40 or a 35 returns here without touching
            // the notification.
            if (progress <= PreProgress) {
                return;
            }
        }
        lastProgress.put(fileid, Integer.valueOf(progress));

        FileDownLoad.FileDownInfo fileDownInfo = FileDownLoad.getInstance().getFileDownInfo(fileid);
        // 进度为0时重新记录当前时间
        if (progress == 0) {
            // All files share this timestamp, so a 0 from any download resets the time shown on
            // every later notification.
            when = System.currentTimeMillis();
        }

        //默认icon和文字
        int icon = R.drawable.ic_launcher;
        String text = "";
        // 如果文件信息不为空,绑定通知图标和文字
        if (null != fileDownInfo) {
            icon = (0!=fileDownInfo.notifyIcon)?fileDownInfo.notifyIcon :R.drawable.ic_launcher;
            text = fileDownInfo.notifyText;
        }
        if (progress >= 100) {
            // Removing the entry here lets a restarted download be drawn again from 0.
            lastProgress.remove(fileid);
            text+="下载完成";
        } else {
            text+="下载中...";
        }
        // 创建通知
        Notification notification = new Notification(android.R.drawable.stat_sys_download_done,text, when);
        //通知消息
        Intent notificationIntent = new Intent(context, DownloadReceiver.class);
        notificationIntent.setAction(DownloadReceiver.ACTION_NOTIFY_LOADING);
        // 点击后自动清除通知
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Tapping a finished download sends the complete action with the saved file path instead
        // of the loading action.
        if(progress >= 100){
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationIntent.setAction(DownloadReceiver.ACTION_NOTIFY_COMPLETE);
            notificationIntent.putExtra(DownloadReceiver.EXTRA_COMPLETE_PATH, FileDownLoad.getInstance().getFilepath(fileid));
        }

        // The request code is the notification id, so each file keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only replaces that file's extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, fileid.hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // 自定义通知布局
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.comm_upgrade_notification);
        contentView.setImageViewResource(R.id.iv_logo, icon);
        contentView.setTextViewText(R.id.tv_titleNotification, text);

        contentView.setTextViewText(R.id.tv_progressBarText, progress + "%");
        contentView.setProgressBar(R.id.pb_loadNotification, 100,
                 progress, false);
        notification.contentView = contentView;
        // 发出通知
        mNotificationManager.notify(fileid.hashCode(), notification);
    }

}
