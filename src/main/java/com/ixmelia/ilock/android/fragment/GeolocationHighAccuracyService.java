/*
 * Runs as queued work that stays open while the service follows the phone's position with
 * high-accuracy location updates and watches for an entry into a stored area. onCreate connects a
 * GoogleApiClient. onConnected starts the updates, and each reading in onLocationChanged is
 * measured against the point and radius in the "iLOCK_GEO" preferences and sorted as INSIDE,
 * BUFFER or AWAY. When the state turns to INSIDE and counts as an entry, the last user's login
 * starts the GeolocationRequest service. The preferences carry the shared state (geoState,
 * geoLock, geoZalaczenie, activeGeoMode), and the checksEnded latch is what releases the work that
 * onHandleWork holds open.
 */
package com.ixmelia.ilock.android.fragment;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ixmelia.ilock.android.LauncherActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.model.User;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.GeolocationClientData;
import com.ixmelia.ilock.android.rest.dto.Token;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.service.GeolocationRequest;
import com.ixmelia.ilock.android.util.GeolocationArea;
import com.ixmelia.ilock.android.util.NotificationChannels;
import com.ixmelia.ilock.android.util.Notifications;
import com.ixmelia.ilock.android.util.Option;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Serves as its own location listener and as the client's connection and failure callbacks, so
 * every location event arrives on this instance and updates its counter and the shared
 * preferences.
 */
