/*
 * A reader user: an id, an access level, a set of fingers and a set of keypad codes. It can be
 * parceled for passing between Android components. The parcel order is id, access ordinal, finger
 * list, code list, and the Parcel constructor reads them back in that order. The sets are rebuilt
 * as HashSets on read, so their element order is not kept.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReaderUser implements Parcelable {

    private long id;
    private Set<KeypadCodeInfo> keypadCodes;
    private AccessType access;
    private Set<Finger> fingers;

    public AccessType getAccess() {
        return access;
    }

    public void setAccess(AccessType access) {
        this.access = access;
    }

    public Set<Finger> getFingers() {
        return fingers;
    }

    public void setFingers(Set<Finger> fingers) {
        this.fingers = fingers;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Set<KeypadCodeInfo> getKeypadCodes() {
        return keypadCodes;
    }

    public void setKeypadCodes(Set<KeypadCodeInfo> keypadCodes) {
        this.keypadCodes = keypadCodes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // -1 marks a null access level; otherwise the ordinal is written, for example 1 for
        // LIMITED.
        dest.writeInt(this.access == null ? -1 : this.access.ordinal());
        // The sets are written through lists. A set's iteration order decides the list order; a
        // null set goes as a null list, which reads back as no fingers, or as null codes.
        List<Finger> fingerList = fingers == null ? null : new ArrayList<>(fingers);
        dest.writeTypedList(fingerList);
        dest.writeTypedList(keypadCodes == null ? null : new ArrayList<>(keypadCodes));
    }

    public ReaderUser() {
    }

    /**
     * Marked JsonIgnore so Jackson uses the public no-argument constructor and not this one.
     */
    @JsonIgnore
    protected ReaderUser(Parcel in) {
        this.id = in.readLong();
        int tmpAccess = in.readInt();
        // Indexes values() by the stored ordinal, and -1 restores null. The writer and reader must
        // use the same AccessType constant order.
        this.access = tmpAccess == -1 ? null : AccessType.values()[tmpAccess];
        List<Finger> fingerList = new ArrayList<>();
        in.readTypedList(fingerList, Finger.CREATOR);
        // Finger does not override equals here, so each parceled Finger stays a separate element
        // in the new set.
        this.fingers = new HashSet<>(fingerList);
        // createTypedArrayList allocates the list itself and returns null for the null marker.
        // That null is kept here, unlike the finger path, which always builds a set.
        List<KeypadCodeInfo> codeList = in.createTypedArrayList(KeypadCodeInfo.CREATOR);
        this.keypadCodes = codeList == null ? null : new HashSet<>(codeList);
    }

    @JsonIgnore
    public static final Creator<ReaderUser> CREATOR = new Creator<ReaderUser>() {
        @Override
        public ReaderUser createFromParcel(Parcel source) {
            return new ReaderUser(source);
        }

        @Override
        public ReaderUser[] newArray(int size) {
            return new ReaderUser[size];
        }
    };
}
