/*
 * Request body that names a keypad by deviceAddr and a user by userId, together with the code and
 * its length; every field is set through setters after the empty constructor.
 */
package com.ixmelia.ilock.android.rest.dto;

/**
 * Body of keypad/addUserCode and keypad/removeUserCode: a user's code on the keypad at deviceAddr.
 */
public class UserCodeInfo {

    private int deviceAddr;
    private long userId;
    /**
     * len travels as its own field next to code; neither is derived from the other here, so the
     * caller sets both.
     */
    private int len;
    private String code;

    public UserCodeInfo() {
    }

    public int getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(int deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
