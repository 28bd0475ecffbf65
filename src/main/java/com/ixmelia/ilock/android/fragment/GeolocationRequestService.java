package com.ixmelia.ilock.android.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * A started-only service that just logs. onBind returns null, so clients cannot bind to it.
 */
public class GeolocationRequestService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("GeolocationRequest", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("GeolocationRequest", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logs the "Kto?" string of the starting intent, as "null" when a sticky restart brings
        // no intent or the intent has no such string (Log throws on a null message).
        Log.w("Kto?", String.valueOf(intent == null ? null : intent.getStringExtra("Kto?")));
        return super.onStartCommand(intent, flags, startId);

    }
}
