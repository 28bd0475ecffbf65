/*
 * Forwards each received broadcast intent unchanged to GeolocationIntentService through
 * JobIntentService, using job id 1, which every enqueue for that service must reuse.
 */
package com.ixmelia.ilock.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.ixmelia.ilock.android.fragment.GeolocationIntentService;

public class GeofenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, GeolocationIntentService.class, 1, intent);
    }
}
