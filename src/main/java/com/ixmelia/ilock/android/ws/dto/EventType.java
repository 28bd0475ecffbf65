/*
 * Maps each event kind to the numeric code given in its constructor, which getNum returns
 * unchanged.
 */
package com.ixmelia.ilock.android.ws.dto;

public enum EventType {

    OK(0x80),
    ERROR(0x81),
    RECOGNIZED(0x88),
    NOT_RECOGNIZED(0x89),
    ENROLLED(0x8e),
    TIMEOUT(0x8f),
    IDS_USED(0x86),
    REMOTE(0xFF);

    private final Integer num;

    EventType(Integer ordinal) {
        this.num = ordinal;
    }

    public Integer getNum() {
        return num;
    }

}
