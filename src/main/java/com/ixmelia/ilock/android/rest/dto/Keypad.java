package com.ixmelia.ilock.android.rest.dto;

/**
 * An item of system/keypadsList: the same keypad a schedule lists as KeypadDataSchedule.
 */
public class Keypad extends KeypadDataSchedule {
}
