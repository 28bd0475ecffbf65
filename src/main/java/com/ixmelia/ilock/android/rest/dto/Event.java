/*
 * Carries one event log entry as Jackson builds it from JSON through the empty constructor and
 * setters, with its date and time decoded by the custom deserializers named on those two fields.
 */
package com.ixmelia.ilock.android.rest.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ixmelia.ilock.android.rest.dto.jackson.LocalDateDeserializer;
import com.ixmelia.ilock.android.rest.dto.jackson.LocalTimeDeserializer;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

/**
 * One entry of the unit's event log. Date and time arrive as objects, see the jackson package.
 */
public class Event {

    /**
     * A primitive, so an entry whose JSON has no id reads as 0.
     */
    private long id;
    /**
     * Jackson uses LocalDateDeserializer for this field instead of its default handling, so the
     * accepted JSON shape is set there; the time field below works the same way through
     * LocalTimeDeserializer.
     */
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate date;
    @JsonDeserialize(using = LocalTimeDeserializer.class)
    private LocalTime time;
    private String description;

    public Event() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public LocalTime getTime() {
        return time;
    }

    public void setTime(LocalTime time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
