/*
 * Plain data holder for a time reading: a time zone identifier, the time as text, and a nested
 * TimeZoneFull with further zone details. Each is exposed through a getter and setter pair with no
 * validation.
 */
package com.ixmelia.ilock.android.rest.dto;

public class TimeData {

    private String timezone;

    private String timeString;

    private TimeZoneFull timezoneExtended;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public TimeZoneFull getTimezoneExtended() {
        return timezoneExtended;
    }

    public void setTimezoneExtended(TimeZoneFull timezoneExtended) {
        this.timezoneExtended = timezoneExtended;
    }
}
