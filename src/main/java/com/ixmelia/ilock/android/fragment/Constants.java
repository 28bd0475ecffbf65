/*
 * Holds public string constants used as shared keys, names and identifiers for iLock app
 * components; nothing in this class reads them, so their meaning is set by whichever code passes
 * them along.
 */
package com.ixmelia.ilock.android.fragment;

public class Constants {
    public static final String START_PROGRESS = "ilock_start_progress";
    public static final String STOP_PROGRESS = "ilock_stop_progress";
    public static final String USER_ID = "ilock_user_id";
    public static final String SSID = "iLock_SSID";
    public static final String SYSTEM = "iLock_IP";
    public static final String PIN_STATE = "iLock_PinState";
    public static final String SEARCH_SYSTEM = "ilock_search_system";
    public static final String DEFAULT_PASS = "ilock_change_def_pass";
    public static final String OPEN_LOGIN = "ilock_open_login";
    public static final String STOP_SEARCH = "stop_search";
    public static final String FIND_DEVICE = "findDevice";
}
