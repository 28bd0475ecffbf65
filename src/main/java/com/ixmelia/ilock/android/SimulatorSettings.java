/*
 * Simulator flags. isSim is fixed when the class loads and is true only if a debugger is attached
 * then.
 */
package com.ixmelia.ilock.android;

import android.os.Debug;

public class SimulatorSettings {

    public static final boolean isSim = Debug.isDebuggerConnected();
    public static final String IP = "10.0.2.198";

}
