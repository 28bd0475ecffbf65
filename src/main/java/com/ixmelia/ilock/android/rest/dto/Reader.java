package com.ixmelia.ilock.android.rest.dto;

/**
 * An item of system/list: the same reader a schedule lists as ReaderDataSchedule.
 */
public class Reader extends ReaderDataSchedule {
}
