package com.ixmelia.ilock.android.status;


import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.rest.RestService;


import org.junit.Before;

/** A logged-in MainActivity on the stand-in unit, left at the end of each test. */
public abstract class SessionTest extends AppTest {

    /** The REST client outlives a test: what it still sends belongs to a unit that has stopped. */
    @Before
    public void dropEarlierRequests() {
        RestService.client.dispatcher().cancelAll();
        RestService.client.connectionPool().evictAll();
    }

    /** Logs in as the app's login leaves the session (token, role, unit), then opens MainActivity. */
    protected MainActivity mainAs(String login) throws Exception {
        logIn(login);
        return openMain();
    }

    /** The password is the login. */
    protected void logIn(String login) throws Exception {
        logIn(login, "34");
    }
}
