/*
 * Adds nothing to UserRelays. It is a separate type with the same fields and behaviour.
 */
package com.ixmelia.ilock.android.rest.dto;

public class RelayVisibility extends UserRelays {
}
