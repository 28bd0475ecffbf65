/*
 * Access levels a reader user can hold. ReaderUser writes them to a parcel by ordinal.
 */
package com.ixmelia.ilock.android.rest.dto;

public enum AccessType {

    FULL, LIMITED, BANNED

}
