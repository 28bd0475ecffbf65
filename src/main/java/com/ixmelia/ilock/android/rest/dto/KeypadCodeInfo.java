/*
 * A user's keypad code that travels both as JSON and as a Parcel. Jackson fills it through the
 * no-argument constructor and the setters. Android rebuilds it through CREATOR, which calls the
 * Parcel constructor. @JsonIgnore keeps the Parcelable members out of the JSON.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A user's code on one keypad: its length and the relays it drives. Null relays mean no active
 * code.
 */
public class KeypadCodeInfo implements Parcelable {

    /**
     * Android uses CREATOR to unparcel instances. Each one is rebuilt by the protected
     * constructor, which reads the fields in the order writeToParcel wrote them.
     */
    @JsonIgnore
    public static final Creator<KeypadCodeInfo> CREATOR = new Creator<KeypadCodeInfo>() {
        @Override
        public KeypadCodeInfo createFromParcel(Parcel in) {
            return new KeypadCodeInfo(in);
        }

        @Override
        public KeypadCodeInfo[] newArray(int size) {
            return new KeypadCodeInfo[size];
        }
    };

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

    @Override
    @JsonIgnore
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // The order deviceId, length, relays must match the Parcel constructor. Null relays stay null.
        dest.writeInt(deviceId);
        dest.writeInt(length);
        dest.writeTypedList(relays);
    }

    protected KeypadCodeInfo(Parcel in) {
        this.deviceId = in.readInt();
        this.length = in.readInt();
        // Relay.CREATOR rebuilds each list item. The list comes back null when a null list was
        // written.
        this.relays = in.createTypedArrayList(Relay.CREATOR);
    }
}
