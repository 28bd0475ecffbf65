package com.ixmelia.ilock.android.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.service.GeolocationConfirmation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the app's local notifications, each on its NotificationChannels channel and under its own
 * id, so a new one does not replace an earlier one.
 */
public class Notifications {

    /** Above the ids of the foreground notifications (100, 101, 200). */
    private static final AtomicInteger lastId = new AtomicInteger(1000);

    public static void sendNotification(Context context, String title, String text) {
        sendNotification(context, title, text, NotificationChannels.INFO);
    }

    public static void sendNotification(Context context, String title, String text, NotificationChannels channel) {
        sendNotification(context, title, text, channel, NotificationCompat.COLOR_DEFAULT);
    }

    public static void sendNotification(Context context, String title, String text, NotificationChannels channel, int color) {
        sendNotification(context, title, text, channel, color, null, null);
    }

    /**
     * A GEOLOCATION_CONFIRMATION notification gets an action that starts GeolocationConfirmation
     * with the event of the extras ("geoEventType", "token", "deviceName"), the type under "type"
     * and this notification's id under "notificationFlag", so the confirmation can cancel it.
     */
    public static void sendNotification(Context context, String title, String text, NotificationChannels channel,
                                        int color, NotificationType type, Bundle extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel.getId(), channel.getChannelName(), channel.getImportance()));
        }
        int id = lastId.incrementAndGet();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getId())
                .setSmallIcon(R.drawable.geo_notification)
                .setColor(color)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        if (type == NotificationType.GEOLOCATION_CONFIRMATION) {
            Intent confirm = new Intent(context, GeolocationConfirmation.class)
                    .putExtra("type", extras.getSerializable("geoEventType"))
                    .putExtra("token", extras.getString("token"))
                    .putExtra("deviceName", extras.getString("deviceName"))
                    .putExtra("notificationFlag", id);
            int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            // The id as request code keeps the actions of several notifications apart.
            PendingIntent action = PendingIntent.getService(context, id, confirm, PendingIntent.FLAG_UPDATE_CURRENT | immutable);
            builder.addAction(R.drawable.geo_notification, context.getString(R.string.geo_zalacz), action);
        }
        manager.notify(id, builder.build());
    }
}
