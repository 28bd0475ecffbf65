/*
 * Pairs a keypad address with a text description. It offers a no-argument constructor for mapping
 * and an all-fields constructor for building instances in code.
 */
package com.ixmelia.ilock.android.rest.dto;

public class KeypadData {

    private int keypadAddress;

    private String description;

    public KeypadData() {
    }

    public KeypadData(int keypadAddress, String description) {
        this.keypadAddress = keypadAddress;
        this.description = description;
    }

    public int getKeypadAddress() {
        return keypadAddress;
    }

    public void setKeypadAddress(int keypadAddress) {
        this.keypadAddress = keypadAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
