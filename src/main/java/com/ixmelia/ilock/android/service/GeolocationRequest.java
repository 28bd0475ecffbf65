/*
 * Handles a geofence entry or exit. onStartCommand reads the login, pass, location and event type
 * from the intent, loads the matching strings through init, goes foreground on API 26+ and, when
 * credentials, a location and a stored geoToken exist, calls sendRequest. sendRequest logs in
 * through RestService and saves the new auth token. It then either posts a confirmation
 * notification (geoConfirmation true, the default) or calls activate, which posts a
 * GeolocationClientData to relay/geoRelay with one retry. Outcomes are reported as notifications,
 * and the flag GEO_podwojny_request_wyjscia in iLOCK_GEO allows a failed login exactly one retry.
 */
package com.ixmelia.ilock.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.GeolocationClientData;
import com.ixmelia.ilock.android.rest.dto.Token;
import com.ixmelia.ilock.android.util.NotificationChannels;
import com.ixmelia.ilock.android.util.NotificationType;
import com.ixmelia.ilock.android.util.Notifications;
import com.ixmelia.ilock.android.util.Option;

import java.io.IOException;

public class GeolocationRequest extends Service{

    /**
     * With an intent, these fields are overwritten on each start; without one, they keep the
     * values of an earlier start of this instance.
     */
    private Location location;
    private String login;
    private String pass;

    /**
     * The three event strings are set only when init sees ENTRY or EXIT; otherwise they keep their
     * earlier values, which are null on a fresh instance.
     */
    private String geo_start;
    private String geo_activate;
    private String geo_action_required;
    private String zalacz;

    private String notification_title;

    private String wrongAuthorization;
    private String wrongGeoToken;

    private GeolocationEventType eventType;

    private static final String TAG = GeolocationRequest.class.getSimpleName();

    @Override
    public void onCreate() {super.onCreate();}

    /**
     * Called once from onStartCommand and once more from onFailure with the same arguments for the
     * retry; the handlers capture sp and editor_sp from the call that created them.
     */
    private void sendRequest(String login, String pass, Location location, GeolocationEventType eventType)
    {
        SharedPreferences sp = getSharedPreferences("iLOCK_GEO", MODE_PRIVATE);
        SharedPreferences.Editor editor_sp = sp.edit();

        float geoLatitude = sp.getFloat("geoLatitude", -1);
        float geoLongitude = sp.getFloat("geoLongitude", -1);
        float geoRadius = sp.getFloat("geoRadius", -1);

        Location locationTo = new Location("selectedLocation");
        locationTo.setLatitude(Double.valueOf(geoLatitude));
        locationTo.setLongitude(Double.valueOf(geoLongitude));

        // The if governs only this write, so the notification and the login below run on every
        // call. A first attempt starts with the flag false; on the retry it is already true and
        // stays true, which is how onFailure tells the second failure from the first.
        if (!sp.getBoolean("GEO_podwojny_request_wyjscia", false))
            editor_sp.putBoolean("GEO_podwojny_request_wyjscia", false).commit();

            Notifications.sendNotification(this, notification_title, (geo_start));

            Log.e(TAG, "Try to log in as " + login);

            // The handler gets this service as its context, and a retry creates a fresh handler
            // through a new sendRequest call.
            RestService.loginGeo(login, pass, new AbstractResponseHandler(GeolocationRequest.this,
                    null, true) {

                @Override
                public void onSucc(int statusCode, Header[] headers, byte[] response) {

                    // A success clears the flag, so the next event again gets one retry.
                    editor_sp.putBoolean("GEO_podwojny_request_wyjscia", false).commit();

                    try {

                        // readValue throws IOException when the body does not map to Token, and
                        // the catch below then routes into onFailure.
                        Token t = Util.mapper.readValue(response, Token.class);

                        if (t != null) {
                            Log.v(TAG, "Aktualizacja tokenu autoryzacji!");
                            RestService.token = t.getToken();
                            RestService.isLogged = true;
                            RestService.role = t.getRole();
                            // Persisting the login lets GeolocationConfirmation restore it later,
                            // possibly in a new process.
                            ConstDB.getInstance(getApplicationContext()).save();
                        }

                        GeolocationClientData dto = new GeolocationClientData();
                        dto.setDeviceName(Build.MODEL);
                        dto.setActive(true);

                        dto.setToken(sp.getString("geoToken", "------------"));
                        dto.setType(eventType);

                        // geoConfirmation defaults to true, so without a saved choice the user
                        // must confirm. The relay is not contacted on this branch; the service
                        // stops right after posting the notification.
                        if (sp.getBoolean("geoConfirmation", true))
                        {
                            Bundle b = new Bundle();
                            b.putSerializable("geoEventType", eventType);
                            b.putString("token", dto.getToken());
                            b.putString("deviceName", dto.getDeviceName());

                            Notifications.sendNotification(getApplicationContext(),
                                    getApplicationContext().getResources().getString(R.string.ilockNotificationTitle),
                                    geo_action_required, NotificationChannels.WYJSCIE, Color.rgb(0,128,255),
                                    NotificationType.GEOLOCATION_CONFIRMATION, b);

                            editor_sp.putBoolean("geoZalaczenie", false).commit();

                            // On API 26+ the service also leaves the foreground and removes its
                            // notification; it is stopped on every version.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                GeolocationRequest.this.stopForeground(true);
                            }
                            GeolocationRequest.this.stopSelf();
                        }
                        else
                            activate(getBaseContext(), dto, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable login answer is handled as a failed login.
                        onFailure(statusCode, headers, response, e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                    // The default true makes a missing flag count as already retried. Trace: on
                    // the first failure the flag is false, so it is set true and the login is
                    // resent; on the second failure it reads true and the failure is reported.
                    boolean isWyjscieRequest = sp.getBoolean("GEO_podwojny_request_wyjscia", true);

                    // the first failure is retried once
                    if (!isWyjscieRequest)
                    {
                        editor_sp.putBoolean("GEO_podwojny_request_wyjscia", true).commit();
                        // The retry also posts the start notification again, because sendRequest
                        // posts it on every call.
                        sendRequest(login, pass, location, eventType);
                    }
                    else if (statusCode == 606)
                    {
                        // Status 606 after the retry is reported as network unreachable; any other
                        // code falls to authorization failure below.
                        Notifications.sendNotification(getApplicationContext(),
                                getApplicationContext().getResources().getString(R.string.ilockNotificationTitle),
                                getApplicationContext().getResources().getString(R.string.networkIsUnreachable),
                                NotificationChannels.WARNING);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            GeolocationRequest.this.stopForeground(true);
                        }
                        GeolocationRequest.this.stopSelf();
                    }
                    else
                    {
                        Notifications.sendNotification(getApplicationContext(),
                                notification_title,
                                wrongAuthorization, NotificationChannels.ERROR);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            GeolocationRequest.this.stopForeground(true);
                        }
                        GeolocationRequest.this.stopSelf();
                    }
                }
            });
    }

