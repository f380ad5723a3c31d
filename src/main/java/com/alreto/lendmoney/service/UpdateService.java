/*
 * Runs the same download as the update dialog, but from a service that reports through a
 * notification. onStartCommand reads the url, version text and title resource id from the intent
 * and builds the notification, using a low-importance channel on API 26 and above. It then starts
 * UpdateAppManager.download with an UpdateAppHttpUtil. The callback updates one notification by a
 * fixed id. On success it removes the notification and launches the installer; on failure it marks
 * the notification failed. Both paths stop the service.
 */
package com.alreto.lendmoney.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.alreto.lendmoney.HttpManager;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.UpdateAppManager;
import com.alreto.lendmoney.utils.UpdateAppHttpUtil;

import java.io.File;

/**
 * 后台下载新版本 (extras "updateurl", "newversion", "titleId"), 通知栏显示进度, 下载完成后请求安装。
 */
public class UpdateService extends Service {
    /**
     * Used by every notify and by the final cancel, so each update replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 0x7d;
    private static final String CHANNEL_ID = "update";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is no url to fetch, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("updateurl");
        final String version = intent.getStringExtra("newversion");
        // Falls back to the app name when the caller passes no titleId.
        String title = getString(intent.getIntExtra("titleId", R.string.app_name));
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final Notification.Builder builder;
        // From API 26 a notification must name a channel. Creating a channel with an id that
        // already exists does not make a second channel, so repeated starts reuse it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title).setOngoing(true);

        UpdateAppManager.download(new UpdateAppHttpUtil(), url, new HttpManager.FileCallback() {
            // Last percent shown. It starts at -1, so the first progress report is posted.
            private int percent = -1;

            @Override
            public void onBefore() {
                builder.setContentText("正在下载 " + version).setProgress(100, 0, false);
                manager.notify(NOTIFICATION_ID, builder.build());
            }

            @Override
            public void onProgress(float progress, long total) {
                int now = Math.round(progress * 100);
                // Posts only when the whole percent changes. For example, 0.371 and 0.374 both
                // round to 37, so the second report is skipped.
                if (now != percent) {
                    percent = now;
                    builder.setContentText("已下载 " + now + "%").setProgress(100, now, false);
                    manager.notify(NOTIFICATION_ID, builder.build());
                }
            }

            @Override
            public void onError(String error) {
                // setProgress(0, 0, false) removes the bar, and setOngoing(false) lets the user
                // swipe the failure notice away; it stays after stopSelf.
                builder.setContentText("下载失败").setProgress(0, 0, false).setOngoing(false);
                manager.notify(NOTIFICATION_ID, builder.build());
                stopSelf();
            }

            @Override
            public void onResponse(File file) {
                // The progress notification is removed before the installer opens. The service
                // itself is the context, which is why installApk adds FLAG_ACTIVITY_NEW_TASK.
                manager.cancel(NOTIFICATION_ID);
                UpdateAppManager.installApk(UpdateService.this, file);
                stopSelf();
            }
        });
        // If the process is killed mid-download, the system does not recreate the service, so the
        // download is not resumed.
        return START_NOT_STICKY;
    }
}
