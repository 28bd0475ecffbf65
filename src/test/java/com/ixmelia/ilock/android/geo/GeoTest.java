package com.ixmelia.ilock.android.geo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.TriggerEventListener;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.geolocation.LocationController;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.GeofenceReceiver;
import com.ixmelia.ilock.android.service.GeolocationService;
import com.ixmelia.ilock.android.util.GeolocationArea;
import com.ixmelia.ilock.stub.UnitState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Geolocation under Robolectric. Google Play services is not on these machines: {@link PlayServices} does
 * its part (it keeps the location callbacks the app registers and hands them fixes), and {@link #transition}
 * hands GeofenceReceiver the intent a geofence transition fires, built with the library's classes.
 * Robolectric runs neither jobs, started services nor motion triggers: {@link #runJobs}, {@link #runServices}
 * and {@link Sensors} do the system's part. The site is a circle of 100 m around (LAT, LON).
 */
@Config(shadows = {GeoTest.PlayServices.class, GeoTest.Jobs.class, GeoTest.Sensors.class})
public abstract class GeoTest extends AppTest {

    static final double LAT = 52.2297, LON = 21.0122;
    static final float RADIUS = 100;
    private static final long T0 = 1_700_000_000_000L;

    /** Started services by class name (one instance of each). */
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private int startId;

    /** Play services' side of FusedLocationProviderClient. */
    @Implements(FusedLocationProviderClient.class)
    public static class PlayServices {
        static final List<LocationCallback> callbacks = new ArrayList<>();

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            callbacks.add(callback);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            callbacks.remove(callback);
            return Tasks.forResult(null);
        }
    }

    /** The JobScheduler, also keeping the work enqueued for JobIntentServices. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Object[]> work = new ArrayList<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Object[] {job, item});
            return super.enqueue(job, item);
        }
    }

    /** The sensor service, also keeping the one-shot triggers armed. */
    @Implements(className = "android.hardware.SystemSensorManager", isInAndroidSdk = false)
    public static class Sensors extends ShadowSensorManager {
        static final List<TriggerEventListener> armed = new ArrayList<>();

        @Implementation
        protected boolean requestTriggerSensorImpl(TriggerEventListener listener, Sensor sensor) {
            armed.add(listener);
            return true;
        }
    }

    @Before
    public void newProcess() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PlayServices.callbacks.clear();
        Jobs.work.clear();
        Sensors.armed.clear();
        // A process's statics start afresh (Robolectric keeps them from test to test).
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        for (Field f : LocationController.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == float.class ? (Object) 0f : null);
            }
        }
        GeolocationService.isActive = false;
        GeolocationService.lifeTimeSec = 300;
    }

    /** A process that a broadcast or a job started: no screen has set RestService up. */
    protected void coldProcess() {
        RestService.appContext = null;
        RestService.token = null;
        RestService.BASE_URL = RestService.IP = RestService.REMOTE_URL = RestService.WSremote = "";
    }

    /** As jobs 48 and 50 leave it: the site saved on the unit and in the prefs, this phone registered with token "geo-1". */
    protected void siteAndPhone(boolean confirmation) throws Exception {
        SystemEntity system = savedUnit("admin", "admin");
        AtomicInteger done = new AtomicInteger();
        Login.updateAuthToken(app, system, done::incrementAndGet, done::incrementAndGet);
        await(() -> done.get() != 0);
        ObjectNode geo = unit.state().geo;
        geo.put("active", true).put("confirmation", confirmation).put("type", "BOTH").put("latitude", LAT)
                .put("longitude", LON).put("radius", RADIUS).put("entry_relay1", true).put("exit_relay2", true);
        phoneOnUnit();
        prefs().edit().putString("geoSystemID", system.getDeviceId()).putFloat("geoLatitude", (float) LAT)
                .putFloat("geoLongitude", (float) LON).putFloat("geoRadius", RADIUS).putBoolean("geoConfirmation", confirmation)
                .putString("geoEntryType", "BOTH").putString("geoToken", "geo-1").putBoolean("geoLocallyActive", true).commit();
    }

    /** This phone, registered on the unit by admin with token "geo-1". */
    protected void phoneOnUnit() {
        UnitState.Phone phone = new UnitState.Phone();
        phone.login = "admin";
        phone.deviceName = Build.MODEL;
        phone.active = true;
        phone.token = "geo-1";
        unit.state().phones.add(phone);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
    }

    /** A fix the given distance north of the site, the given seconds after the first. */
    static Location fix(double metres, int second) {
        Location l = new Location("fused");
        l.setLatitude(LAT + metres / 111_250);
        l.setLongitude(LON);
        l.setAccuracy(5);
        l.setTime(T0 + second * 1000L);
        return l;
    }

    /**
     * Hands LocationController fixes, as {metres from the site, second[, accuracy in metres]}: each gives "-" or
     * the event it sends (the type GeolocationRequest is started with).
     */
    protected String check(int[]... fixes) {
        StringBuilder seen = new StringBuilder();
        for (int[] f : fixes) {
            Location l = fix(f[0], f[1]);
            if (f.length > 2) {
                l.setAccuracy(f[2]);
            }
            LocationController.checkLocation(app, l);
            Intent i = shadowOf(app).getNextStartedService();
            seen.append(i == null ? "-" : i.getSerializableExtra("type")).append(' ');
        }
        return seen.toString().trim();
    }

    /** Play services fires the app's geofence PendingIntent (an explicit broadcast to GeofenceReceiver). */
    protected void transition(int type, GeolocationArea area, Location at) {
        Geofence fence = new Geofence.Builder().setRequestId(area.name())
                .setCircularRegion(LAT, LON, RADIUS * area.getMultiplier()).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build();
        ArrayList<byte[]> fences = new ArrayList<>(Collections.singletonList(SafeParcelableSerializer.serializeToBytes((SafeParcelable) fence)));
        app.sendBroadcast(new Intent(app, GeofenceReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", type)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", at));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Play services hands each registered callback a location result. */
    protected void deliver(Location... fixes) {
        for (Location f : fixes) {
            for (LocationCallback callback : new ArrayList<>(PlayServices.callbacks)) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(f)));
            }
        }
    }

    /** Runs the work enqueued for the given JobIntentService, as the JobScheduler would; returns how many. */
    protected int runJobs(Class<? extends JobIntentService> type) throws Exception {
        int n = 0;
        for (Object[] w : new ArrayList<>(Jobs.work)) {
            if (((JobInfo) w[0]).getService().getClassName().equals(type.getName())) {
                Jobs.work.remove(w);
                ServiceController<? extends JobIntentService> c = Robolectric.buildService(type).create();
                handleWork(c.get(), ((JobWorkItem) w[1]).getIntent());
                c.destroy();
                n++;
            }
        }
        return n;
    }

    /** Hands the service one work item, as JobIntentService's worker thread does. */
    protected static void handleWork(JobIntentService service, Intent work) throws Exception {
        Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, work);
    }

    /** Starts the scheduled JobService with the given id, as the JobScheduler would; returns it. */
    @SuppressWarnings("unchecked")
    protected JobService runScheduled(int id) throws Exception {
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(id);
        Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
        JobService service = Robolectric.buildService(type).create().get();
        service.onStartJob(null);
        return service;
    }

    /** Starts and stops the app's services as the system would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void runServices() throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String name = i.getComponent().getClassName();
            ServiceController c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                services.put(name, c);
            }
            c.withIntent(i).startCommand(0, ++startId);
            if (shadowOf((Service) c.get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<?> c = services.remove(i.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf((Service) services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    protected Service service(Class<? extends Service> type) {
        return (Service) services.get(type.getName()).get();
    }

    /** The texts of the notifications posted, as "channel: text". */
    protected String notifications() {
        StringBuilder out = new StringBuilder();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            out.append(n.getChannelId()).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return out.toString();
    }
}
