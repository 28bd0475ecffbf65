/*
 * Each start runs run(): it sets a deadline, goes foreground on API 26+, swaps in a new
 * LocationCallback and registers it with a new FusedLocationProviderClient on the main looper. The
 * callback handles each fix and decides when to stop. onDestroy removes the updates. The static
 * isActive and lifeTimeSec are shared with other code and outlive any one instance.
 */
package com.ixmelia.ilock.android.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.geolocation.LocationController;
import com.ixmelia.ilock.android.jobs.MotionSensorListenerJob;
import com.ixmelia.ilock.android.util.GeofenceManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Requests high-accuracy fixes about every 3.5 s, passes each to LocationController and queues
 * MotionSensorListenerJob; stops after lifeTimeSec or when no geoToken is stored.
 */
public class GeolocationService extends Service {

    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient client;
    public static boolean isActive = false;
    public static int SERVICE_ID = 100;
    private Date startTime;
    private Date endTime;
    /**
     * Static, so a value passed with one start stays in effect for later starts that pass none.
     */
    public static int lifeTimeSec = 300;

    @Override
    public void onCreate() {
        isActive = true;
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {

        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("lifeTimeSec"))
        {
            lifeTimeSec = intent.getExtras().getInt("lifeTimeSec");
        }

            run();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        isActive = false;
        // Stopping the service ends its fixes too.
        if (client != null)
            client.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {return null;}


    void run() {


        Calendar calendar = Calendar.getInstance();
        this.startTime = Calendar.getInstance().getTime();
        // Started at time t with lifeTimeSec 300, endTime is t + 300 s; the first fix after that
        // calls stopSelf.
        calendar.add(Calendar.SECOND, lifeTimeSec);

        endTime = calendar.getTime();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel chan = new
                    NotificationChannel("iLOCK_CHANNEL_ALWAYS_ON",
                    "iLOCK Geolocation is active!", NotificationManager.IMPORTANCE_DEFAULT);

            // Alternating off and on durations in milliseconds. A channel's vibration settings are
            // fixed once the id exists, and GeolocationRequest creates the same channel id without
            // vibration, so whichever service creates it first sets them.
            long[] pattern = new long[]{100,200,300,400,500,400,300,200,400};

            chan.enableLights(false);
            chan.enableVibration(true);
            chan.setVibrationPattern(pattern);

            NotificationManager manager = (NotificationManager)
                    getSystemService(this.getApplicationContext()
                    .NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            Notification notification = new
                    NotificationCompat.Builder(this, "iLOCK_CHANNEL_ALWAYS_ON")
                    .setContentTitle(this.getApplicationContext().getResources().getString(R
                            .string.ilockNotificationTitle))
                    .setAutoCancel(true)
                    .setChannelId("iLOCK_CHANNEL_ALWAYS_ON").setContentText("Geolocation is " +
                            "active!")
                    .build();

            // The id is public and static, so other code can refer to this notification.
            startForeground(SERVICE_ID, notification);
            }

            // A new start replaces the updates of the previous one, so each fix is checked once.
            if (client != null)
                client.removeLocationUpdates(mLocationCallback);
            mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                // There is no return here: the fix is still checked below after leaving the
                // foreground. Stopping the service ends the fixes (onDestroy).
                if (Calendar.getInstance().getTime().after(endTime)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        stopForeground(true);
                        stopForeground(0);
                    }
                    stopSelf();
                }


               // The fix is passed on even in a callback that has just called stopSelf above.
               LocationController.checkLocation(getBaseContext(), locationResult.getLastLocation());

                if (!GeolocationService.isActive)
                    GeofenceManager.startActiveLocation(getBaseContext());

                // Krok 1. Sprawdzenie ruchu
                // Sprawdza, czy powinien wybudzić sensor ruchu.
                ComponentName serviceComponent = new ComponentName(getBaseContext(), MotionSensorListenerJob.class);
                // Queued on every fix, so roughly every 3.5 s while fixes arrive.
                JobIntentService.enqueueWork(getApplicationContext(), serviceComponent, MotionSensorListenerJob.JOB_ID, new Intent());

                SharedPreferences sp_geoloc = getApplicationContext().getSharedPreferences("iLOCK_GEO", MODE_PRIVATE);

                // Like GeolocationRequest, this treats "---" the same as a missing token.
                if (!sp_geoloc.contains("geoToken") || sp_geoloc.getString("geoToken","---").equals("---")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        stopForeground(true);
                        stopForeground(0);
                    }
                    stopSelf();
                }


                if (locationResult == null) {
                    return;
                }
            }
        };

        // A new client per start; the updates of the previous callback were removed above.
        client = new FusedLocationProviderClient(this);

        LocationRequest locRequest = new LocationRequest();
        // Fixes are requested every 3500 ms at high accuracy; the fastest interval of 3250 ms caps
        // how often fixes obtained for other requesters are delivered.
        locRequest.setInterval(1000 * 3 + 500);
        locRequest.setFastestInterval((1000 * 3 + 500) - 250);
        locRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // With neither fine nor coarse location granted, run returns without requesting updates,
        // since requestLocationUpdates would throw SecurityException.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Callbacks run on the main looper, the same thread as the lifecycle methods, so endTime
        // and mLocationCallback are never read while run is changing them.
        client.requestLocationUpdates(locRequest, mLocationCallback, Looper.getMainLooper());

    }
}
