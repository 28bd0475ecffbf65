/*
 * Holds four strings for data binding: an app time, a system time and a zone for each. Every field
 * starts as an empty string and changes only through its setter, which stores the value as given
 * without parsing or checks.
 */
package com.ixmelia.ilock.android.fragment.binding;

public class Times {
    private String appTime = "";
    private String systemTime = "";
    private String appZone = "";
    private String systemZone = "";

    public String getAppTime() {
        return appTime;
    }

    public void setAppTime(String appTime) {
        this.appTime = appTime;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getAppZone() {
        return appZone;
    }

    public void setAppZone(String appZone) {
        this.appZone = appZone;
    }

    public String getSystemZone() {
        return systemZone;
    }

    public void setSystemZone(String systemZone) {
        this.systemZone = systemZone;
    }
}
