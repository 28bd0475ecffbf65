/*
 * Stores the geoToken string from a received broadcast in the private iLOCK_GEO preferences,
 * writing synchronously with commit before logging. The intent must carry extras, because
 * getExtras is dereferenced without a null check.
 */
package com.ixmelia.ilock.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class GeolocationTokenUpdate extends BroadcastReceiver {

    private static final String TAG = GeolocationTokenUpdate.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences geoPreferences = context.getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
        Bundle extras = intent.getExtras();
        geoPreferences.edit().putString("geoToken", extras.getString("geoToken")).commit();
        Log.v(TAG, "Geolocation token has been updated!");

    }
}
