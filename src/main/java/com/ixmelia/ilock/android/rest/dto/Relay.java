/*
 * Holds a relay number, a comment and an open time, and can be parceled. Finger writes its relay
 * list through this class's writeToParcel and rebuilds the list with CREATOR. writeToParcel and
 * the Parcel constructor share the order: number, comment, openTime.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Relay implements Parcelable {

    private int number;
    private String comment;
    private int openTime;

    public Relay() {
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public int getOpenTime() {
        return openTime;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
        // writeString accepts null, so a missing comment comes back as null after the round trip.
        dest.writeString(this.comment);
        dest.writeInt(this.openTime);
    }

    /**
     * Protected; other code creates instances from a parcel through CREATOR.
     */
    protected Relay(Parcel in) {
        this.number = in.readInt();
        this.comment = in.readString();
        this.openTime = in.readInt();
    }

    @JsonIgnore
    public static final Creator<Relay> CREATOR = new Creator<Relay>() {
        @Override
        public Relay createFromParcel(Parcel source) {
            return new Relay(source);
        }

        @Override
        public Relay[] newArray(int size) {
            return new Relay[size];
        }
    };
}
