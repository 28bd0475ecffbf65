package com.ixmelia.ilock.android.util;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.ixmelia.ilock.android.jobs.GeolocationMotionSensor;
import com.ixmelia.ilock.android.jobs.GeolocationTokenCheck;
import com.ixmelia.ilock.android.service.GeofenceReceiver;
import com.ixmelia.ilock.android.service.GeolocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns geolocation for the stored site (prefs iLOCK_GEO) on and off on this phone: the geofences
 * whose transitions reach GeofenceReceiver, the "geoLocallyActive" flag, the periodic token check
 * and the motion sensor; and starts or stops the window of precise fixes of GeolocationService.
 */
public class GeofenceManager {

    /** Kept from the last call that had a context, for removeTokenChecking. */
    private static Context appContext;

    /**
     * One fence per GeolocationArea circle: entering the buffer wakes the precise fixes in time to
     * see the crossing of the main circle, and leaving the main one gives LocationController a fix
     * inside the buffer, from which it judges the exit. The geofences are added only while the
     * client is connected and location is permitted; the rest is armed regardless.
     */
    public static void addGeofences(Context context, GoogleApiClient client) {
        appContext = context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
        GeofencingRequest.Builder request = new GeofencingRequest.Builder();
        for (GeolocationArea area : GeolocationArea.values()) {
            request.addGeofence(new Geofence.Builder()
                    .setRequestId(area.name())
                    .setCircularRegion(sp.getFloat("geoLatitude", -1), sp.getFloat("geoLongitude", -1),
                            sp.getFloat("geoRadius", -1) * area.getMultiplier())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
        }
        if (client.isConnected() && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Play services fill in the transition, so the intent must stay mutable from API 31.
            int mutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, GeofenceReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | mutable);
            LocationServices.GeofencingApi.addGeofences(client, request.build(), pendingIntent);
        }
        sp.edit().putBoolean("geoLocallyActive", true).commit();

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(GeolocationTokenCheck.JOB_ID, new ComponentName(context, GeolocationTokenCheck.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(AlarmManager.INTERVAL_FIFTEEN_MINUTES)
                .build());
        JobIntentService.enqueueWork(context, GeolocationMotionSensor.class, GeolocationMotionSensor.JOB_ID, new Intent());
    }

    /**
     * Undoes addGeofences. With "geoLocallyActive" false the motion sensor is not armed again
     * after its next trigger.
     */
    public static void removeGeofences(Context context, GoogleApiClient client) {
        appContext = context.getApplicationContext();
        if (client.isConnected()) {
            List<String> ids = new ArrayList<>();
            for (GeolocationArea area : GeolocationArea.values()) {
                ids.add(area.name());
            }
            LocationServices.GeofencingApi.removeGeofences(client, ids);
        }
        context.getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE).edit().putBoolean("geoLocallyActive", false).commit();
        removeTokenChecking();
    }

    public static void removeTokenChecking() {
        if (appContext != null) {
            ((JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(GeolocationTokenCheck.JOB_ID);
        }
    }

    /**
     * Starts precise fixes for the lifetime GeolocationService last had (300 s unless set).
     */
    public static void startActiveLocation(Context context) {
        startActiveLocation(context, new Intent(context, GeolocationService.class));
    }

    public static void startActiveLocation(Context context, int seconds) {
        startActiveLocation(context, new Intent(context, GeolocationService.class).putExtra("lifeTimeSec", seconds));
    }

    private static void startActiveLocation(Context context, Intent intent) {
        appContext = context.getApplicationContext();
        // GeolocationService goes to the foreground itself from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopRepetitiveLocationRequest(Context context) {
        context.stopService(new Intent(context, GeolocationService.class));
    }
}
