package com.ixmelia.ilock.android.util;

/**
 * How the unit made a keypad code.
 */
public enum CodeGenerationMode {
    RANDOM, SEQUENTIAL
}
