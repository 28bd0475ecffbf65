/*
 * Runs the geolocation path in a fresh process and checks what it leads to. Each test sets up the
 * site and a phone on the simulated unit with `siteAndPhone`, and most then call `coldProcess`. A
 * geofence transition, a significant-motion trigger, a boot broadcast or a notification action is
 * fed in, and the jobs and services this queues are run by hand. Location fixes are delivered
 * next. The test then checks which relays the unit opened, which notifications are showing and
 * whether the geolocation token moved on. `openings` and `rotated` turn the unit's and the
 * preferences' state into plain values the assertions compare.
 */
package com.ixmelia.ilock.android.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.ixmelia.ilock.android.fragment.GeolocationHighAccuracyService;
import com.ixmelia.ilock.android.fragment.GeolocationIntentService;
import com.ixmelia.ilock.android.fragment.GeolocationRequestService;
import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;
import com.ixmelia.ilock.android.jobs.GeolocationMotionSensor;
import com.ixmelia.ilock.android.jobs.GeolocationTokenCheck;
import com.ixmelia.ilock.android.jobs.MotionSensorListenerJob;
import com.ixmelia.ilock.android.service.GeolocationConfirmation;
import com.ixmelia.ilock.android.service.GeolocationReboot;
import com.ixmelia.ilock.android.service.GeolocationRequest;
import com.ixmelia.ilock.android.service.GeolocationService;
import com.ixmelia.ilock.android.util.GeofenceManager;
import com.ixmelia.ilock.android.util.GeolocationArea;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Geofence transitions, motion checks, reboots and the token check, in processes that no screen has set up,
 * open the site's relays through the unit or warn (jobs 52-58); the notifications go out on their channels (63).
 */
public class GeofenceEventsTest extends GeoTest {

    /** The relays the unit opened, as "relay by". */
    private String openings() {
        // Each opening reads as "relay by caller", joined with ", ". One opening of relay 1 gives
        // "1 by geo:" plus the device model, and no opening gives the empty string, which tests
        // compare against directly.
        return unit.openings().stream().map(o -> o.relay + " by " + o.by).collect(Collectors.joining(", "));
    }

    private boolean rotated() {
        // True only when both sides agree on a new token. The unit's first phone must no longer
        // hold the "geo-1" it was set up with, and the stored "geoToken" preference must equal its
        // new value. A missing preference gives null here, which never equals the token.
        return !unit.phones().get(0).token.equals("geo-1") && unit.phones().get(0).token.equals(prefs().getString("geoToken", null));
    }

