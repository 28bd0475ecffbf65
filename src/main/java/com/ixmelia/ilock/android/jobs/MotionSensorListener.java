/*
 * Listener for the one-shot motion trigger: each trigger enqueues MotionSensorListenerJob to take
 * a location fix, then adds one to a trigger count kept in preferences.
 */
package com.ixmelia.ilock.android.jobs;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.support.v4.app.JobIntentService;

public class MotionSensorListener extends TriggerEventListener {

    private Context mContext;

    public MotionSensorListener(Context context) {
        // Wraps the context given by GeolocationMotionSensor, which is its application context.
        mContext = new ContextWrapper(context);
    }

    @Override
    public void onTrigger(TriggerEvent event) {
        ComponentName componentName = new ComponentName(mContext, MotionSensorListenerJob.class);
        JobIntentService.enqueueWork(mContext, componentName, MotionSensorListenerJob.JOB_ID, new Intent());

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
        // The count is kept under the key "test"; commit writes synchronously before onTrigger
        // returns.
        int count = sharedPreferences.getInt("test", 0);
        sharedPreferences.edit().putInt("test", count+1).commit();
    }

}
