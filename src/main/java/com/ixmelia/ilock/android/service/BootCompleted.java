/*
 * Broadcast receiver that counts restarts in private shared preferences and then starts the
 * GeolocationReboot service.
 */
package com.ixmelia.ilock.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleted extends BroadcastReceiver

{
    @Override
    public void onReceive(Context context, Intent broadcast) {

        Intent intent = new Intent(context, GeolocationReboot.class);

        SharedPreferences sPref = context.getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);

        int counter = sPref.getInt("restart_counter",0);
        counter++;

        // commit writes synchronously, so the incremented count (for example 0 becoming 1 on the
        // first run) is stored before the service is started.
        sPref.edit()
                .putInt("restart_counter", counter)
                .commit();

        context.startService(intent);
    }
}
