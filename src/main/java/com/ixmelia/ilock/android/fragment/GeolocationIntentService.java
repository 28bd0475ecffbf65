/*
 * Handles geofence transition work: on an enter or exit it logs the triggering geofence ids,
 * starts GeolocationService with a 30-second lifetime extra and passes the triggering location to
 * LocationController.checkLocation. onCreate loads notification strings into fields that the
 * notification helpers and REST callbacks read later. A login-then-relay flow keeps its state in
 * the "iLOCK_GEO" shared preferences. It posts an EXIT event to "relay/geoRelay", retrying once,
 * or raises a notification whose action reaches GeolocationApproveIntentService. Job id 10 links
 * the helpers that schedule, test and cancel GeolocationHighAccuracyService, and onStartCommand
 * puts the service in the foreground before delegating to JobIntentService.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.ixmelia.ilock.android.LauncherActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.geolocation.LocationController;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.GeolocationClientData;
import com.ixmelia.ilock.android.rest.dto.Token;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.service.GeolocationRequest;
import com.ixmelia.ilock.android.service.GeolocationService;
import com.ixmelia.ilock.android.util.NotificationChannels;
import com.ixmelia.ilock.android.util.Notifications;
import com.ixmelia.ilock.android.util.Option;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JobIntentService runs onHandleWork on a background thread, one queued intent at a time.
 */
public class GeolocationIntentService extends JobIntentService {

    /**
     * JobIntentService hands work to onHandleWork below, not to this method.
     */
    protected void onHandleIntent(Intent intent) {

    }
    private static final String TAG = GeolocationIntentService.class.getSimpleName();

    /**
     * Fetched again from DB.getInstance every time onHandleWork runs.
     */
    private DB db;
    private List<Intent> intents = new ArrayList<>();
    /**
     * Filled once in onCreate, so they are set before any work or callback builds notification
     * text; zalacz is the label of the approve action.
     */
    String geo_entry_action_required, geo_entry_activate, geo_exit_action_required, geo_exit_activate, zalacz;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        SharedPreferences sp = getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
        sp.edit();
        db = DB.getInstance(getBaseContext());

        // fromIntent reads the geofencing extras; the triggering geofence list may be null, which
        // is why it is checked before the loop.
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        int transition = event.getGeofenceTransition();
        List<Geofence> triggeringGeofences = event.getTriggeringGeofences();
        // Each request id is followed by one space, so geofences "a" and "b" give "a b ".
        StringBuilder geofenceId = new StringBuilder();
        if (triggeringGeofences != null && !triggeringGeofences.isEmpty()) {
            for (Geofence geofence : triggeringGeofences) {
                geofenceId.append(geofence.getRequestId()).append(" ");
            }
        }
        // The log line is written only when the event carries a triggering location.
        if (GeofencingEvent.fromIntent(intent).getTriggeringLocation() != null) {
            Log.i(TAG, "onHandleIntent " + transition + "(" + GeofencingEvent.fromIntent(intent).getTriggeringGeofences().size() + ") " + geofenceId.toString());
        }

