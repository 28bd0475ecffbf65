package com.ixmelia.ilock.android.status;


import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.rest.RestService;


import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A logged-in MainActivity on the stand-in unit, left at the end of each test. */
public abstract class SessionTest extends AppTest {

    private ActivityController<MainActivity> controller;

    /** The REST client outlives a test: what it still sends belongs to a unit that has stopped. */
    @Before
    public void dropEarlierRequests() {
        RestService.client.dispatcher().cancelAll();
        RestService.client.connectionPool().evictAll();
    }

    /** Logs in as the app's login leaves the session (token, role, unit), then opens MainActivity. */
    protected MainActivity mainAs(String login) throws Exception {
        logIn(login);
        MainActivity main = open();
        awaitRelays();
        return main;
    }

    /** The password is the login. */
    protected void logIn(String login) throws Exception {
        logIn(login, "34");
    }

    /**
     * The unit answers once the screen is up, as it does on a LAN: under Robolectric starting the activity is slower
     * than the unit, and screens take answers only while resumed.
     */
    protected MainActivity open() {
        synchronized (unit) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        }
        return controller.get();
    }

    /** No request of the app is under way (its answers then wait on the main looper, which await runs). */
    protected static boolean noRequests() {
        return RestService.client.dispatcher().runningCallsCount() == 0;
    }

    @After
    public void leave() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
