package com.ixmelia.ilock.android.util;

/**
 * Notifications that carry an action; GEOLOCATION_CONFIRMATION asks the user to confirm a
 * geofence event.
 */
public enum NotificationType {
    GEOLOCATION_CONFIRMATION
}
