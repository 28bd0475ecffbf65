package com.ixmelia.ilock.android.rest;

/**
 * One HTTP header, name and value, as handed to the response handlers.
 */
public class Header {

    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
