/*
 * Creates the notification channel on Android O and later, and posts notifications to it.
 * setNotificationChannel has to run before show on those versions, because notifications sent to a
 * channel that does not exist are not displayed. Each notification carries a PendingIntent that
 * opens the target activity in a new task.
 */
package com.teltator.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Message notifications: tapping one opens the target screen; a chat target gets the biz as its
 * "value__" extra. One notification per target and biz, replaced by the newest.
 */
public class RMNotify {
    /**
     * Channel id shared by the channel creation and every notification built in show.
     */
    private static final String CHANNEL_ID = "rm_message";

    public static void setNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat.from(context).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static void show(Context context, String title, String text, Class<?> target) {
        // Uses biz 0, so these calls share one notification per target class.
        show(context, title, text, target, 0);
    }

    public static void show(Context context, String title, String text, Class<?> target, int biz) {
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("value__", biz);
        // One id serves as both the PendingIntent request code and the notification id, e.g.
        // ChatActivity with biz 3 hashes the class name followed by 3, so a later message for that
        // pair replaces the earlier one.
        int id = (target.getName() + biz).hashCode();
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code; FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Uses the app's icon as the small icon; the notification is dismissed once tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
