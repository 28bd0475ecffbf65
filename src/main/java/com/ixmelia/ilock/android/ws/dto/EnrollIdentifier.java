package com.ixmelia.ilock.android.ws.dto;

/**
 * Result of a finger enrolment pushed over the socket, e.g. {"type": "ENROLLED"}.
 */
public class EnrollIdentifier {

    private EventType type;

    public EnrollIdentifier() {
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }
}
