/*
 * A scheduled job whose start callback only logs and returns false, so the system treats each run
 * as finished at once; onStopJob, returning false, asks for no retry. activate holds the remote
 * switch-on flow for an entry or exit. It restores stored configuration, finds the last saved user
 * of the system, logs in, posts the device's geolocation data to the relay endpoint, and reports
 * each outcome through notifications. On success it broadcasts the returned token to
 * GeolocationTokenUpdate.
 */
package com.ixmelia.ilock.android.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.User;
import com.ixmelia.ilock.android.receivers.GeolocationTokenUpdate;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.GeolocationClientData;
import com.ixmelia.ilock.android.rest.dto.Token;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.NotificationChannels;
import com.ixmelia.ilock.android.util.Notifications;
import com.ixmelia.ilock.android.util.Option;

import java.io.IOException;

public class GeolocationActivation extends JobService {

    private static final String TAG = GeolocationActivation.class.getCanonicalName();

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.v(TAG, "Geolocation activation job started!");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    /**
     * Runs asynchronously: it returns after starting the login, and the remaining steps happen in
     * nested response handlers. User-facing strings are read up front and held in final locals so
     * those anonymous handlers can use them.
     */
    private void activate(final GeolocationEventType type, final String systemID, final String geoToken) {
        String activate = "";
        String detection = "";
        String actionRequired = "";
        final String info = getApplicationContext().getString(R.string.info);
        final String geolocationNotificationTitle = getApplicationContext().getString(R.string.geolocationNotificationTitle);
        final String userNotSaved = getApplicationContext().getString(R.string.userNotSavedForGeolocation);
        final String authtitle = getApplicationContext().getString(R.string.auth_problem);
        final String authFailed = getApplicationContext().getString(R.string.authorizationFailed);
        final String wentWrong = getApplicationContext().getString(R.string.somethingWentWrong);
        final String tokenInvalid = getApplicationContext().getString(R.string.geolocationTokenInvalid);

        // Only ENTRY and EXIT pick strings; any other type leaves detection, activate and
        // actionRequired empty.
        switch (type) {
            case ENTRY:
                detection = getApplicationContext().getString(R.string.geo_entry_detection);
                activate = getApplicationContext().getString(R.string.geo_entry_activate);
                actionRequired = getApplicationContext().getString(R.string.geo_entry_action_required);
                break;
            case EXIT:
                detection = getApplicationContext().getString(R.string.geo_exit_detection);
                activate = getApplicationContext().getString(R.string.geo_exit_activate);
                actionRequired = getApplicationContext().getString(R.string.geo_exit_action_required);
                break;
        }

        // Anonymous classes can capture only final or effectively final locals, and activate is
        // reassigned in the switch, hence this final copy.
        final String activation = activate;

        // RestService is initialised with this system and stored configuration is restored before
        // any request is made.
        RestService.initForBackroundTask(getApplicationContext(), systemID);
        ConstDB.getInstance(getApplicationContext()).restore();

        final User lastUser = DB.getInstance(this).getLastUser(systemID);
        // Login and password must both be non-empty; otherwise only a warning that no user is
        // saved is shown.
        if (lastUser != null && !"".equals(lastUser.getLogin()) && !"".equals(lastUser.getPass())) {
            Notifications.sendNotification(getApplicationContext(), geolocationNotificationTitle, detection);

            RestService.loginGeo(lastUser.getLogin(), lastUser.getPass(), new AbstractResponseHandler(getApplicationContext(), null, true) {
                @Override
                public void onSucc(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // A parse failure is swallowed, leaving the token as it was, and the relay
                        // post still follows.
                        Token t = Util.mapper.readValue(response, Token.class);

                        if (t != null)
                            RestService.setToken(t, lastUser.getLogin());
                    } catch (IOException ex) {
                    }

                    // Carries the device model, an active flag, the stored geolocation token and
                    // the event type.
                    GeolocationClientData geolocationClientData = new GeolocationClientData();
                    geolocationClientData.setDeviceName(Build.MODEL);
                    geolocationClientData.setActive(true);
                    geolocationClientData.setToken(geoToken);
                    geolocationClientData.setType(type);

                    RestService.postGeoTimeout("relay/geoRelay", geolocationClientData, new AbstractResponseHandler(GeolocationActivation.this.getApplicationContext(), null, true) {
                        @Override
                        public void onSucc(int statusCode, Header[] headers, byte[] bytes) {
                            // A response that maps to GeolocationClientData counts as success, and
                            // its token is the one forwarded in the broadcast.
                            Option<GeolocationClientData> option = Util.toObject(bytes, GeolocationClientData.class);

                            if (option.isPresent()) {
                                Notifications.sendNotification(GeolocationActivation.this.getApplicationContext(), geolocationNotificationTitle, activation);

                                Intent intent = new Intent(GeolocationActivation.this.getApplicationContext(), GeolocationTokenUpdate.class);
                                intent.putExtra("systemID", systemID);
                                intent.putExtra("login", lastUser.getLogin());
                                intent.putExtra("geoToken", option.getValue().getToken());
                                GeolocationActivation.this.getApplicationContext().sendBroadcast(intent);
                            } else
                                Notifications.sendNotification(GeolocationActivation.this.getApplicationContext(), geolocationNotificationTitle, wentWrong, NotificationChannels.ERROR, Color.RED);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                            super.onFailure(statusCode, headers, bytes, throwable);

                            // A 409 status is reported with the token-invalid message; every other
                            // failure gets the generic error.
                            if (statusCode == 409)
                                Notifications.sendNotification(GeolocationActivation.this.getApplicationContext(), geolocationNotificationTitle, tokenInvalid, NotificationChannels.ERROR, Color.RED);
                            else
                                Notifications.sendNotification(GeolocationActivation.this.getApplicationContext(), geolocationNotificationTitle, wentWrong, NotificationChannels.ERROR, Color.RED);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    // The base handler processes the login failure first, then an
                    // authorisation-failed error is shown.
                    super.onFailure(statusCode, headers, bytes, throwable);
                    Notifications.sendNotification(GeolocationActivation.this.getApplicationContext(), authtitle, authFailed, NotificationChannels.ERROR, Color.RED);
                }
            });
        } else {
            Notifications.sendNotification(getApplicationContext(), info, userNotSaved, NotificationChannels.WARNING);
        }
    }

    private void askForConfirmation() {

    }
}
