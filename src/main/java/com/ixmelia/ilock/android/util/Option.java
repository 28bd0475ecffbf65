package com.ixmelia.ilock.android.util;

/**
 * A value that may be absent. A null value counts as absent.
 */
public class Option<T> {

    /**
     * Raw on purpose: callers return it as an Option of any element type.
     */
    public static final Option EMPTY = new Option<>(null);

    private final T value;

    public Option(T value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T getValue() {
        return value;
    }
}
