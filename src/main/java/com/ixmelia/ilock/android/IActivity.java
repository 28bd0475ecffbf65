/*
 * Declares no methods; implementing it adds only the type, no behaviour.
 */
package com.ixmelia.ilock.android;

public interface IActivity {
}
