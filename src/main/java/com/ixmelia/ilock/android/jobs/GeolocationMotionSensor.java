/*
 * Arms the significant-motion trigger sensor, asking for its wake-up variant, with one listener
 * shared across runs. A trigger sensor fires once and then disarms, so each new motion needs this
 * work enqueued again. When the device has no such sensor, nothing is armed.
 */
package com.ixmelia.ilock.android.jobs;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class GeolocationMotionSensor extends JobIntentService {

    private static MotionSensorListener mMotionSensorListener;

    public static final int JOB_ID = 20;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        SensorManager sensorManager = (SensorManager) getApplicationContext().getSystemService(getApplicationContext().SENSOR_SERVICE);
        Sensor significantMotionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION, true);

        if (mMotionSensorListener == null)
            mMotionSensorListener = new MotionSensorListener(getApplicationContext());

        if(significantMotionSensor != null) {
            sensorManager.requestTriggerSensor(mMotionSensorListener, significantMotionSensor);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
