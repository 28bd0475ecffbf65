/*
 * Drives the login request against the unit in two ways: through Login.updateAuthToken with a
 * saved unit, counting callbacks, and through RestService.login directly with a handler that
 * records the status code. Each test waits on its counter with await, then checks the static
 * session fields RestService.role and RestService.token.
 */
package com.ixmelia.ilock.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.fragment.util.AsyncHttpResponseHandler;
import com.ixmelia.ilock.android.model.SystemEntity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** RestService.login against the stand-in unit: the token is set on 200, and 400 reaches onFailure. */
public class LoginRequestTest extends AppTest {

    @Test
    public void rightPasswordSetsTheToken() throws Exception {
        SystemEntity system = savedUnit("admin", "admin");
        AtomicInteger done = new AtomicInteger();
        // The success callback adds 1 and the failure callback adds 100, so a final count of
        // exactly 1 proves success ran once and failure never did; 101 would mean both ran.
        Login.updateAuthToken(app, system, done::incrementAndGet, () -> done.addAndGet(100));
        await(() -> done.get() != 0);
        assertEquals(1, done.get());
        assertEquals("ADMIN", RestService.role);
        assertEquals(unit.tokens().keySet().iterator().next(), RestService.token);
    }

    @Test
    public void wrongPasswordReachesOnFailure() throws Exception {
        // Login goes to the address set here, because this test saves no unit of its own.
        RestService.setIp("https://" + UNIT_HOST);
        AtomicInteger status = new AtomicInteger();
        RestService.login("admin", "wrong", new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                status.set(statusCode);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                status.set(statusCode);
            }

            public void setRequestData(String url, byte[] data) {
            }
        });
        // Both callbacks write the status, so the wait ends on either path and the assertion then
        // tells which code came back.
        await(() -> status.get() != 0);
        assertEquals(400, status.get());
        assertNull(RestService.token);
    }
}