        // Only enter and exit transitions start tracking; any other transition value, such as
        // dwell, does nothing here.
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER
                || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            Intent i = new Intent(this.getBaseContext(), GeolocationService.class);
            // GeolocationService receives 30 under the "lifeTimeSec" key.
            i.putExtra("lifeTimeSec",30);
            // From API 26 a background start must use startForegroundService, and the started
            // service must then call startForeground promptly.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ) {
                this.getBaseContext().startForegroundService(i);
            } else {
                this.getBaseContext().startService(i);
            }
            LocationController.checkLocation(getApplicationContext(), event.getTriggeringLocation());
        }
    }

    /**
     * Scans every pending job linearly and returns true on the first id match; with no pending
     * jobs it returns false.
     */
    private boolean isJobActive(int id) {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        for (JobInfo ji : pendingJobs) {
            if (ji.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedules job 10 only when it is not already pending, the stored geoEntryType is ENTRY or
     * BOTH and geoZalaczenie is false.
     */
    private void runAsForeground() {
        if(!isJobActive(10)){
            SharedPreferences sp = getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
            // Enum valueOf throws IllegalArgumentException if the stored string names no constant.
            GeolocationEventType type = GeolocationEventType.valueOf(sp.getString("geoEntryType", "NONE"));
            if ((GeolocationEventType.ENTRY.equals(type) || GeolocationEventType.BOTH.equals(type))
                    && !sp.getBoolean("geoZalaczenie", false)) {
                // commit writes geoState -1 synchronously, so it is stored before the job can
                // start.
                getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE).edit().putInt("geoState", -1).commit();
                JobScheduler scheduler;

                ComponentName componentName = new ComponentName(this, GeolocationHighAccuracyService.class);

                // Job id 10 is the same id that isJobActive and stopForeground use; the 100 ms
                // override deadline makes the job run by then even if other conditions are unmet.
                JobInfo info = new JobInfo.Builder(10, componentName)
                        .setOverrideDeadline(100)
                        .build();

                scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                int resultCode = scheduler.schedule(info);
                if (resultCode == JobScheduler.RESULT_SUCCESS) {
                    Log.d(TAG, "Job scheduled! (jobs: " + scheduler.getAllPendingJobs().size() + ")");
                } else {
                    Log.d(TAG, "Job not scheduled");
                }
            }
        }
    }

    /**
     * Cancelling id 10 affects only the job that runAsForeground schedules.
     */
    private void stopForeground() {
        JobScheduler mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        mJobScheduler.cancel(10);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // On API 26+ the foreground notification needs channel "I" to exist. The id must not be 0,
        // which startForeground ignores.
        String CHANNEL_ONE_ID = "I";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ONE_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            // Both branches post under id 102, so each start command replaces the same foreground
            // notification.
            Notification notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("SmartTracker Running")
                    .setAutoCancel(true).build();
            startForeground(102, notification);
        } else {
            // Before API 26 there are no channels, so the compat builder gets no channel id.
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("SmartTracker is Running...")
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true).build();
            startForeground(102, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geo_entry_activate = getResources().getString(R.string.geo_entry_activate);
        geo_exit_activate = getResources().getString(R.string.geo_exit_activate);
        geo_entry_action_required = getResources().getString(R.string.geo_entry_action_required);
        geo_exit_action_required = getResources().getString(R.string.geo_exit_action_required);
        zalacz = getResources().getString(R.string.geo_zalacz);
    }

    /**
     * Sends the credentials, the Location (a Parcelable) and the event type to GeolocationRequest,
     * which gives the login a second attempt from a foreground-capable service.
     */
    private void zalaczGeoPrzejsciaInForeground(String korId, String korHaslo, Location location, GeolocationEventType type) {
        Intent intent = new Intent(this.getBaseContext(), GeolocationRequest.class);
        intent.putExtra("login", korId);
        intent.putExtra("pass", korHaslo);
        intent.putExtra("location", location);
        intent.putExtra("type", type);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            getBaseContext().startForegroundService(intent);
        else
            getBaseContext().startService(intent);
    }

    /**
     * Logs in with the given credentials and then handles an exit: it either asks the user to
     * confirm or posts an EXIT event to the relay, keeping the retry flag and tokens in
     * "iLOCK_GEO".
     */
    private void zalaczGeoPrzejscia(String korId, String korHaslo, Location location) {
        SharedPreferences sp = getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
        final SharedPreferences.Editor e = sp.edit();
        float geoLatitude = sp.getFloat("geoLatitude", -1);
        float geoLongitude = sp.getFloat("geoLongitude", -1);
        float geoRadius = sp.getFloat("geoRadius", -1);
        // The stored centre, whose coordinates default to -1, is used only to report the distance
        // in the success message.
        final Location selectedLoc = new Location("selectedLocation");
        selectedLoc.setLatitude(geoLatitude);
        selectedLoc.setLongitude(geoLongitude);
        final ConstDB constDB = ConstDB.getInstance(getApplicationContext());
        // Restores the stored connection state before RestService.loginGeo runs.
        constDB.restore();
        boolean podwojny_request = sp.getBoolean("GEO_podwojny_request_wyjscia", false);
        if (!podwojny_request)
            e.putBoolean("GEO_podwojny_request_wyjscia", false).commit();
        Notifications.sendNotification(this, "Informacja", " Wykrycie wyjścia - rozpoczynam proces");
        Log.e(TAG, "Try to log in as " + korId);
        RestService.loginGeo(korId, korHaslo, new AbstractResponseHandler(this, null, true) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] response) {
                // A successful login clears the retry flag, so the next failure gets its one retry
                // again.
                e.putBoolean("GEO_podwojny_request_wyjscia", false).commit();

                try {
                    // A parsed token replaces the static RestService token, login flag and role,
                    // which ConstDB.save then persists.
                    Token token = Util.mapper.readValue(response, Token.class);
                    if (token != null) {
                        Log.v(TAG, "Aktualizacja tokenu autoryzacji!");
                        RestService.token = token.getToken();
                        RestService.isLogged = true;
                        RestService.role = token.getRole();
                        ConstDB.getInstance(getApplicationContext()).save();
                    }
                    final GeolocationClientData data = new GeolocationClientData();
                    data.setDeviceName(Build.MODEL);
                    data.setActive(true);
                    // The stored geoToken travels with each relay post, and a successful post
                    // replaces it with the one the server returns.
                    data.setToken(sp.getString("geoToken", "------------"));

                    data.setType(GeolocationEventType.EXIT);
                    // geoConfirmation defaults to true: nothing is posted here, and the user
                    // approves through the notification action instead.
                    if(sp.getBoolean("geoConfirmation", true)){
                        sendNotification(geo_exit_action_required + " (" + location.getAccuracy()+ "m)", GeolocationEventType.EXIT, true);
                        e.putBoolean("geoZalaczenie", false).commit();
                    }
                    else {
                        // On success the returned token is stored and geoZalaczenie is cleared
                        // before the user is notified.
                        RestService.postGeoTimeout("relay/geoRelay", data, new AbstractResponseHandler(GeolocationIntentService.this, null, true) {
                            @Override
                            public void onSucc(int statusCode2, Header[] headers2, byte[] response2) {
                                Option<GeolocationClientData> geolocationClientData = Util.toObject(response2, GeolocationClientData.class);
                                if (geolocationClientData.isPresent()) {
                                    e.putString("geoToken", geolocationClientData.getValue().getToken()).commit();
                                    e.putBoolean("geoZalaczenie", false).commit();
                                }
                                // distanceTo gives metres from the device fix to the stored
                                // centre; accuracy is also in metres.
                                sendNotification(geo_exit_activate + " " + location.distanceTo(selectedLoc) + "m" + " (accuracy: "+ location.getAccuracy()+ "m)", GeolocationEventType.EXIT, false);
                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Notifications.sendNotification(getApplicationContext(), "Security problem", "( " + statusCode + ") Something went wrong!", NotificationChannels.ERROR, Color.RED);
                                // One retry of the same relay post; if it also fails, the user
                                // only gets an error notification and there is no further attempt.
                                RestService.postGeoTimeout("relay/geoRelay", data, new AbstractResponseHandler(GeolocationIntentService.this, null, true) {
                                    @Override
                                    public void onSucc(int statusCode2, Header[] headers2, byte[] response2) {
                                        Option<GeolocationClientData> geolocationClientData = Util.toObject(response2, GeolocationClientData.class);
                                        if (geolocationClientData.isPresent()) {
                                            e.putString("geoToken", geolocationClientData.getValue().getToken()).commit();
                                            e.putBoolean("geoZalaczenie", false).commit();
                                        }
                                        sendNotification(geo_exit_activate + " (" + location.getAccuracy()+ "m)", GeolocationEventType.EXIT, false);
                                        e.putBoolean("geoZalaczenie", false).commit();
                                    }
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        Notifications.sendNotification(getApplicationContext(), "Security problem", "(" + statusCode + ") Something went wrong (request retry)!", NotificationChannels.ERROR, Color.RED);
                                    }
                                });
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An unreadable login answer is handled as a failed login.
                    onFailure(statusCode, headers, response, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The flag defaults to true here, so failing before any value was written goes
                // straight to the error. With the flag false, the first failure sets it true and
                // restarts the login through GeolocationRequest. If that attempt fails too, the
                // flag is true and the authorization error is shown.
                boolean podwojny_request = sp.getBoolean("GEO_podwojny_request_wyjscia", true);
                if (!podwojny_request) {
                    e.putBoolean("GEO_podwojny_request_wyjscia", true).commit();
                    zalaczGeoPrzejsciaInForeground(korId, korHaslo, location, GeolocationEventType.EXIT);
                } else {
                    Notifications.sendNotification(getApplicationContext(), "Authorization problem", "Access denied (" + statusCode + ", " + korId + "). Authorization request failed or your login/password are incorrect!", NotificationChannels.ERROR, Color.RED);
                }
            }
        });
    }

    private Intent makeNotificationIntent(Context context, String msg) {

        // A tap opens the app; the task stack starts activities only.
        return new Intent(context, LauncherActivity.class);
    }

    /**
     * Every notification uses id 1, so a newer message replaces the previous one; with
     * confirmation set it also gets the approve action.
     */
    private void sendNotification(String msg, GeolocationEventType type, boolean confirmation) {
        Intent notificationIntent = makeNotificationIntent(getApplicationContext(), msg);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(notificationIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // contents on each call.
        PendingIntent intent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        int notificationId = 1;

        NotificationCompat.Builder nBuilder;
        if(confirmation == true) {
            nBuilder = createNotification(msg, intent, type);
            nBuilder.addAction(R.drawable.geo_notification, zalacz , getGeoApprovingIntent(notificationId, GeolocationIntentService.this, type));
        }
        else
            nBuilder = createNotification(msg, intent, type);
        Notification notification = nBuilder.build();

            // Channel "iLOCK" must exist on API 26+ before notify, because createNotification
            // posts to that channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "iLOCK";
                CharSequence name = "iLOCK Notification";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.enableLights(true);
                mChannel.enableVibration(true);
                mChannel.setLightColor(Color.BLUE);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            mNotificationManager.notify(notificationId, notification);
    }

    /**
     * Creates a builder on the "iLOCK" channel with big-text style, so long messages such as
     * distance and accuracy show in full when expanded.
     */
    private NotificationCompat.Builder createNotification(String msg, PendingIntent intent, GeolocationEventType type) {
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this);
        nBuilder.setSmallIcon(R.drawable.geo_notification)
                .setColor(Color.BLUE)
                .setContentTitle("iLOCK")
                .setContentText(msg)
                .setContentIntent(intent).setChannelId("iLOCK")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);//Vibration and sound and lights
        return nBuilder;
    }


    /**
     * Builds a service PendingIntent for GeolocationApproveIntentService that carries the event
     * type as a Serializable extra.
     */
    public static PendingIntent getGeoApprovingIntent(int notificationId, Context context, GeolocationEventType type) {
            Intent activeGeo = new Intent(context, GeolocationApproveIntentService.class);
            activeGeo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

        activeGeo.putExtra("type", type);
        activeGeo.getExtras().putString("type", type.toString());

        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous approve intent, so only the
        // newest notification's action still works.
        return PendingIntent.getService(context, 0, activeGeo, PendingIntent.FLAG_CANCEL_CURRENT);

    }
}
