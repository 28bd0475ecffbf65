/*
 * Work run after each significant-motion trigger: it asks the fused location provider for a
 * high-accuracy fix and hands it to LocationController.checkLocation. It re-arms the motion sensor
 * when geoLocallyActive is set. Together with GeolocationMotionSensor and MotionSensorListener it
 * forms a loop: arm the sensor, trigger, take a fix, arm again.
 */
package com.ixmelia.ilock.android.jobs;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.ixmelia.ilock.android.geolocation.LocationController;

public class MotionSensorListenerJob extends JobIntentService {

    private static final String TAG = MotionSensorListenerJob.class.getSimpleName();
    public static final int JOB_ID = 21;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Handles only the first result and then removes its own updates, so each trigger yields a
        // single fix.
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                LocationController.checkLocation(getApplicationContext(), locationResult.getLastLocation());

                FusedLocationProviderClient mFusedLocationClient = new FusedLocationProviderClient(getApplicationContext());
                mFusedLocationClient.removeLocationUpdates(this);
            }
        };

        // Without fine or coarse location permission the work ends here, before the motion sensor
        // is re-armed, so the loop stops.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        FusedLocationProviderClient mFusedLocationClient = new FusedLocationProviderClient(getBaseContext());
        // Results are delivered on the main looper, so the callback runs on the main thread rather
        // than on this work thread.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

        // The trigger sensor disarms after firing, so enqueuing GeolocationMotionSensor again is
        // what keeps motion detection going.
        if (sharedPreferences.getBoolean("geoLocallyActive", false)) {
            ComponentName componentName = new ComponentName(getApplicationContext(), GeolocationMotionSensor.class);
            JobIntentService.enqueueWork(getApplicationContext(), componentName, GeolocationMotionSensor.JOB_ID, new Intent());
        }
    }

    /**
     * Looks through each pending job the scheduler holds and returns true at the first whose id is
     * 10.
     */
    private boolean isJobActive(int jobID) {
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);

        for(JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            if(jobInfo.getId() == 10)
                return true;
        }
        return false;
    }

}
