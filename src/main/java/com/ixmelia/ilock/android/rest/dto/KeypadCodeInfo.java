package com.ixmelia.ilock.android.rest.dto;

import java.util.List;

/**
 * A user's code on one keypad: its length and the relays it drives. Null relays mean no active
 * code.
 */
public class KeypadCodeInfo {

    private int deviceId;
    private int length;
    private List<Relay> relays;

    public KeypadCodeInfo() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<Relay> getRelays() {
        return relays;
    }

    public void setRelays(List<Relay> relays) {
        this.relays = relays;
    }
}
