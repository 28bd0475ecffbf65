/*
 * Relay configuration: relay number, time, description, type and active flag, plus an optional
 * entry notification and logic inversion. Because of NON_NULL, unset object fields are left out of
 * JSON instead of being sent as null. Sorting orders by relay number alone. Two static
 * data-binding adapters convert an int to and from the android:text of a TextView.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RelayDescription implements Comparable<RelayDescription> {

    /**
     * Null unless set. The NON_NULL rule then omits it from JSON.
     */
    private EntryNotificationWrapper entryNotification;

    private LogicInversion logicInversion;

    private int relay;

    private int time;

    private String description;

    private RelayType type;

    private boolean active;

    public RelayDescription() {
    }

    public RelayDescription(int relay, int time, String description, RelayType type, boolean active) {
        this.relay = relay;
        this.time = time;
        this.description = description;
        this.type = type;
        this.active = active;
    }

    public int getRelay() {
        return relay;
    }

    public void setRelay(int relay) {
        this.relay = relay;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RelayType getType() {
        return type;
    }

    public void setType(RelayType type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public EntryNotificationWrapper getEntryNotification() {
        return entryNotification;
    }

    public void setEntryNotification(EntryNotificationWrapper entryNotification) {
        this.entryNotification = entryNotification;
    }

    public LogicInversion getLogicInversion() {
        return logicInversion;
    }

    public void setLogicInversion(LogicInversion logicInversion) {
        this.logicInversion = logicInversion;
    }

    @Override
    public int compareTo(RelayDescription relayDescription) {
        // Integer.compare gives the sign without the overflow risk of subtracting. Entries with
        // the same relay number compare as 0 even when their other fields differ.
        return Integer.compare(this.relay, relayDescription.relay);
    }

    @JsonIgnore
    @InverseBindingAdapter(attribute = "android:text")
    public static int getText(TextView textView) {
        try {
            return Integer.parseInt(textView.getText().toString());
        } catch (NumberFormatException e) {
            return 3;
        }
    }

    @JsonIgnore
    @BindingAdapter("android:text")
    public static void setText(TextView textView, int text) {
        // The int is turned into a String first. Passing an int straight to setText would make
        // TextView treat it as a string resource id.
        textView.setText(Integer.toString(text));
    }

    /**
     * Relay categories. With Jackson's defaults they serialize by constant name, so renaming a
     * constant changes the JSON value.
     */
    public enum RelayType {
        DOOR, GARAGE, WINDOW, ALARM, ENTRY_GATE, ROLLER_SHUTTERS, OTHER
    }
}