    /** Job 53: the buffer fence's ENTER wakes the precise fixes, which see the main circle crossed. */
    @Test
    public void enteringTheSiteOpensTheEntryRelays() throws Exception {
        siteAndPhone(false);
        coldProcess();
        // The fix is 130 m out at 0 s: inside the 150 m buffer but outside the 100 m main circle.
        // The ENTER therefore has to lead to precise tracking rather than to an entry.
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, GeolocationArea.BUFFER_1, fix(130, 0));
        // `runJobs` reports how many jobs it ran, so exactly one intent-service job must be queued
        // by this single transition.
        assertEquals(1, runJobs(GeolocationIntentService.class));
        runServices();
        assertTrue(GeolocationService.isActive);
        // 80 m crosses the main circle and 40 m, still inside, is the following fix that confirms
        // the crossing.
        deliver(fix(80, 10), fix(40, 20));
        runServices();
        await(() -> notifications().contains("ilock_info: Relays switched on entry"));
        assertEquals("1 by geo:" + Build.MODEL, openings());
        // An opening is followed by a token rotation that both the unit and the preferences
        // reflect.
        assertTrue(rotated());
    }

    /** Job 54: leaving the main fence, then the buffer one, and five fixes beyond it. */
    @Test
    public void leavingTheSiteOpensTheExitRelays() throws Exception {
        siteAndPhone(false);
        coldProcess();
        transition(Geofence.GEOFENCE_TRANSITION_EXIT, GeolocationArea.MAIN, fix(110, 0));
        transition(Geofence.GEOFENCE_TRANSITION_EXIT, GeolocationArea.BUFFER_1, fix(160, 20));
        // Two transitions queue two jobs, one each.
        assertEquals(2, runJobs(GeolocationIntentService.class));
        runServices();
        // Together with the 160 m fix of the buffer exit, these make four fixes beyond the buffer.
        // One short of five, so no request service may start yet.
        deliver(fix(170, 25), fix(180, 30), fix(190, 35));
        // Peeking leaves the queue untouched, so a started service would still be there for
        // `runServices`.
        assertNull(shadowOf(app).peekNextStartedService());
        // The fifth fix beyond the buffer, at 200 m, is the one that completes the exit.
        deliver(fix(200, 40));
        runServices();
        await(() -> notifications().contains("Relays switched on exit") && rotated());
        assertEquals("2 by geo:" + Build.MODEL, openings());
    }

    /** Job 55: with confirmation on, nothing opens until the notification's action, tapped in a later process. */
    @Test
    public void aConfirmedEntryOpensFromTheNotification() throws Exception {
        siteAndPhone(true);
        coldProcess();
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, GeolocationArea.BUFFER_1, fix(130, 0));
        runJobs(GeolocationIntentService.class);
        runServices();
        deliver(fix(80, 10), fix(40, 20));
        runServices();
        // With confirmation on, the entry ends in a question on the geolocation channel instead of
        // an opening.
        await(() -> notifications().contains("ilock_geolocation: Entry detected. Confirm to switch the relays."));
        assertEquals("", openings());
        // Only the confirmation notification carries actions, so the loop keeps the last
        // notification that has any.
        Notification asking = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            asking = n.actions != null ? n : asking;
        }
        // The action is handled in a second fresh process, so nothing kept in memory from the
        // detection can be relied on.
        coldProcess();
        asking.actions[0].actionIntent.send();
        runServices();
        await(() -> notifications().contains("Relays switched on entry") && rotated());
        assertEquals("1 by geo:" + Build.MODEL, openings());
        // Once handled, the question is taken off the notification list.
        assertFalse(notifications().contains("Confirm"));
    }

    /** Job 57: each significant motion asks for one fix; three of them see the entry. */
    @Test
    public void motionChecksSeeTheEntry() throws Exception {
        siteAndPhone(false);
        // A wake-up significant-motion sensor is registered on the shadow SensorManager, so the
        // motion job has a sensor to arm.
        Sensor motion = ShadowSensor.newInstance(Sensor.TYPE_SIGNIFICANT_MOTION);
        shadowOf(motion).setWakeUpFlag(true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(motion);
        GeofenceManager.addGeofences(app, new GoogleApiClient.Builder(app).addApi(LocationServices.API).build());
        coldProcess();
        int[] metres = {130, 80, 40};
        // Each round runs one motion job, fires the trigger it armed and runs the listener job
        // this queues. Exactly one fix is then delivered: 130, 80 and 40 m at 0, 30 and 60 s.
        for (int i = 0; i < metres.length; i++) {
            assertEquals(1, runJobs(GeolocationMotionSensor.class));
            // Removing the armed listener means the next round's motion job must arm a new one.
            Sensors.armed.remove(0).onTrigger(null);
            assertEquals(1, runJobs(MotionSensorListenerJob.class));
            deliver(fix(metres[i], 30 * i));
            // The location request is dropped after its single fix, leaving no callbacks between
            // rounds.
            assertTrue(PlayServices.callbacks.isEmpty());
        }
        runServices();
        await(() -> notifications().contains("Relays switched on entry"));
        assertEquals("1 by geo:" + Build.MODEL, openings());
    }

    /** Job 58: after a reboot the geofences of the active site come back, with the token check and motion checks. */
    @Test
    public void aRebootRestoresTheGeofences() throws Exception {
        siteAndPhone(false);
        coldProcess();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast delivery runs on the main looper, so it is idled before the services it
        // started are run.
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        GeolocationReboot reboot = (GeolocationReboot) service(GeolocationReboot.class);
        // `onConnected` is called directly with a null bundle, driving the step that follows the
        // API client's connection.
        reboot.onConnected(null);
        runServices();
        // The reboot path must schedule the periodic token check again.
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(GeolocationTokenCheck.JOB_ID));
        assertEquals(1, runJobs(GeolocationMotionSensor.class));
        String shown = notifications();
        assertTrue(shown, shown.contains("ilock_info: Reboot NotificationService Test")
                && shown.contains("ilock_info: This device has been rebooted."));
    }

    /** Job 52: the periodic check finds this phone's token replaced on the unit and says so. */
    @Test
    public void theTokenCheckWarnsOfAReplacedToken() throws Exception {
        siteAndPhone(false);
        GeofenceManager.addGeofences(app, new GoogleApiClient.Builder(app).addApi(LocationServices.API).build());
        // The unit now holds another token for this phone while the phone keeps "geo-1", which is
        // what the check has to notice.
        unit.phones().get(0).token = "geo-2";
        coldProcess();
        JobService check = runScheduled(GeolocationTokenCheck.JOB_ID);
        // The job finishes on its own; the notification is read only after it reports finished.
        await(() -> shadowOf(check).getIsJobFinished());
        assertTrue(notifications().contains("ilock_warning: The geolocation token is invalid."));
        // Besides warning, the check starts GeolocationService.
        assertEquals(GeolocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Job 55, the older route: the approve action of a notification hands the event on to GeolocationRequest. */
    @Test
    public void theApproveActionHandsTheEventOn() throws Exception {
        siteAndPhone(true);
        // No fresh process here: the approving intent for request code 1 and an entry is sent
        // straight from the test's process.
        GeolocationIntentService.getGeoApprovingIntent(1, app, GeolocationEventType.ENTRY).send();
        runServices();
        // The first run of services must start another service, which the second `runServices`
        // then runs.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        runServices();
        // With confirmation on, the hand-off ends in the same confirmation notification as a
        // detected entry.
        await(() -> notifications().contains("ilock_geolocation: Entry detected. Confirm to switch the relays."));
    }

    /** Job 59: the precise watcher's work lasts while it checks, and a stay inside is one entry. */
    @Test
    public void theHighAccuracyWatcherSendsOneEntry() throws Exception {
        siteAndPhone(false);
        coldProcess();
        // The service is created but not started; its work is driven through `handleWork` below.
        ServiceController<GeolocationHighAccuracyService> watcher = Robolectric.buildService(GeolocationHighAccuracyService.class).create();
        // `handleWork` blocks while the watcher checks, so it runs on its own thread.
        Thread work = new Thread(() -> {
            try {
                handleWork(watcher.get(), new Intent());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        work.start();
        await(() -> work.getState() == Thread.State.WAITING || work.getState() == Thread.State.TERMINATED);
        // Reaching WAITING rather than TERMINATED shows the work is held open until it is stopped.
        assertEquals(Thread.State.WAITING, work.getState());
        // The fixes come in from 200 m down to 30 m. The crossing at 50 m is confirmed by 40 m,
        // and the 30 m fix is a further stay inside that must not count again.
        for (int metres : new int[] {200, 130, 50, 40, 30}) {
            watcher.get().onLocationChanged(fix(metres, 0));
        }
        assertEquals(GeolocationRequest.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only one start, of GeolocationRequest, was queued for the whole sequence.
        assertNull(shadowOf(app).getNextStartedService());
        // Stopping the current work releases the blocked thread, which then ends before the
        // service is destroyed.
        watcher.get().onStopCurrentWork();
        await(() -> !work.isAlive());
        watcher.destroy();
    }

    /** After the process was killed, the system restarts a sticky service with no intent: it starts and sends nothing. */
    @Test
    public void stickyServicesRestartWithoutAnIntent() throws Exception {
        siteAndPhone(false);
        coldProcess();
        for (Class<? extends Service> type : Arrays.asList(GeolocationRequest.class, GeolocationConfirmation.class, GeolocationRequestService.class)) {
            // A null intent with start id 1 is how the system restarts a sticky service; each of
            // the three must accept it without opening anything.
            Robolectric.buildService(type).create().get().onStartCommand(null, 0, 1);
        }
        assertEquals("", openings());
    }
}
