/*
 * Holds a finger number with its device id and relay list, and can be parceled so it passes
 * between Android components. ReaderUser parcels sets of these. writeToParcel and the Parcel
 * constructor use the same order: finger, then deviceId, then the relay list, which is written
 * through Relay's own parcel format. The parcel members are marked JsonIgnore so Jackson skips
 * them.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class Finger implements Parcelable {

    @JsonIgnore
    public static final Creator<Finger> CREATOR = new Creator<Finger>() {
        @Override
        public Finger createFromParcel(Parcel in) {
            return new Finger(in);
        }

        @Override
        public Finger[] newArray(int size) {
            return new Finger[size];
        }
    };

    private int finger;
    private int deviceId;
    private List<Relay> relays;

    public List<Relay> getRelays() {
        return relays;
    }

    public void setRelays(List<Relay> relays) {
        this.relays = relays;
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
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(finger);
        dest.writeInt(deviceId);
        // A null relays list is written as a null-list marker instead of a count.
        dest.writeTypedList(relays);
    }

    public Finger() {
    }

    protected Finger(Parcel in) {
        this.finger = in.readInt();
        this.deviceId = in.readInt();
        // readTypedList fills an existing list, so a fresh one is made first. A null list written
        // by writeToParcel therefore reads back as empty, not as null.
        this.relays = new ArrayList<>();
        in.readTypedList(this.relays, Relay.CREATOR);
    }
}
