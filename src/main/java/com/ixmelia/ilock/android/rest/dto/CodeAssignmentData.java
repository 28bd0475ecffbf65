/*
 * Bean that ties a user id to a relay number on a device. Jackson maps deviceId, userId and
 * relayNumber. The assign flag stays on the client side only.
 */
package com.ixmelia.ilock.android.rest.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class CodeAssignmentData {

    private int deviceId;
    private long userId;
    private int relayNumber;
    /**
     * Excluded from JSON, so an instance built by Jackson always has assign false.
     */
    @JsonIgnore
    private boolean assign;

    public CodeAssignmentData() {
    }

    /**
     * Leaves the device id, user id and relay number at zero; callers fill them in through the
     * setters.
     */
    public CodeAssignmentData(boolean assign) {
        this.assign = assign;
    }

    public CodeAssignmentData(int deviceId, long userId, int relayNumber) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.relayNumber = relayNumber;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getRelayNumber() {
        return relayNumber;
    }

    public void setRelayNumber(int relayNumber) {
        this.relayNumber = relayNumber;
    }

    public boolean isAssign() {
        return assign;
    }

    public void setAssign(boolean assign) {
        this.assign = assign;
    }
}
