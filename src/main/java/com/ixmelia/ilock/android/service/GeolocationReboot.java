/*
 * Restores geofence monitoring after a reboot. onCreate sends a test message through
 * NotificationService, adds one to restart_counter and connects a GoogleApiClient with the
 * location API. When the connection succeeds, onConnected posts a notice and checkAndTurnOn reads
 * the saved center, radius and geoLocallyActive flag from the iLOCK_GEO preferences. When all of
 * them are set, it registers the geofences through GeofenceManager; the service then stops itself
 * and onDestroy disconnects. The failure and suspension callbacks are empty, so stopSelf is
 * reached only through onConnected.
 */
package com.ixmelia.ilock.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.ixmelia.ilock.android.util.GeofenceManager;
import com.ixmelia.ilock.android.util.NotificationChannels;
import com.ixmelia.ilock.android.util.Notifications;

public class GeolocationReboot extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<Status> {

    private static final String TAG = GeolocationReboot.class.getName();
    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate() {
        super.onCreate();

        Bundle b = new Bundle();
        b.putString("message","Reboot NotificationService Test");
        b.putSerializable("channel", NotificationChannels.INFO);

        Intent servIntent = new Intent(getApplicationContext(), NotificationService.class);
        servIntent.putExtras(b);

        startService(servIntent);

        SharedPreferences sp = getSharedPreferences("iLOCK_GEO", MODE_PRIVATE);
        // commit writes synchronously. Each start adds 1 and a restore adds 100 more, so 203 means
        // three starts, two of which restored geofences.
        sp.edit().putInt("restart_counter", sp.getInt("restart_counter", 0)+1).commit();

        if (mGoogleApiClient == null)
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

        // connect returns at once; the work continues in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        // The geofences were handed over in onConnected; the connection is no longer needed.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        Notifications.sendNotification(this, "Information",
                "This device has been rebooted. Geolocation service is renewed.", NotificationChannels.INFO);
        checkAndTurnOn();
    }

    private void checkAndTurnOn() {

        SharedPreferences sp = getSharedPreferences("iLOCK_GEO", MODE_PRIVATE);

        // -1 is the default for a key that was never saved, and the check below treats it as
        // unset.
        float geoLatitude = sp.getFloat("geoLatitude", -1);
        float geoLongitude = sp.getFloat("geoLongitude", -1);
        float geoRadius = sp.getFloat("geoRadius", -1);
        boolean geoLocallyActive = sp.getBoolean("geoLocallyActive", false);

        if (geoLatitude != -1 && geoLongitude != -1 && geoRadius != -1 && geoLocallyActive)
        {
            sp.edit().putInt("restart_counter", sp.getInt("restart_counter", 0)+100).commit();
            // addGeofences takes the connected client, which is why this runs from onConnected and
            // not from onCreate.
            GeofenceManager.addGeofences(getApplicationContext(), mGoogleApiClient);
        }
            // This line sits outside the braces, so it runs whether or not geofences were added.
            stopSelf();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onResult(@NonNull Status status) {

    }
}
