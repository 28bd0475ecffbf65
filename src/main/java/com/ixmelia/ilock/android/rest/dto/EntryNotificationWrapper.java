/*
 * Wraps one boolean flag as an object so it serializes as a nested field. RelayDescription holds
 * it, and its NON_NULL rule omits the wrapper when it is unset.
 */
package com.ixmelia.ilock.android.rest.dto;

public class EntryNotificationWrapper {

    private boolean notificationActivity;

    public EntryNotificationWrapper() {
    }

    public EntryNotificationWrapper(boolean notificationActivity) {
        this.notificationActivity = notificationActivity;
    }

    public boolean isNotificationActivity() {
        return notificationActivity;
    }

    public void setNotificationActivity(boolean notificationActivity) {
        this.notificationActivity = notificationActivity;
    }
}
