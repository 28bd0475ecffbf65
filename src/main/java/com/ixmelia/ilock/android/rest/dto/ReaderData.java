/*
 * Pairs a reader's device address with a text description. ReaderDataSchedule holds the same two
 * fields plus an id and an active flag, and can be parceled.
 */
package com.ixmelia.ilock.android.rest.dto;

public class ReaderData {

    private int deviceAddress;

    private String description;

    public ReaderData() {
    }

    public ReaderData(int deviceAddress, String description) {
        this.deviceAddress = deviceAddress;
        this.description = description;
    }

    public int getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(int deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
