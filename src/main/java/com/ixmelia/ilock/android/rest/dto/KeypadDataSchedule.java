/*
 * A keypad entry as used in a schedule: an optional id, the keypad address, a description and an
 * active flag. It can be parceled so it passes between Android components. writeToParcel and the
 * Parcel constructor must keep the same field order: id, address, description, active. Changing
 * one without the other makes every later field read the wrong bytes.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class KeypadDataSchedule implements Parcelable {

    /**
     * Boxed so an entry that has no id yet can hold null. writeValue records the value's type
     * along with it, which lets null go through the parcel.
     */
    private Integer id;
    private int keypadAddress;
    private String description;
    private boolean active;

    public KeypadDataSchedule() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getKeypadAddress() {
        return keypadAddress;
    }

    public void setKeypadAddress(int keypadAddress) {
        this.keypadAddress = keypadAddress;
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
     * Returns 0 because none of the parceled fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeInt(this.keypadAddress);
        dest.writeString(this.description);
        // The active flag goes as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    protected KeypadDataSchedule(Parcel in) {
        // readValue returns Object. The cast holds because writeValue stored either an Integer or
        // null in this slot.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.keypadAddress = in.readInt();
        this.description = in.readString();
        this.active = in.readByte() != 0;
    }

    @JsonIgnore
    public static final Creator<KeypadDataSchedule> CREATOR = new Creator<KeypadDataSchedule>() {
        @Override
        public KeypadDataSchedule createFromParcel(Parcel source) {
            return new KeypadDataSchedule(source);
        }

        @Override
        public KeypadDataSchedule[] newArray(int size) {
            return new KeypadDataSchedule[size];
        }
    };
}
