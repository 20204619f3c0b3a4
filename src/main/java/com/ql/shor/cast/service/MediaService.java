/*
 * A start-only service that, on API 26 and above, creates a notification channel and promotes
 * itself to the foreground when created. The notification shows the app name and icon and, when
 * tapped, opens the app's launch activity if one exists. Below API 26 the service just runs as a
 * plain started service, and binding is not supported.
 */
package com.ql.shor.cast.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ql.shor.R;

public class MediaService extends Service {
    /**
     * The builder and the channel use this same ID, so the notification is posted on the channel
     * created below.
     */
    private final String NOTIFICATION_CHANNEL_ID = "com.cast.MediaService";
    private final String NOTIFICATION_CHANNEL_NAME = "com.cast.channel_name";
    private final String NOTIFICATION_CHANNEL_DESC = "com.cast.channel_desc";

    @Override
    public void onCreate() {
        super.onCreate();
        startNotification();
    }

    public void startNotification() {
        // NotificationChannel only exists from API 26, so older devices return here without
        // calling startForeground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The launch intent is null if the package has no launcher activity; the content intent is
        // then null and tapping does nothing. FLAG_IMMUTABLE is required for PendingIntents from
        // API 31.
        PendingIntent pendingIntent = intent == null ? null
                : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.logo)).setSmallIcon(R.mipmap.logo)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("投屏服务运行中")
                        .setContentIntent(pendingIntent).build();
        //创建通知通道
        NotificationChannel notificationChannel =
                new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel must exist before startForeground posts the notification on it.
        notificationManager.createNotificationChannel(notificationChannel);
        // The foreground notification ID must be nonzero; 1 is fixed, so every call reuses the
        // same notification slot.
        startForeground(1, notification);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients can only start this service, not bind to it.
        return null;
    }
}
