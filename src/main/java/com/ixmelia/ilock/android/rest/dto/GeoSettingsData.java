/*
 * Geolocation settings. They hold an active flag, a confirmation flag, an event type, a centre
 * point with a radius, and for each of relays 1 to 4 one flag for entry and one for exit. The
 * class is a plain bean. Property names derived from the accessors keep the underscore, for
 * example entry_relay1 and exit_relay4, so a rename changes the mapped names.
 */
package com.ixmelia.ilock.android.rest.dto;

import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;

public class GeoSettingsData {

    private boolean active;

    private boolean confirmation;

    private GeolocationEventType type;

    /**
     * Latitude and longitude are stored as given, with no range check in this class.
     */
    private double latitude;

    private double longitude;

    private double radius;

    /**
     * Four entry flags followed by four exit flags, one per relay number 1 to 4. There is no list,
     * so a fifth relay would need new fields and accessors.
     */
    private boolean entry_relay1;
    private boolean entry_relay2;
    private boolean entry_relay3;
    private boolean entry_relay4;
    private boolean exit_relay1;
    private boolean exit_relay2;
    private boolean exit_relay3;
    private boolean exit_relay4;

    /**
     * Leaves every flag false, the coordinates and radius at 0, and the type null.
     */
    public GeoSettingsData() {
    }

    /**
     * Arguments run: active, confirmation, type, latitude, longitude, radius, then the entry flags
     * for relays 1 to 4, then the exit flags for relays 1 to 4. Eight booleans in a row compile
     * even when swapped, so check the order at each call.
     */
    public GeoSettingsData(boolean active, boolean confirmation, GeolocationEventType type, double latitude, double longitude, double radius, boolean entry_relay1, boolean entry_relay2, boolean entry_relay3, boolean entry_relay4, boolean exit_relay1, boolean exit_relay2, boolean exit_relay3, boolean exit_relay4) {
        this.active = active;
        this.confirmation = confirmation;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.entry_relay1 = entry_relay1;
        this.entry_relay2 = entry_relay2;
        this.entry_relay3 = entry_relay3;
        this.entry_relay4 = entry_relay4;
        this.exit_relay1 = exit_relay1;
        this.exit_relay2 = exit_relay2;
        this.exit_relay3 = exit_relay3;
        this.exit_relay4 = exit_relay4;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isConfirmation() {
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
    }

    public GeolocationEventType getType() {
        return type;
    }

    public void setType(GeolocationEventType type) {
        this.type = type;
    }

    public boolean isEntry_relay1() {
        return entry_relay1;
    }

    public void setEntry_relay1(boolean entry_relay1) {
        this.entry_relay1 = entry_relay1;
    }

    public boolean isEntry_relay2() {
        return entry_relay2;
    }

    public void setEntry_relay2(boolean entry_relay2) {
        this.entry_relay2 = entry_relay2;
    }

    public boolean isEntry_relay3() {
        return entry_relay3;
    }

    public void setEntry_relay3(boolean entry_relay3) {
        this.entry_relay3 = entry_relay3;
    }

    public boolean isEntry_relay4() {
        return entry_relay4;
    }

    public void setEntry_relay4(boolean entry_relay4) {
        this.entry_relay4 = entry_relay4;
    }

    public boolean isExit_relay1() {
        return exit_relay1;
    }

    public void setExit_relay1(boolean exit_relay1) {
        this.exit_relay1 = exit_relay1;
    }

    public boolean isExit_relay2() {
        return exit_relay2;
    }

    public void setExit_relay2(boolean exit_relay2) {
        this.exit_relay2 = exit_relay2;
    }

    public boolean isExit_relay3() {
        return exit_relay3;
    }

    public void setExit_relay3(boolean exit_relay3) {
        this.exit_relay3 = exit_relay3;
    }

    public boolean isExit_relay4() {
        return exit_relay4;
    }

    public void setExit_relay4(boolean exit_relay4) {
        this.exit_relay4 = exit_relay4;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Takes a float although the field and getRadius use double, so a radius passes through float
     * precision on the way in. For example, 100.1 is stored as 100.09999847412109.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
