/*
 * Bundles what the geolocation calls send about this phone; Jackson can fill it through the empty
 * constructor and setters, while callers build it with either the token-only or the full
 * constructor.
 */
package com.ixmelia.ilock.android.rest.dto;

import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;

/**
 * This phone as the unit's geolocation sees it: its name, whether geolocation is on, its geo token
 * and the event being reported.
 */
public class GeolocationClientData {

    private String deviceName;
    private boolean active;
    private String token;
    private GeolocationEventType type;

    public GeolocationClientData() {
    }

    /**
     * Only the token is set: deviceName and type stay null and active stays false, so a body built
     * this way carries just the token.
     */
    public GeolocationClientData(String token) {
        this.token = token;
    }

    /**
     * Sets all four fields at once with no checks, so a null name, token or type is kept as given.
     */
    public GeolocationClientData(String deviceName, boolean active, String token, GeolocationEventType type) {
        this.deviceName = deviceName;
        this.active = active;
        this.token = token;
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public GeolocationEventType getType() {
        return type;
    }

    public void setType(GeolocationEventType type) {
        this.type = type;
    }
}
