/*
 * JSON field names that the date and time deserializers look up by name in incoming objects.
 */
package com.ixmelia.ilock.android.rest.dto.jackson;

public interface Const {

    String DAY = "dayOfMonth";
    String MONTH = "monthValue";
    String YEAR = "year";

    String HOUR = "hour";
    String MINUTE = "minute";
}
