/*
 * Mutable bean that carries the state of four inputs; its no-argument constructor and get/set
 * pairs let bean-style mapping fill it field by field.
 */
package com.ixmelia.ilock.android.ws.dto;

/**
 * State of the unit's four inputs, from relay/state and the status socket.
 */
public class PinState {

    /**
     * Each flag starts false, so an input missing from the received data reads as false.
     */
    private boolean in1;
    private boolean in2;
    private boolean in3;
    private boolean in4;

    public PinState() {
    }

    public boolean isIn1() {
        return in1;
    }

    public void setIn1(boolean in1) {
        this.in1 = in1;
    }

    public boolean isIn2() {
        return in2;
    }

    public void setIn2(boolean in2) {
        this.in2 = in2;
    }

    public boolean isIn3() {
        return in3;
    }

    public void setIn3(boolean in3) {
        this.in3 = in3;
    }

    public boolean isIn4() {
        return in4;
    }

    public void setIn4(boolean in4) {
        this.in4 = in4;
    }
}
