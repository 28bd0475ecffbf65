/*
 * Mutable holder for the descriptive parts of a time zone: a time name, a zone name and an offset.
 * All three are kept as strings and stored unparsed, so the offset keeps whatever format the
 * producer sent.
 */
package com.ixmelia.ilock.android.rest.dto;

public class TimeZoneFull {

    private String timeName;

    private String timeZoneName;

    private String offset;

    /**
     * The no-argument constructor leaves all three fields null, so a mapper can fill them through
     * the setters.
     */
    public TimeZoneFull() {
    }

    public TimeZoneFull(String timeName, String timeZoneName, String offset) {
        this.timeName = timeName;
        this.timeZoneName = timeZoneName;
        this.offset = offset;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
