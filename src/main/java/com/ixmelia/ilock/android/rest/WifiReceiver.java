package com.ixmelia.ilock.android.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone talks to the unit over the local Wi-Fi or through the cloud.
 */
public class WifiReceiver {

    /**
     * True when the phone's active network is a connected Wi-Fi network.
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected()
                && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
