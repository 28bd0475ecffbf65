/*
 * Lists the app's screens: the ten constants given an explicit index are flagged as menu entries,
 * and every other constant gets index Integer.MAX_VALUE with the menu flag false.
 */
package com.ixmelia.ilock.android;

public enum FragmentType {
    SETTINGS(0),
    STATUS_PANEL(1),
    EVENT_LIST(2),
    USER_LIST(3),
    ADD_USER(4),
    READER_LIST(5),
    KEYPAD_LIST(6),
    SCHEDULE(7),
    GEOLOCATION(8),
    LOGIN(9),
    FINGER_PANEL,
    CODE_PANEL,
    SELECT_DEVICE,
    EDIT_USER,
    CHANGE_READER_NAME,
    SCHEDULE_ADD,
    SCHEDULE_EDIT,
    SCHEDULE_LIST,
    SCHEDULE_ASSIGN,
    SYSTEM_NAME,
    RELAY_PANEL,
    CHANGE_PASS,
    SYSTEM_TIME,
    BACKUP;


    final int index;
    final boolean menu;

    FragmentType(int index) {
        this.index = index;
        this.menu = true;
    }

    FragmentType() {
        // MAX_VALUE puts these constants after all menu entries in any ordering by index.
        this.index = Integer.MAX_VALUE;
        this.menu = false;
    }
}
