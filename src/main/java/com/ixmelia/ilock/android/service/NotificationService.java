/*
 * Started service that does one job per start command: it reads the message and channel extras,
 * posts them through Notifications.sendNotification under the app's title, and ends.
 */
package com.ixmelia.ilock.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.util.NotificationChannels;
import com.ixmelia.ilock.android.util.Notifications;

/**
 * Posts the "message" extra as a notification on the "channel" extra's channel, then stops.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel extra must be a NotificationChannels value put as Serializable; a missing
        // extra yields null.
        Notifications.sendNotification(this, getString(R.string.ilockNotificationTitle),
                intent.getStringExtra("message"), (NotificationChannels) intent.getSerializableExtra("channel"));
        // stopSelf(startId) stops the service only if no newer start arrived meanwhile, so
        // overlapping requests each get posted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
