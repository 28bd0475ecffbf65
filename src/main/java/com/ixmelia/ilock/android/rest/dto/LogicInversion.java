/*
 * Two states, each holding a boolean value and the name of the other state.
 */
package com.ixmelia.ilock.android.rest.dto;

public enum LogicInversion {

    ON(true, "OFF"), OFF(false, "ON");

    private boolean logicValue;
    private String opositeState;

    LogicInversion(boolean logicValue, String opositeState) {
        this.logicValue = logicValue;
        this.opositeState = opositeState;
    }

    public String getOposite() {
        return this.opositeState;
    }

    public boolean getLogicValue() {
        return logicValue;
    }

    /**
     * Returns the constant whose stored value is the opposite of the argument. For example,
     * of(true) gives OFF, whose getLogicValue() is false.
     */
    public static LogicInversion of(boolean logicValue) {
        if (logicValue) {
            return LogicInversion.OFF;
        } else {
            return LogicInversion.ON;
        }
    }

}
