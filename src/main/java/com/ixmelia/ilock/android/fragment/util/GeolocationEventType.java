/*
 * Four kinds of geolocation event: entry, exit, both, or none.
 */
package com.ixmelia.ilock.android.fragment.util;

public enum GeolocationEventType {
	ENTRY, EXIT, BOTH, NONE;
}
