/*
 * Request body that names the notified user by senderId and picks language and delivery type from
 * one-value enums; a fresh instance has senderId 0 and both enums null until set.
 */
package com.ixmelia.ilock.android.rest.dto;

/**
 * Body of notification/setNotification and resetNotification: which user gets notified, in which
 * language and how.
 */
public class NotificationData {

    /**
     * Jackson writes enum constants by their names by default, so the value sent is "PL"; renaming
     * a constant changes what the server receives.
     */
    public enum Language {
        PL
    }

    public enum NotificationType {
        MAIL
    }

    private int senderId;
    private Language language;
    private NotificationType type;

    public NotificationData() {
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }
}
