/*
 * Plain bean that holds a device identifier string, a user id and a finger number.
 */
package com.ixmelia.ilock.android.rest.dto;

public class EnrollData {

    private String device;
    private long user;
    private int finger;

    public EnrollData() {
    }

    /**
     * The user id is taken as an int and widened into the long field. Ids beyond the int range
     * must go through setUser.
     */
    public EnrollData(String device, int user, int finger) {
        this.device = device;
        this.user = user;
        this.finger = finger;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    public int getFinger() {
        return finger;
    }

    public void setFinger(int finger) {
        this.finger = finger;
    }
}
