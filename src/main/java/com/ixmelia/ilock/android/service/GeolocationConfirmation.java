package com.ixmelia.ilock.android.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.GeolocationClientData;

public class GeolocationConfirmation extends Service {


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The tap may come to a new process: the login that GeolocationRequest saved is restored.
		ConstDB.getInstance(this).restore();
		RestService.appContext = getApplicationContext();
		// Needs an intent with extras deviceName, token, type and notificationFlag; null extras
		// throw. A sticky restart after the process was killed brings a null intent and nothing to
		// confirm.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		GeolocationRequest geoReq = new GeolocationRequest();
		// isService is false because this GeolocationRequest was made with new, not started, so
		// activate() must not stop it.
		geoReq.activate(getBaseContext(), new GeolocationClientData(intent.getExtras().getString("deviceName"),
				true, intent.getExtras().getString("token"),
				(GeolocationEventType) intent.getExtras().getSerializable("type")), false);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
		notificationManager.cancel(intent.getExtras().getInt("notificationFlag"));

		return super.onStartCommand(intent, flags, startId);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
