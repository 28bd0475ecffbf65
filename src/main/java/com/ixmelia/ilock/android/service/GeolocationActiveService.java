/*
 * Keeps the process in the foreground on API 26+ under notification 200, on a channel of its own,
 * and sets the static isActive flag true from onCreate until onDestroy so other code can poll it.
 * It is start-only: onBind returns null and onStartCommand defers to Service.
 */
package com.ixmelia.ilock.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.ixmelia.ilock.android.R;

public class GeolocationActiveService extends Service {

	/**
	 * Static and process-wide: a killed process reloads the class with false, without onDestroy
	 * having run.
	 */
	public static boolean isActive=false;
	private FusedLocationProviderClient client;
	private LocationCallback mLocationCallback;

	@Override
	public void onCreate() {
		isActive = true;
		super.onCreate();

		// Below API 26 no channel or notification is made, and the service runs as a plain started
		// service.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			NotificationChannel chan = new NotificationChannel("iLOCK_CHANNEL_ALWAYS_ON_2",
					"iLOCK Geolocation is active!_2", NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager manager = (NotificationManager) getSystemService(this.getApplicationContext()
					.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(chan);
			// setContentText is called twice on the builder, and the later call sets the text
			// shown.
			Notification notification = new android.support.v4.app.NotificationCompat.Builder(this, "iLOCK_CHANNEL_ALWAYS_ON_2")
					.setContentTitle(this.getApplicationContext().getResources().getString(R.string.ilockNotificationTitle)).setContentText("text")
					.setSubText("tekst").setAutoCancel(true).setContentInfo("ksksk")
				  .setChannelId("iLOCK_CHANNEL_ALWAYS_ON_2")
					.setContentText("Geolocation is active!")
					.build();

			// The channel must exist before this call, because the notification names its id.
			startForeground(200, notification);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}



	@Override
	public void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
