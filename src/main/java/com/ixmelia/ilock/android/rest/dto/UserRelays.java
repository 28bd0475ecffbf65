/*
 * Holds one allow flag for each of relays 1 to 4 of an app user; the empty constructor allows
 * none, since boolean fields start false, while createAllAllowed allows all four.
 */
package com.ixmelia.ilock.android.rest.dto;

/**
 * Which of the four relays an app user may drive.
 */
public class UserRelays {

    private boolean relay1;
    private boolean relay2;
    private boolean relay3;
    private boolean relay4;

    public UserRelays() {
    }

    public UserRelays(boolean relay1, boolean relay2, boolean relay3, boolean relay4) {
        this.relay1 = relay1;
        this.relay2 = relay2;
        this.relay3 = relay3;
        this.relay4 = relay4;
    }

    /**
     * Builds a new instance on each call, so a caller may change its flags without affecting any
     * other holder.
     */
    public static UserRelays createAllAllowed() {
        return new UserRelays(true, true, true, true);
    }

    public boolean isRelay1() {
        return relay1;
    }

    public void setRelay1(boolean relay1) {
        this.relay1 = relay1;
    }

    public boolean isRelay2() {
        return relay2;
    }

    public void setRelay2(boolean relay2) {
        this.relay2 = relay2;
    }

    public boolean isRelay3() {
        return relay3;
    }

    public void setRelay3(boolean relay3) {
        this.relay3 = relay3;
    }

    public boolean isRelay4() {
        return relay4;
    }

    public void setRelay4(boolean relay4) {
        this.relay4 = relay4;
    }
}
