/*
 * Holds a schedule in the string form that the add and update calls send. The static of copies a
 * parsed ScheduleEntity field by field, turning its dates and times into text with the two shared
 * formatters, and setters can then change any field before the body is sent. Type and day flags
 * pass through unchanged.
 */
package com.ixmelia.ilock.android.rest.dto;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Body of schedule/add and schedule/update: dates as "yyyy-MM-dd" and times as "HH:mm" strings.
 */
public class ScheduleData {

    /**
     * ScheduleEntity uses this same enum for its type, so both classes share these constants and
     * their declaration order.
     */
    public enum ScheduleType {
        DAYSOFWEEK, PERIOD
    }

    /**
     * DateTimeFormatter is immutable, so one static instance serves every call; this pattern pads
     * month and day to two digits.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * HH is the 24-hour clock and seconds are dropped: a time of 7:05:30 becomes "07:05", and
     * 19:00 stays "19:00".
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * A primitive, so a body built with the empty constructor carries 0 unless an id is set.
     */
    private long scheduleID;
    private String name;
    private ScheduleType type;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;

    public ScheduleData() {
    }

    /**
     * The form data of a schedule from schedule/all. A schedule without a name gets emptyName, an
     * absent date or time stays null.
     */
    public static ScheduleData of(ScheduleEntity schedule, String emptyName) {
        // Each date and time is checked for null before formatting because format does not take
        // null; an absent end date therefore reaches the body as null rather than as text.
        ScheduleData data = new ScheduleData();
        data.setScheduleID(schedule.getId());
        // Only null is replaced: an empty name from the server stays empty and does not get
        // emptyName.
        data.setName(schedule.getName() == null ? emptyName : schedule.getName());
        data.setType(schedule.getType());
        data.setStartDate(schedule.getStartDate() == null ? null : DATE.format(schedule.getStartDate()));
        data.setEndDate(schedule.getEndDate() == null ? null : DATE.format(schedule.getEndDate()));
        data.setStartTime(schedule.getStartTime() == null ? null : TIME.format(schedule.getStartTime()));
        data.setEndTime(schedule.getEndTime() == null ? null : TIME.format(schedule.getEndTime()));
        // The seven day flags are copied one for one whatever the type, so a PERIOD schedule still
        // carries whatever day flags the server sent.
        data.setMonday(schedule.isMonday());
        data.setTuesday(schedule.isTuesday());
        data.setWednesday(schedule.isWednesday());
        data.setThursday(schedule.isThursday());
        data.setFriday(schedule.isFriday());
        data.setSaturday(schedule.isSaturday());
        data.setSunday(schedule.isSunday());
        return data;
    }

    public long getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(long scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScheduleType getType() {
        return type;
    }

    public void setType(ScheduleType type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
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
}
