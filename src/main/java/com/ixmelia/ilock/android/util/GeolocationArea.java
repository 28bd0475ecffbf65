package com.ixmelia.ilock.android.util;

/**
 * Circles around the chosen point, as multiples of the chosen radius. Entry is judged on MAIN,
 * exit on the wider BUFFER_1, so a phone at the edge does not flip between the two.
 */
public enum GeolocationArea {
    MAIN(1.0f),
    BUFFER_1(1.5f);

    private final float multiplier;

    GeolocationArea(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getMultiplier() {
        return multiplier;
    }
}