public class GeolocationHighAccuracyService extends JobIntentService implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The constant TAG.
     */
    private static final String TAG = GeolocationHighAccuracyService.class.getName();

    /**
     * JobIntentService needs the same job ID every time work is enqueued for the same service
     * class: this is GeolocationIntentService's, as GeofenceReceiver enqueues it.
     */
    private static final int JOB_ID = 1;
    private Intent mIntent;
    /**
     * The Db.
     */
    private DB db;
    /**
     * Texts loaded from resources in onCreate and used as notification messages when an entry is
     * reported.
     */
    String geo_entry_activate;
    String geo_exit_activate;
    String geo_entry_action_required;
    String geo_exit_action_required;
    /**
     * Label of the approve action that sendNotification adds when confirmation is required.
     */
    String zalacz;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created once with the field; createLocationRequest sets its intervals and priority before it
     * is passed to the fused location API.
     */
    private LocationRequest mLocationRequest = new LocationRequest();

    /**
     * Number of readings received since onCreate; it drives the periodic warnings and the cut-off
     * after 2500 readings.
     */
    private int checkCounter = 0;

    /**
     * Counted down where the checks end (the service stops itself or the job is stopped), which
     * ends the work that onHandleWork holds.
     */
    private final CountDownLatch checksEnded = new CountDownLatch(1);

    /**
     * Convenience method for enqueuing work in to GeolocationIntentService.
     *
     * @param context          context
     */
    public static void enqueueWork(Context context, Intent mIntent) {
        // The intent is queued under JOB_ID for GeolocationIntentService, not for this class.
        enqueueWork(context, GeolocationIntentService.class, JOB_ID, mIntent);
    }

    /**
     * To handle work.
     *
     * @param intent the intent
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Only the intent is kept. The location work runs from onCreate and the location
        // callbacks, not from here; the work lasts until those checks end, since the service is
        // finished once this returns.
        mIntent = intent;
        try {
            // Blocks the work thread until the checks end, through stopSelf paths in the location
            // and REST callbacks or through onStopCurrentWork.
            checksEnded.await();
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the caller can still see it; the method then
            // returns and the work ends.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * This method returns the binder.
     *
     * @param intent the intent
     * @return the binder
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "Binding high accuracy location service");
        return null;
    }

    @Override
    public boolean onStopCurrentWork() {
        // Releases the waiting onHandleWork when the system stops the job, so the work thread is
        // not left blocked; the return value is still decided by the superclass.
        checksEnded.countDown();
        return super.onStopCurrentWork();
    }

    /**
     * On create.
     */
    @Override
    public void onCreate() {

            Log.v(TAG, "Creating high accuracy location service");
            // Starts each created instance at zero, so the warning thresholds and the 2500 cut-off
            // count from this run.
            checkCounter = 0;
            geo_entry_activate = getResources().getString(R.string.geo_entry_activate);
            geo_exit_activate = getResources().getString(R.string.geo_exit_activate);
            geo_entry_action_required = getResources().getString(R.string.geo_entry_action_required);
            geo_exit_action_required = getResources().getString(R.string.geo_exit_action_required);
            zalacz = getResources().getString(R.string.geo_zalacz);

            SharedPreferences sharedPref = getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editAc = sharedPref.edit();
            // Marks the high-accuracy mode as active; onLocationChanged reads it back, and only a
            // value of -1 (key missing) makes it stop the service.
            editAc.putInt("activeGeoMode", 1);
            // commit writes synchronously, so the flag is stored before any location reading can
            // read it.
            editAc.commit();

            ConstDB.getInstance(getApplicationContext()).restore();
            db = DB.getInstance(this);

        // The client is built only once per instance; connecting is asynchronous and the result
        // comes back through onConnected or onConnectionFailed.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Location updates start in onConnected once the client is connected
        mGoogleApiClient.connect();

        // A notification on the DEBUG_3 channel marks the start of the checks.
        Notifications.sendNotification(this.getApplicationContext(), "Location request", " Location high accuracy starts!", NotificationChannels.DEBUG_3);
        super.onCreate();
    }

    /**
     * On destroy.
     */
    @Override
    public void onDestroy() {
        Log.v(TAG, "Location checks ends!");

        // Updates are removed only from a client that is still connected; removing them from a
        // disconnected client would not reach the fused location API.
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }

        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the latest start intent as well as the one from onHandleWork, then leaves start
        // handling to JobIntentService.
        mIntent = intent;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * When the task is removed.
     *
     * @param rootIntent the root intent
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Location updates can be requested only once the client is connected, so this callback is
        // where the checks begin.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

        // Incrementation of check counter variable in the service
        checkCounter++;
        Log.v(TAG, "Location checks counter incrementation!");

        SharedPreferences sharedPref = getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editAc = sharedPref.edit();

        // here are "-1" default values (just pre caution)
        float szerokosc = sharedPref.getFloat("geoLatitude", -1);
        float dlugosc = sharedPref.getFloat("geoLongitude", -1);
        // If no radius is stored it is -1, and because a distance is never negative, no reading
        // can then be sorted as INSIDE.
        float metry = sharedPref.getFloat("geoRadius", -1);

        final Location selectedLocation = new Location("selectedLocation");
        selectedLocation.setLatitude(szerokosc);
        selectedLocation.setLongitude(dlugosc);

        // Distance in meters between the current reading and the stored point.
        float distance = location.distanceTo(selectedLocation);

        // Periodic warning while the service keeps checking
        if ((checkCounter % 25 == 0 && checkCounter < 101) || checkCounter % 100 == 0) {

            // Warnings go out at readings 25, 50, 75 and 100, then at 200, 300 and every further
            // hundred; reading 100 meets both tests but sends only one warning.
            String warning = "(" + distance + "m) ";
            warning += "High accuracy location service is active. It checked your location " + checkCounter + " times and you are sill out of geolocation area!";
            Notifications.sendNotification(this, "Warning", warning, NotificationChannels.WARNING, 0xffffff00);
        }

        // Check for 2500 events counter
        if(checkCounter > 2500){
            // Reached on the 2501st reading.
            String warning = "(" + distance + "m) ";
            warning += "High accuracy location service was active and checked your location over 2500 times and you were still out of geolocation area! Service has been stopped!";
            Notifications.sendNotification(this, "Warning", warning, NotificationChannels.WARNING, 0xffffff00);
            // Recording an entry as done means a later reading inside the area is not reported as
            // an entry unless the stored state was BUFFER or AWAY.
            editAc.putBoolean("geoZalaczenie", true).commit();
            // Ends the held work, then asks the service to stop.
            checksEnded.countDown();
            stopSelf();
        }



        // Uniwersalna flaga blokująca zgłoszenia geolokalizacyjne
        int geoLock = sharedPref.getInt("geoLock", -1);
        // Read before the lock is handled, so the mode check below uses the value stored before
        // this reading.
        int activeGeoMode = sharedPref.getInt("activeGeoMode", -1);

        // A set lock means a reading is still being handled; this reading clears the lock and is
        // skipped, so the next one goes through.
        if (geoLock == 1) {
            // Request handling is in progress: release the flag and exit
            editAc.putInt("geoLock", 0);
            editAc.commit();
            return;
        }

        // Blokada edycji flagi, jeśli próba się nie powiodła
        editAc.putInt("geoLock", 1);
        // The lock is set before the processing and cleared again at the end of the method.
        editAc.commit();

        // Rozpoczęcie procedury
        if (activeGeoMode != -1) {

            // geoState defaults to -1, so with no stored state every state that is computed counts
            // as a change.
            int geoState = sharedPref.getInt("geoState", -1);
            int state = 0;

            boolean geoZalaczenie = sharedPref.getBoolean("geoZalaczenie", false);

            // With a radius of 100, a distance of 40 is INSIDE (1), a distance above 100 times the
            // BUFFER_1 multiplier is AWAY (3), and a distance in between is BUFFER (2); a distance
            // exactly equal to either bound leaves the state at 0.
            if (distance > metry * GeolocationArea.BUFFER_1.getMultiplier()) {
                // AWAY
                state = 3;
            } else if (distance < metry * GeolocationArea.BUFFER_1.getMultiplier() && distance > metry) {
                // BUFFER
                state = 2;
            } else if (distance < metry) {
                // INSIDE
                state = 1;
            }

            // Only a change of state is handled, so repeated readings in the same zone write
            // nothing.
            if (state != geoState) {
                // sprawdzenie wejść i wyjść geolokalizacyjnych
                if ((state == 1 && !geoZalaczenie) || (state == 1 && geoState >= 2)) {

                    // An entry is reported when the state becomes INSIDE and either no entry is
                    // recorded yet or the previous state was BUFFER or AWAY. INSIDE is stored, so
                    // the next readings inside are no new entry.
                    editAc.putBoolean("geoZalaczenie", true).putInt("geoState", state).commit();
                    // Fetches the database instance again, using this service as the context.
                    db = DB.getInstance(this);
                    // Both the user and the system are looked up by the stored geoSystemID, which
                    // falls back to "-" when it is absent.
                    User lastUser = db.getLastUser(sharedPref.getString("geoSystemID", "-"));
                    Option<SystemEntity> systemEntity = db.getSystem(sharedPref.getString("geoSystemID", "-"));

                    if (systemEntity.isPresent()) {
                        // Points the REST service at the system's cloud address and device before
                        // any request is made for this entry.
                        RestService.setRemoteUrl(systemEntity.getValue().getCloudAddress(), systemEntity.getValue().getDeviceId());
                    }

                    if (lastUser != null) {
                        // Geolokalizacja wejść
                        GeolocationEventType eventType = GeolocationEventType.valueOf(sharedPref.getString("geoEntryType", "NONE"));
                        // Entries are reported only when the stored geoEntryType is ENTRY or BOTH.
                        if (GeolocationEventType.ENTRY.equals(eventType) || GeolocationEventType.BOTH.equals(eventType)) {
                            // The login and password of the last user go to the GeolocationRequest
                            // service, which runs the request.
                            zalaczGeoPrzejsciaInForeground(lastUser.getLogin(), lastUser.getPass(), location, GeolocationEventType.ENTRY);
                        }
                    }
                } else {
                    // All other changes (leaving, moving between BUFFER and AWAY, or INSIDE
                    // without an entry) only store the new state.
                    editAc.putInt("geoState", state).commit();
                }
            }
        } else {
            // activeGeoMode is -1 only when the key is missing, and then the checks end at once.
            checksEnded.countDown();
            stopSelf();
        }
        // Otwarcie flagi odpowiedzialnej za inkrementację counter na nowo
        editAc.putInt("geoLock", 0);
        // Clears the lock set above, so the next reading is handled.
        editAc.commit();
    }


    /**
     * Passes login, password, location and event type as extras to the GeolocationRequest service;
     * the Location and the enum both travel in the Intent as extras.
     */
    private void zalaczGeoPrzejsciaInForeground(final String login, final String pass, final Location loc, GeolocationEventType type) {

        // Start of HTTP authorization process within a foreground service
        Intent intent = new Intent(getApplicationContext(), GeolocationRequest.class);
        intent.putExtra("login", login);
        intent.putExtra("pass", pass);
        intent.putExtra("location", loc);
        intent.putExtra("type", type);

        // From Android O on, a background app must start the service with startForegroundService,
        // and the started service then has to call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(intent);
        } else {
            getApplicationContext().startService(intent);
        }
    }

    /**
     * Logs in with the given credentials and then either asks the user to confirm the entry or
     * posts it straight to the relay endpoint. The "GEO_podwojny_request" preference limits
     * retries of a failed login to one.
     */
    private void zalaczGeoPrzejscia(final String zLogin, final String zHaslo, final Location loc) {
        final SharedPreferences sharedPref = getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editAc = sharedPref.edit();

        Notifications.sendNotification(this, "Informacja", " Wykrycie wejścia - rozpoczynam proces");
        ConstDB.getInstance(getApplicationContext()).restore();

        Log.e(TAG,"Try to log in as "+zLogin);
        // The response handler gets this service as its context; onSucc and onFailure below decide
        // how the checks end.
        RestService.loginGeo(zLogin, zHaslo, new AbstractResponseHandler(GeolocationHighAccuracyService.this, null, true) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {


                // A successful login resets the retry flag, so a later failure may retry once
                // more.
                editAc.putBoolean("GEO_podwojny_request", false).commit();

                try {
                    // Parses the JSON response into a Token; a parse failure moves to onFailure in
                    // the catch below.
                    final Token token = Util.mapper.readValue(responseBody, Token.class);
                    if (token != null) {

                        // Update the authorization token and save it
                        Log.v(TAG, "Aktualizacja tokenu autoryzacji!");
                        // The token, login state and role are kept in static fields of RestService
                        // and saved through ConstDB, so later requests share them.
                        RestService.token = token.getToken();
                        RestService.isLogged = true;
                        RestService.role = token.getRole();
                        ConstDB.getInstance(getApplicationContext()).save();
                    }

                    final GeolocationClientData data = new GeolocationClientData();
                    data.setDeviceName(android.os.Build.MODEL);
                    data.setActive(true);
                    // The client token stored by an earlier relay response is sent back, with a
                    // fixed default when none is stored.
                    data.setToken(sharedPref.getString("geoToken", "------------"));
                    data.setType(GeolocationEventType.ENTRY);

                    // send geo mode transition with action required
                    final boolean potwierdzenieRequired = sharedPref.getBoolean("geoConfirmation", true);
                    // Confirmation defaults to true when the preference is missing, so without it
                    // the user is asked through a notification action.
                    if (potwierdzenieRequired) {
                        sendNotification(geo_entry_action_required + " (" + loc.getAccuracy() + "m)", GeolocationEventType.ENTRY, true);

                    } else {

                        // Posts the entry event to the relay endpoint; the response carries the
                        // client data whose token is kept for the next request.
                        RestService.postGeoTimeout("relay/geoRelay", data, new AbstractResponseHandler(getBaseContext(), null, true) {
                            @Override
                            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                                sendNotification(getResources().getString(R.string.geo_entry_activate) + " (" + loc.getAccuracy() + "m)", GeolocationEventType.ENTRY, false);

                                Option<GeolocationClientData> clientDataO = Util.toObject(responseBody, GeolocationClientData.class);
                                if (clientDataO.isPresent()) {
                                    // Stores the returned token and marks the entry as done, both
                                    // only when the response could be read.
                                    editAc.putString("geoToken", clientDataO.getValue().getToken()).commit();
                                    editAc.putBoolean("geoZalaczenie", true).commit();
                                }
                                // A successful relay post ends the checks.
                                checksEnded.countDown();
                                stopSelf();
                            }

                            @Override
                            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {

                                Notifications.sendNotification(getApplicationContext(), "Security problem", "(" + code + ") Something went wrong!", NotificationChannels.ERROR, Color.RED);

                                // A failed post is retried once with the same data; success or
                                // failure of the retry ends the checks.
                                RestService.postGeoTimeout("relay/geoRelay", data, new AbstractResponseHandler(GeolocationHighAccuracyService.this, null, true) {
                                    @Override
                                    public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                                        sendNotification(geo_entry_activate + " (" + loc.getAccuracy() + "m)", GeolocationEventType.ENTRY, false);
                                        Option<GeolocationClientData> clientDataO = Util.toObject(responseBody, GeolocationClientData.class);
                                        if (clientDataO.isPresent()) {
                                            editAc.putString("geoToken", clientDataO.getValue().getToken()).commit();
                                            editAc.putBoolean("geoZalaczenie", true).commit();
                                        }
                                        checksEnded.countDown();
                                        stopSelf();
                                    }

                                    @Override
                                    public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                                        Notifications.sendNotification(getApplicationContext(), "Security problem", "(" + code + ") Something went wrong (request retry)!", NotificationChannels.ERROR, Color.RED);
                                        // After the second failure no further attempt is made.
                                        checksEnded.countDown();
                                        stopSelf();
                                    }
                                });
                            }
                        });
                    }
                } catch (IOException e) {
                    // Communication JSON problem
                    e.printStackTrace();
                    // An unreadable login answer is handled as a failed login.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {


                // The flag defaults to true, so with no stored value the first failure is already
                // final and no retry is made.
                if (sharedPref.getBoolean("GEO_podwojny_request", true)) {
                    Notifications.sendNotification(getApplicationContext(), "Authorization problem", "Access denied" + " (" + code + ", " + zLogin +
                            "). Authorization request failed or your login/password are incorrect!", NotificationChannels.ERROR, Color.RED);
                    checksEnded.countDown();
                    stopSelf();
                } else {
                    // Retry once with the foreground request
                    editAc.putBoolean("GEO_podwojny_request", true).commit();
                    // Sets the flag before retrying, so a second failure takes the branch above
                    // and stops the service.
                    zalaczGeoPrzejsciaInForeground(zLogin, zHaslo, loc, GeolocationEventType.ENTRY);
                }
            }
        });
    }

    protected void startLocationUpdates() {

        // Updates are requested only when at least one of fine or coarse location is granted;
        // otherwise no reading ever arrives.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        createLocationRequest();
    }

    protected void createLocationRequest() {
        // Readings are requested every 1500 ms and accepted as often as every 500 ms, at
        // high-accuracy priority.
        mLocationRequest.setInterval(1500);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // The settings check runs asynchronously and its result does not hold back the request
        // below, which is made right away.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        break;
                }
            }
        });
        // The permission check is repeated just before requestLocationUpdates, which needs a
        // location permission granted at the moment of the call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Readings arrive through onLocationChanged on this instance until onDestroy removes them.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

    }

    /**
     * Every notification opens LauncherActivity when tapped, whatever its message.
     */
    private Intent makeNotificationIntent(Context context, String message) {
        // A tap opens the app; the task stack starts activities only.
        return new Intent(context, LauncherActivity.class);
    }

    private void sendNotification(String msg, GeolocationEventType type, boolean potwierdzenieRequired) {

        Intent notificationIntent = makeNotificationIntent(getApplicationContext(), msg);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addNextIntent(notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time a notification is sent.
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        if (potwierdzenieRequired) {
            builder = createNotification(msg, notificationPendingIntent, type);
            // The approve action uses the zalacz label and starts GeolocationApproveIntentService
            // with the event type.
            builder.addAction(R.drawable.geo_notification, zalacz, getGeoApprovingIntent(1, GeolocationHighAccuracyService.this, type));
        } else {
            builder = createNotification(msg, notificationPendingIntent, type);
        }
        Notification n = builder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The "iLOCK" channel must exist on Android O and later before the notification is
            // shown; creating an existing channel again does not reset it.
            NotificationChannel channel = new NotificationChannel("iLOCK", "iLOCK Notification", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(channel);
        }
        // Fixed notification id 1, so each new message replaces the one shown before.
        notificationManager.notify(1, n);
    }

    private NotificationCompat.Builder createNotification(String msg, PendingIntent resultPendingIntent, GeolocationEventType type) {
        // The channel id "iLOCK" set below matches the channel that sendNotification creates.
        NotificationCompat.Builder n = new NotificationCompat.Builder(this);

        n.setSmallIcon(R.drawable.geo_notification)
                .setColor(Color.BLUE)
                .setContentTitle("iLOCK")
                .setContentText(msg)
                .setContentIntent(resultPendingIntent)
                .setChannelId("iLOCK")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        return n;
    }

    /**
     * Builds the PendingIntent behind the approve action, carrying the event type as a
     * serializable extra.
     */
    public static PendingIntent getGeoApprovingIntent(int requestCode, Context context, GeolocationEventType type) {
        Intent intent = new Intent(context, GeolocationApproveIntentService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("type", type);
        intent.getExtras().putString("type", type.toString());
        // FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent first, so only the newest
        // approve action stays valid and carries the current type.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