    /**
     * Posts dto to relay/geoRelay and, on failure, posts it once more with the same dto and a new
     * handler. Only the second failure is reported: status 606 as network unreachable, any other
     * status as an invalid geolocation token. GeolocationConfirmation calls this on a new instance
     * with isService false. Preferences and resources therefore come from the passed context, and
     * stopSelf is reached only when isService is true.
     */
    public void activate(Context context, GeolocationClientData dto, boolean isService)
    {
        SharedPreferences sp = context.getSharedPreferences("iLOCK_GEO", MODE_PRIVATE);
        SharedPreferences.Editor editor_sp = sp.edit();

        // init must run before either handler fires, because the handlers read notification_title,
        // geo_activate and wrongGeoToken; the event type is taken from dto.
        init(context, dto.getType());

        RestService.postGeoTimeout("relay/geoRelay", dto
                , new AbstractResponseHandler(context, null, true) {

                    @Override
                    public void onSucc(int statusCode, Header[] headers, byte[] response) {

                        // When the body does not map, Util.toObject gives an empty Option. The
                        // stored token is then left as it is, but the success notice is still
                        // posted.
                        Option<GeolocationClientData> dtoO = Util.toObject(response, GeolocationClientData.class);

                        if( dtoO.isPresent( ) ) {

                            // The token returned by the relay replaces geoToken, so the next login
                            // request sends the new value.
                            editor_sp.putString("geoToken", dtoO.getValue().getToken()).commit();
                            editor_sp.putBoolean("geoZalaczenie", false).commit();
                        }

                        Notifications.sendNotification(context, notification_title, (geo_activate));
                        // With isService false nothing is stopped on any API level.
                        if (isService) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                GeolocationRequest.this.stopForeground(true);
                            GeolocationRequest.this.stopSelf();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                        // The nested onFailure makes no further post, so at most two posts are
                        // made per call.
                        RestService.postGeoTimeout("relay/geoRelay", dto, new AbstractResponseHandler(context, null, true) {

                            @Override
                            public void onSucc(int statusCode, Header[] headers, byte[] response) {

                                Option<GeolocationClientData> dtoO = Util.toObject(response, GeolocationClientData.class);

                                if( dtoO.isPresent( ) ) {

                                    editor_sp.putString("geoToken", dtoO.getValue().getToken()).commit();
                                    editor_sp.putBoolean("geoZalaczenie", false).commit();
                                }

                                Notifications.sendNotification(context, notification_title, (geo_activate));
                                editor_sp.putBoolean("geoZalaczenie", false).commit();
                                if (isService) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                        GeolocationRequest.this.stopForeground(true);
                                    GeolocationRequest.this.stopSelf();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                                if (statusCode == 606) {
                                    Notifications.sendNotification(context,
                                            context.getResources().getString(R.string
                                                    .ilockNotificationTitle),
                                            context.getResources().getString(R
                                                    .string.networkIsUnreachable),
                                            NotificationChannels.WARNING);
                                }
                                else {
                                    Notifications.sendNotification(context, notification_title, (wrongGeoToken), NotificationChannels.ERROR);
                                }

                                if (isService) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                        GeolocationRequest.this.stopForeground(true);
                                    GeolocationRequest.this.stopSelf();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Extras must be present when there is an intent, or their use throws. Empty login or pass,
     * no location, or a geoToken missing or equal to "---" skips the request and stops the service.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {

        // The same preferences file is read by sendRequest, activate and the other geolocation
        // services.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("iLOCK_GEO", MODE_PRIVATE);

        // A sticky restart after the process was killed brings a null intent: with no location
        // the request below is skipped.
        if (intent != null) {
            login = intent.getExtras().getString("login");
            pass = intent.getExtras().getString("pass");

            location = intent.getExtras().getParcelable("location");
            eventType = (GeolocationEventType) intent.getExtras().getSerializable("type");
        }

        // init runs even with a null eventType; only the event-specific strings are then left
        // unset.
        init(getApplicationContext(), eventType);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The service goes foreground before the asynchronous login, so it keeps running until
            // one of the handlers stops it.
            NotificationChannel chan = new NotificationChannel("iLOCK_CHANNEL_ALWAYS_ON",
                    "iLOCK Geolocation is active!", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(this.getApplicationContext()
                    .NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this,
                    "iLOCK_CHANNEL_ALWAYS_ON")
                    .setContentTitle("iLOCK Geolocation").setAutoCancel(true)
                    .setChannelId("iLOCK_CHANNEL_ALWAYS_ON")
                    .setContentText("iLOCK Geolocation is active!")
                    .build();

            // Id 101 differs from the ids 100 and 200 used by the other geolocation services, so
            // their notifications do not replace one another.
            startForeground(101, notification);
        }

            // "".equals(null) is false, so this check rejects only empty strings for login and
            // pass, not null ones. A geoToken equal to "---" counts the same as a missing one.
            if (!"".equals(login) && !"".equals(pass) && location != null && sp.contains("geoToken") && !sp.getString("geoToken", "---").equals("---"))
                sendRequest(login, pass, location, eventType);
            else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                GeolocationRequest.this.stopForeground(true);
            GeolocationRequest.this.stopSelf();
            }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads localized strings from the given context, so it works on an instance that was created
     * with new and not started by the system.
     */
    private void init(final Context context, GeolocationEventType eventType) {

        notification_title = context.getResources().getString(R.string.ilockNotificationTitle);

        wrongAuthorization = context.getResources().getString(R.string.authorizationFailed);

        wrongGeoToken = context.getResources().getString(R.string.geolocationTokenInvalid);

        if (eventType != null && eventType.equals(GeolocationEventType.ENTRY))
        {
            geo_start = context.getResources().getString(R.string.geo_entry_detection);
            geo_activate = context.getResources().getString(R.string.geo_entry_activate);
            geo_action_required = context.getResources().getString(R.string.geo_entry_action_required);
        }
        else if (eventType != null && eventType.equals(GeolocationEventType.EXIT))
        {
            geo_start = context.getResources().getString(R.string.geo_exit_detection);
            geo_activate = context.getResources().getString(R.string.geo_exit_activate);
            geo_action_required = context.getResources().getString(R.string.geo_exit_action_required);
        }

        zalacz = context.getResources().getString(R.string.geo_zalacz);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {return null;}
}
