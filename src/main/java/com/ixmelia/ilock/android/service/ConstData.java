/*
 * Process-wide mutable settings held in static strings. They start empty, and ConstDB saves and
 * restores them.
 */
package com.ixmelia.ilock.android.service;

public class ConstData
{
    public static String EMPTY_STRING = "";
    public static String SYSTEM_NAME = EMPTY_STRING;
    public static String DEVICE_ID = EMPTY_STRING;
    public static String SSID = EMPTY_STRING;
    public static String QUICK = EMPTY_STRING;
}
