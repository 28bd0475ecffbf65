package com.ixmelia.ilock.android.rest.dto;

/**
 * Answer of notification/checkNotification: whether the user gets mail notifications.
 */
public class NotificationResult {

    private boolean result;

    public NotificationResult() {
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
