/*
 * Handles a geolocation event intent. It reads the selected system id from the "iLOCK_GEO"
 * preferences, points RestService at that system's cloud address, and passes the last user's
 * credentials and the event type to GeolocationRequest, which it starts as a service. A second
 * path logs in through RestService and posts GeolocationClientData to "relay/geoRelay", making a
 * second attempt if that post fails. On success it stores the returned geoToken and notifies the
 * user of an ENTRY or EXIT event. The "GEO_podwojny_request" flag in the same preferences limits a
 * failed login to one repeat.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import butterknife.BindString;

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
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.service.GeolocationRequest;
import com.ixmelia.ilock.android.util.Option;

import java.io.IOException;

public class GeolocationApproveIntentService extends IntentService {

	private static final String TAG = "GeolocationApproveIntentService";

	/**
	 * Notification texts for entry and exit, read from string resources by
	 * GeolocationApproveIntentService_ViewBinding.
	 */
	@BindString(R.string.geo_entry_activate) String geo_entry_activate;
	@BindString(R.string.geo_exit_activate) String geo_exit_activate;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public GeolocationApproveIntentService(final String name) {
		super(name);
	}

	/**
	 * The system creates the service through this no-argument constructor, and TAG becomes the
	 * name of the IntentService worker thread.
	 */
	public GeolocationApproveIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// Runs on the worker thread. The intent and its extras must be non-null, and a missing
		// "type" makes the method do nothing.
		GeolocationEventType geoType = (GeolocationEventType) intent.getExtras().get("type");
		SharedPreferences pref = getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (geoType != null) {
			DB db = DB.getInstance(this);
			// The user and system lookups both use the stored system id, with "-" as the fallback
			// when no id has been saved.
			User lastUser = db.getLastUser(pref.getString("geoSystemID","-"));
			{
				Option<SystemEntity> maybeSystem = db.getSystem(pref.getString("geoSystemID","-"));
				if (maybeSystem.isPresent()) {
					// The remote address is set before the request service starts, so that
					// service's calls go to this system.
					RestService.setRemoteUrl(maybeSystem.getValue().getCloudAddress(), maybeSystem.getValue().getDeviceId());
				}
			}
			// With no last user for the system, no request is started.
			if (lastUser != null)
			{
				// A Location built only from a provider name carries zero latitude and longitude;
				// only the event type and credentials come from real data.
				zalaczGeoPrzejsciaInForeground(lastUser.getLogin(), lastUser.getPass(), new Location("newLocation"), geoType);
			}
		}



	}

	private void zalaczGeoPrzejsciaInForeground(final String login, final String pass, Location location, GeolocationEventType geoType) {

		Intent intent = new Intent(getApplicationContext(), GeolocationRequest.class);
		intent.putExtra("login", login);
		intent.putExtra("pass", pass);
		intent.putExtra("location", location);
		intent.putExtra("type", geoType);
		// From Android O, a background app has to use startForegroundService, and the started
		// service must then call startForeground promptly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getApplicationContext().startForegroundService(intent);
		} else {
			getApplicationContext().startService(intent);
		}
	}

	/**
	 * Logs in, then posts the event to the relay; if the login fails, it calls itself once more.
	 */
	private void zalaczGeoPrzejscia(final String login, final String pass, final GeolocationEventType geoType) {

		SharedPreferences pref = getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		if (!pref.getBoolean("GEO_podwojny_request", false)) {
			editor.putBoolean("GEO_podwojny_request", false).commit();
		}

		RestService.loginGeo(login, pass, new AbstractResponseHandler(this, null, true) {

			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] response) {
				// A successful login resets the flag, so a later failure may again be retried
				// once.
				editor.putBoolean("GEO_podwojny_request", false).commit();
				Token token;
				try {
					// A body that cannot be mapped to Token throws IOException and goes to the
					// catch below.
					token = Util.mapper.readValue(response, Token.class);
					if (token != null) {
						// The token and role are stored in static RestService fields that the
						// relay post below relies on.
						RestService.token = token.getToken();
						RestService.isLogged = true;
						RestService.role = token.getRole();
					}
					final GeolocationClientData data = new GeolocationClientData();
					data.setDeviceName(android.os.Build.MODEL);
					data.setActive(true);//enabled
					// The placeholder is sent when no token from an earlier post has been saved.
					data.setToken(pref.getString("geoToken", "------------"));
					data.setType(geoType);
					RestService.postGeoTimeout("relay/geoRelay", data, new AbstractResponseHandler(GeolocationApproveIntentService.this, null, true) {

						@Override
						public void onSucc(int statusCode, Header[] headers, byte[] response) {
							Option<GeolocationClientData> opt = Util.toObject(response, GeolocationClientData.class);
							if (opt.isPresent()) {
								// The token the server returns replaces the stored one and is sent
								// with the next event.
								editor.putString("geoToken",opt.getValue().getToken()).commit();
							}

							// Only ENTRY and EXIT produce a notification; any other type is posted
							// without one.
							if (GeolocationEventType.ENTRY.equals(geoType)) {
								sendNotification(geo_entry_activate);
							} else if (GeolocationEventType.EXIT.equals(geoType)) {
								sendNotification(geo_exit_activate);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] response,
											  Throwable error) {
							// one more attempt with the same data
							RestService.postGeoTimeout("relay/geoRelay", data, new AbstractResponseHandler(GeolocationApproveIntentService.this, null, true) {

								@Override
								public void onSucc(int statusCode, Header[] headers, byte[] response) {
									Option<GeolocationClientData> opt = Util.toObject(response, GeolocationClientData.class);
									if (opt.isPresent()) {
										editor.putString("geoToken",opt.getValue().getToken()).commit();
									}

									if (GeolocationEventType.ENTRY.equals(geoType)) {
										sendNotification(geo_entry_activate);
									} else if (GeolocationEventType.EXIT.equals(geoType)) {
										sendNotification(geo_exit_activate);
									}
								}

								// A second failed post ends silently, with no further attempts.
								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] response,
													  Throwable error) {
								}
							});

						}
					});

				} catch (IOException e) {
					e.printStackTrace();
					// An unreadable login answer is handled as a failed login.
					onFailure(statusCode, headers, response, e);
				}

			}

			// Trace: the flag is false after the first call, so a failure sets it to true and
			// calls again; a second failure reads true and stops. If the key was never written,
			// the default true means no retry at all.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
								  Throwable error) {
				// retry the login once, the flag marks that the retry was made
				if (!pref.getBoolean("GEO_podwojny_request", true)) {
					editor.putBoolean("GEO_podwojny_request", true).commit();
					zalaczGeoPrzejscia(login, pass, geoType);
				}
			}
		});


	}

	private Intent makeNotificationIntent(Context context, final String message) {
		// A tap opens the app; the task stack starts activities only.
		return new Intent(context, LauncherActivity.class);
	}
	private void sendNotification(final String message){
		final Intent intent = makeNotificationIntent(getApplicationContext(), message);
		final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntent(intent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, updated in place.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager)
				getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 makes each new notification replace the previous one rather than stack
		// with it.
		notificationManager.notify(1, createNotification(message, pendingIntent).build());
	}

	private NotificationCompat.Builder createNotification(final String geoEvent, PendingIntent pendingIntent){
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

		notificationBuilder
                .setSmallIcon(R.drawable.geo_notification)
				.setColor(Color.BLUE)
				.setContentTitle("iLOCK")
				.setContentText(geoEvent)
				.setContentIntent(pendingIntent)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(geoEvent))
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

		return notificationBuilder;
	}

}
