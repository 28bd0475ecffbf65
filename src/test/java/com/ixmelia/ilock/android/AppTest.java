package com.ixmelia.ilock.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.stub.CentralUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Runs the app under Robolectric against a fresh stand-in central unit on 127.0.0.2, with the phone
 * on Wi-Fi at 127.0.0.1 so that discovery's sweep of 127.0.0.1-253 finds the unit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Another loopback address can be given with -Dunit.host, so that two runs do not share ports. */
    protected static final String UNIT_HOST = System.getProperty("unit.host", "127.0.0.2");

    protected CentralUnit unit;
    protected Application app;
    /** The main screen a test drives. */
    protected MainActivity main;

    /** What a thread of the app threw and nothing caught: on a device that ends the app. */
    protected final AtomicReference<Throwable> uncaught = new AtomicReference<>();

    /** The activities a test started and has not destroyed, with the last lifecycle step each took. */
    private final Map<Activity, String> activities = new LinkedHashMap<>();

    @Before
    public void startUnit() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app keeps its databases and REST state in statics; each test starts from a clean app.
        setStatic(DB.class, "instance", null);
        setStatic(ConstDB.class, "mInstance", null);
        RestService.token = null;
        RestService.role = "USER";
        RestService.appContext = app;
        RestService.setIp("https://" + UNIT_HOST);
        RestService.setRemoteUrl(UNIT_HOST, "");
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { activities.put(a, "created"); }
            public void onActivityStarted(Activity a) { activities.put(a, "started"); }
            public void onActivityResumed(Activity a) { activities.put(a, "resumed"); }
            public void onActivityPaused(Activity a) { activities.put(a, "paused"); }
            public void onActivityStopped(Activity a) { activities.put(a, "stopped"); }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            public void onActivityDestroyed(Activity a) { activities.remove(a); }
        });
        onWifi();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            uncaught.compareAndSet(null, error);
            error.printStackTrace();
        });
        unit = CentralUnit.start(UNIT_HOST);
    }

    /**
     * Ends what the test left running, as leaving the app would: the screens' timers and sockets
     * outlive a test in this JVM otherwise.
     */
    @After
    public void stopUnit() throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        try {
            for (Map.Entry<Activity, String> left : new ArrayList<>(activities.entrySet())) {
                if (left.getValue().equals("resumed")) instrumentation.callActivityOnPause(left.getKey());
                if (!left.getValue().equals("stopped") && !left.getValue().equals("created")) {
                    instrumentation.callActivityOnStop(left.getKey());
                }
                instrumentation.callActivityOnDestroy(left.getKey());
            }
            RestService.client.dispatcher().cancelAll();
            // A cancelled call still notes its failure in the app's preferences. Robolectric drops a write still
            // queued when the test ends, which leaves that call running for good: the next test would wait on it.
            long end = System.currentTimeMillis() + 10_000;
            while (!noRequests() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } finally {
            unit.stop();
        }
    }

    protected void onWifi() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setSSID("ilock-test");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The stand-in unit as discovery would store it. */
    protected SystemEntity savedUnit(String login, String password) {
        SystemEntity system = new SystemEntity();
        system.setName(unit.name());
        system.setDeviceId(unit.deviceId());
        system.setCloudAddress(UNIT_HOST);
        system.setIp("https://" + UNIT_HOST);
        system.setVersion("34");
        DB db = DB.getInstance(app);
        db.insertReader(system);
        if (login != null) {
            db.insertUser(login, password, unit.deviceId());
        }
        return db.getSystem(unit.deviceId()).getValue();
    }

    /**
     * Runs the main looper, its clock kept in step with the real one, until the condition holds;
     * REST answers arrive on OkHttp's threads.
     */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for this long, for what the app does by the clock (its timers). */
    protected void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }

    /** The texts a person sees on the screen, in layout order, one a line. */
    protected static String visibleTexts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return "";
        }
        if (view instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(visibleTexts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Logs in to the stand-in unit, stored with this version and the login as its password, as
     * Login.updateAuthToken leaves the session for that unit.
     */
    protected SystemEntity logIn(String login, String version) throws InterruptedException {
        SystemEntity system = savedUnit(login, login);
        system.setVersion(version);
        DB.getInstance(app).insertReader(system);
        ConstData.DEVICE_ID = system.getDeviceId();
        ConstData.SYSTEM_NAME = system.getName();
        AtomicInteger done = new AtomicInteger();
        Login.updateAuthToken(app, system, done::incrementAndGet, () -> done.addAndGet(100));
        await(() -> done.get() != 0);
        assertEquals(1, done.get());
        return system;
    }

    /**
     * Opens MainActivity as a login leaves it and waits until its status panel's first relay
     * refresh has reached the screen: Robolectric still delivers a broadcast to a receiver that
     * was unregistered after the broadcast was sent, which a device does not.
     */
    protected MainActivity openMain() throws InterruptedException {
        MainActivity main = buildMain();
        awaitRelays();
        return main;
    }

    /**
     * The unit answers once the screen is up, as it does on a LAN: under Robolectric starting the activity is slower
     * than the unit, and screens take answers only while resumed.
     */
    protected MainActivity buildMain() {
        synchronized (unit) {
            return Robolectric.buildActivity(MainActivity.class).setup().get();
        }
    }

    protected void awaitRelays() throws InterruptedException {
        await(() -> DB.getInstance(app).getRelays().size() == unit.relays().size() && noRequests());
    }

    /** No request of the app is under way (its answers then wait on the main looper, which await runs). */
    protected static boolean noRequests() {
        return RestService.client.dispatcher().runningCallsCount() == 0;
    }

    protected android.support.v4.app.Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected android.view.View screen() {
        return top().getView();
    }

    protected android.view.View find(int id) {
        android.view.View view = screen().findViewById(id);
        assertNotNull(view);
        return view;
    }

    protected String text(int id) {
        return ((android.widget.TextView) find(id)).getText().toString();
    }

    /** Taps the view and runs the main looper: ButterKnife takes one click per turn of it. */
    protected void click(int id) {
        find(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TextView under view that shows exactly this text, or null. */
    protected static android.widget.TextView textView(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
