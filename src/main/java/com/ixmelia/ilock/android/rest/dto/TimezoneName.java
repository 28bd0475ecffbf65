package com.ixmelia.ilock.android.rest.dto;

/**
 * Body of system/setTimezoneWithDST: the IANA name of the zone.
 */
public class TimezoneName {

    private String timezone;

    public TimezoneName(String timezone) {
        this.timezone = timezone;
    }

    public String getTimezone() {
        return timezone;
    }
}
