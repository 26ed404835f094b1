/*
 * The constructor gets the NotificationManager and makes sure the channel exists. showNotification
 * builds the notification with the channel-aware builder on Android 8.0 and later, then posts it
 * under the instance's fixed id.
 */
package com.briveto.yonggongbao.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.briveto.yonggongbao.store.AppConstants;

/**
 * Posts one notification, under the id given, on the app's message channel (created on first use
 * from Android 8.0).
 */
public class NotificationHelper {

    private final Context context;
    private final int notificationId;
    private final NotificationManager manager;

    public NotificationHelper(Context context, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created only when absent. From Android 8.0 a notification posted to a channel that does
        // not exist is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(AppConstants.NOTIFICATION_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(AppConstants.NOTIFICATION_CHANNEL_ID,
                    "消息通知", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public void showNotification(PendingIntent intent, int smallIcon, String ticker, String title, String content,
                                 boolean sound, boolean vibrate, boolean lights) {
        // The channel id is only passed from Android 8.0; older versions use the plain builder.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, AppConstants.NOTIFICATION_CHANNEL_ID)
                : new Notification.Builder(context);
        // Each true flag ORs in one system default; sound and lights alone give DEFAULT_SOUND |
        // DEFAULT_LIGHTS. From Android 8.0 the channel's settings take over.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setWhen(System.currentTimeMillis());
        // Posting again under the same id replaces the notification already shown instead of
        // adding another.
        manager.notify(notificationId, builder.build());
    }
}
