/*
 * Static checks that compare a system's numeric version string with either EXPECTED_VERSION or a
 * number supplied by the caller. Each check returns false when the Option is empty or the version
 * is null. Integer.valueOf throws NumberFormatException when the version text is not an integer.
 */
package com.ixmelia.ilock.android.model;

import com.ixmelia.ilock.android.util.Option;

public class SystemVersions {

    public static final String EXPECTED_VERSION = "5";


    /**
     * True when the version is at most minor, equality included: version 3 or 5 with minor 5 both
     * give true.
     */
    public static boolean systemIsLessVersion(Option<SystemEntity> system, int minor){
        return system.isPresent() &&
                system.getValue().getVersion() != null &&
                minor >= Integer.valueOf(system.getValue().getVersion());
    }

    /**
     * Same test against EXPECTED_VERSION, so version 5 satisfies both this check and
     * isGreaterVersion.
     */
    public static boolean isLessVersion(Option<SystemEntity> system){
        return system.isPresent() &&
                system.getValue().getVersion() != null &&
                Integer.valueOf(EXPECTED_VERSION) >= Integer.valueOf(system.getValue().getVersion());
    }

    /**
     * Gives the same result as systemIsLessVersion, with the operands written the other way round.
     */
    public static boolean isLessOrEqualSystemVersionThan(Option<SystemEntity> system, int minor){
        return system.isPresent() &&
                system.getValue().getVersion() != null &&
                Integer.valueOf(system.getValue().getVersion()) <= minor;
    }

    /**
     * True for versions at or above EXPECTED_VERSION, for example 5 or 7.
     */
    public static boolean isGreaterVersion(Option<SystemEntity> system){
        return system.isPresent() &&
                system.getValue().getVersion() != null &&
                Integer.valueOf(EXPECTED_VERSION) <= Integer.valueOf(system.getValue().getVersion());
    }

    public static boolean isGreaterOrEqualSystemVersionThan(Option<SystemEntity> system, int minor) {
        return system.isPresent() &&
                system.getValue().getVersion() != null &&
                Integer.valueOf(system.getValue().getVersion()) >= minor;
    }
}
