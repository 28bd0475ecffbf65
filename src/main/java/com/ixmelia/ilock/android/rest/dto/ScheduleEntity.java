/*
 * Carries a schedule as Jackson reads it from schedule/all and lets it move between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, or every later field is read from the wrong place. The three assigned lists
 * go through the CREATORs of ReaderUser, ReaderDataSchedule and KeypadDataSchedule, so those
 * classes must stay Parcelable. ScheduleData.of turns an instance into the string form sent back.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ixmelia.ilock.android.rest.dto.jackson.LocalDateDeserializer;
import com.ixmelia.ilock.android.rest.dto.jackson.LocalTimeDeserializer;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

import java.util.List;

/**
 * A schedule from schedule/all with the users, readers and keypads it is assigned to. Dates and
 * times arrive as objects, see the jackson package.
 */
public class ScheduleEntity implements Parcelable {

    private long id;
    private String name;
    /**
     * Shares ScheduleData's enum; its declaration order matters because the parcel stores the
     * ordinal.
     */
    private ScheduleData.ScheduleType type;
    /**
     * Decoded by LocalDateDeserializer rather than Jackson's default; a date absent from the JSON
     * stays null, and ScheduleData.of then keeps it null.
     */
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate startDate;
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate endDate;
    /**
     * Same for both times through LocalTimeDeserializer; ScheduleData.of later cuts them to hours
     * and minutes.
     */
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    private LocalTime startTime;
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    private LocalTime endTime;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    /**
     * These lists stay null when absent from the JSON; the parcel code keeps null apart from an
     * empty list, since writeTypedList marks null separately and createTypedArrayList gives null
     * back for it.
     */
    private List<ReaderUser> userList;
    private List<ReaderDataSchedule> readerList;
    private List<KeypadDataSchedule> keypadList;

    public ScheduleEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScheduleData.ScheduleType getType() {
        return type;
    }

    public void setType(ScheduleData.ScheduleType type) {
        this.type = type;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public LocalTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalTime startTime) {
        this.startTime = startTime;
    }

    public LocalTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalTime endTime) {
        this.endTime = endTime;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public List<ReaderUser> getUserList() {
        return userList;
    }

    public void setUserList(List<ReaderUser> userList) {
        this.userList = userList;
    }

    public List<ReaderDataSchedule> getReaderList() {
        return readerList;
    }

    public void setReaderList(List<ReaderDataSchedule> readerList) {
        this.readerList = readerList;
    }

    public List<KeypadDataSchedule> getKeypadList() {
        return keypadList;
    }

    public void setKeypadList(List<KeypadDataSchedule> keypadList) {
        this.keypadList = keypadList;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor. A null type is written as -1, otherwise as
        // its ordinal; dates and times go as Serializable, so null stays null.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        dest.writeSerializable(this.startTime);
        dest.writeSerializable(this.endTime);
        // The days go as one array in Monday to Sunday order; the constructor reads index 0 as
        // Monday through 6 as Sunday, so both sides must keep this order.
        dest.writeBooleanArray(new boolean[]{monday, tuesday, wednesday, thursday, friday, saturday, sunday});
        // Each element is written by its own writeToParcel, but reading uses the base-type
        // CREATORs, so a Reader or Keypad instance placed in these lists comes back as
        // ReaderDataSchedule or KeypadDataSchedule.
        dest.writeTypedList(this.userList);
        dest.writeTypedList(this.readerList);
        dest.writeTypedList(this.keypadList);
    }

    protected ScheduleEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        int tmpType = in.readInt();
        // Reverses the type encoding: with the constants declared as DAYSOFWEEK then PERIOD, a
        // stored 1 gives PERIOD and -1 gives null, and reordering the constants would make a
        // stored ordinal read back as the other type.
        this.type = tmpType == -1 ? null : ScheduleData.ScheduleType.values()[tmpType];
        // readSerializable returns null where null was written, so absent dates and times survive
        // the round trip; the casts hold because only these types are written in these slots.
        this.startDate = (LocalDate) in.readSerializable();
        this.endDate = (LocalDate) in.readSerializable();
        this.startTime = (LocalTime) in.readSerializable();
        this.endTime = (LocalTime) in.readSerializable();
        // createBooleanArray returns the seven-element array written above; the indexing below
        // relies on exactly that length.
        boolean[] days = in.createBooleanArray();
        this.monday = days[0];
        this.tuesday = days[1];
        this.wednesday = days[2];
        this.thursday = days[3];
        this.friday = days[4];
        this.saturday = days[5];
        this.sunday = days[6];
        this.userList = in.createTypedArrayList(ReaderUser.CREATOR);
        this.readerList = in.createTypedArrayList(ReaderDataSchedule.CREATOR);
        this.keypadList = in.createTypedArrayList(KeypadDataSchedule.CREATOR);
    }

    @JsonIgnore
    public static final Creator<ScheduleEntity> CREATOR = new Creator<ScheduleEntity>() {
        @Override
        public ScheduleEntity createFromParcel(Parcel source) {
            return new ScheduleEntity(source);
        }

        @Override
        public ScheduleEntity[] newArray(int size) {
            return new ScheduleEntity[size];
        }
    };
}
