/*
 * A scheduled job that checks the stored geolocation token with the server and makes sure active
 * location tracking runs. onStartJob starts the token check, which posts asynchronously and ends
 * the job from its callbacks. It then starts location tracking when GeolocationService is not
 * active. With no stored token nothing is posted and the job ends at once.
 */
package com.ixmelia.ilock.android.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.GeolocationClientData;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.GeolocationService;
import com.ixmelia.ilock.android.util.GeofenceManager;
import com.ixmelia.ilock.android.util.NotificationChannels;
import com.ixmelia.ilock.android.util.Notifications;
import com.ixmelia.ilock.android.util.Option;

public class GeolocationTokenCheck extends JobService {
    private static final String TAG = GeolocationTokenCheck.class.getSimpleName();
    public static final int JOB_ID = 2;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        boolean pending = checkGeoToken(jobParameters);
        checkGeoService();

        // true keeps the job marked as running while the asynchronous token request is pending;
        // its answer finishes the job.
        return pending;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Asks the scheduler to run the job again if it is stopped before the token answer
        // arrives.
        return true;
    }

    /**
     * Restarts active location tracking whenever GeolocationService's static flag says it is not
     * active.
     */
    private void checkGeoService() {
        if(!GeolocationService.isActive)
            GeofenceManager.startActiveLocation(getApplicationContext(), 30);
    }

    /**
     * Returns true only when a request was sent, which keeps the job running; a missing or empty
     * token sends nothing and returns false.
     */
    private boolean checkGeoToken(final JobParameters jobParameters) {
        Log.v(TAG, "checkGeoToken");
        final SharedPreferences sp = getBaseContext().getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);

        if (!"".equals(sp.getString("geoToken", ""))) {
            // Stored config is restored first when the service path or token is empty, as in a
            // process the job started, so the post has a target.
            RestService.appContext = getApplicationContext();
            if (TextUtils.isEmpty(RestService.getWSPath()) || TextUtils.isEmpty(RestService.token))
                ConstDB.getInstance(getApplicationContext()).restore();

            RestService.post("geolocation/checkMyGeoToken", new GeolocationClientData(sp.getString("geoToken", "-")), new AbstractResponseHandler(getBaseContext(), null, true) {
                @Override
                public void onSucc(int i, Header[] headers, byte[] bytes) {
                    Option<GeolocationClientData> option = Util.toObject(bytes, GeolocationClientData.class);
                    // The token is valid only when the reply parses, carries a token and that
                    // token equals the stored one; anything else raises a warning notification.
                    if(option.isPresent() && option.getValue().getToken() != null &&
                            option.getValue().getToken().equals(sp.getString("geoToken", "-"))) {
                        Log.v(GeolocationTokenCheck.TAG, "Geolocation token check: OK!");
                    } else {
                        Log.v(GeolocationTokenCheck.TAG, "Geolocation token check: INVALID!");
                        Notifications.sendNotification(GeolocationTokenCheck.this.getApplicationContext(), GeolocationTokenCheck.this.getResources().getString(R.string.ilockNotificationTitle), GeolocationTokenCheck.this.getResources().getString(R.string.geolocationTokenInvalid), NotificationChannels.WARNING);
                    }
                    // Called here and on failure, both times with false, so the finished check
                    // asks for no retry.
                    jobFinished(jobParameters, false);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                    super.onFailure(i, headers, bytes, t);
                    jobFinished(jobParameters, false);
                }
            });
            return true;
        }
        return false;
    }
}
