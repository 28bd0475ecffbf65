/*
 * Lists the channels that Notifications posts on. On Android O and later, Notifications creates
 * the named channel from its id, name and importance just before each post, so no separate setup
 * step is needed.
 */
package com.ixmelia.ilock.android.util;

import android.app.NotificationManager;

/**
 * The app's notification channels: id, shown name and importance of each.
 */
public enum NotificationChannels {
    INFO("ilock_info", "Information", NotificationManager.IMPORTANCE_DEFAULT),
    WARNING("ilock_warning", "Warnings", NotificationManager.IMPORTANCE_DEFAULT),
    ERROR("ilock_error", "Errors", NotificationManager.IMPORTANCE_HIGH),
    WYJSCIE("ilock_geolocation", "Geolocation", NotificationManager.IMPORTANCE_HIGH),
    DEBUG_3("ilock_debug", "Debug", NotificationManager.IMPORTANCE_MIN);

    /**
     * Once a channel with this id exists on a device, Android keeps its first importance, so
     * changing a channel's importance only takes effect under a new id.
     */
    private final String id;
    private final String channelName;
    private final int importance;

    NotificationChannels(String id, String channelName, int importance) {
        this.id = id;
        this.channelName = channelName;
        this.importance = importance;
    }

    public String getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getImportance() {
        return importance;
    }
}
