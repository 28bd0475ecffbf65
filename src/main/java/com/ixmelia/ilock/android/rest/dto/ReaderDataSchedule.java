/*
 * A reader entry as used in a schedule: an optional id, the device address, a description and an
 * active flag. It can be parceled so it passes between Android components. The write and read
 * sides must list the fields in the same order, id, address, description, active, because a parcel
 * carries no field names and a mismatch shifts every value after it.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ReaderDataSchedule implements Parcelable {

    /**
     * Boxed so it can be null when the entry has no id. It goes through writeValue and readValue,
     * which tag the value's type and allow null.
     */
    private Integer id;
    private int deviceAddress;
    private String description;
    private boolean active;

    public ReaderDataSchedule() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeInt(this.deviceAddress);
        dest.writeString(this.description);
        // The flag is sent as a byte: 1 for true, 0 for false. On read, any nonzero byte becomes
        // true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    protected ReaderDataSchedule(Parcel in) {
        // The cast is sound because this slot was written by writeValue with an Integer or null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deviceAddress = in.readInt();
        this.description = in.readString();
        this.active = in.readByte() != 0;
    }

    @JsonIgnore
    public static final Creator<ReaderDataSchedule> CREATOR = new Creator<ReaderDataSchedule>() {
        @Override
        public ReaderDataSchedule createFromParcel(Parcel source) {
            return new ReaderDataSchedule(source);
        }

        @Override
        public ReaderDataSchedule[] newArray(int size) {
            return new ReaderDataSchedule[size];
        }
    };
}
