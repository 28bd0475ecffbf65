/*
 * Builds a three-line text from the package manager and the Build constants.
 */
package com.ixmelia.ilock.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Text for the device information dialog: app version, Android version and device model.
 */
public class DeviceInfo {

    public static String get(Context context) {
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup names this app's own package, so the catch only covers the checked
            // exception, and the text then shows "?" as the version.
            appVersion = "?";
        }
        return "App version: " + appVersion
                + "\nAndroid version: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
