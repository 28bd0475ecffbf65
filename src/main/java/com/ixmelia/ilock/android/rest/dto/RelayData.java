/*
 * Identifies a relay assignment by device, finger, relay number and user. The assign flag is kept
 * for client-side use only. equals and hashCode cover the four identifying fields but not assign,
 * so two instances that differ only in assign are equal and keep a single entry in a HashSet.
 */
package com.ixmelia.ilock.android.rest.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

public class RelayData {

    private int deviceId;
    private int finger;
    private int relayNumber;
    private long userId;
    /**
     * Not written to or read from JSON, so instances built by Jackson always have false here.
     */
    @JsonIgnore
    private boolean assign;

    public RelayData() {
    }

    /**
     * Builds an instance that carries only the flag. Device, finger, relay and user all stay 0
     * until they are set.
     */
    public RelayData(boolean assign) {
        this.assign = assign;
    }

    public boolean isAssign() {
        return assign;
    }

    public void setAssign(boolean assign) {
        this.assign = assign;
    }

    public int getRelayNumber() {
        return relayNumber;
    }

    public void setRelayNumber(int relayNumber) {
        this.relayNumber = relayNumber;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getFinger() {
        return finger;
    }

    public void setFinger(int finger) {
        this.finger = finger;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelayData relayData = (RelayData) o;
        // Compares the same four fields that hashCode hashes. Both must change together, or equal
        // objects could land in different hash buckets.
        return relayNumber == relayData.relayNumber &&
                userId == relayData.userId &&
                finger == relayData.finger &&
                deviceId == relayData.deviceId;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the four values and combines them in the order listed.
        return Objects.hash(relayNumber, userId, finger, deviceId);
    }
}
