package com.ixmelia.ilock.android.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.ws.WSService;
import com.ixmelia.ilock.stub.CentralUnit;
import com.ixmelia.ilock.stub.UnitState;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The status panel against the stand-in unit: live lock state, opening a relay, relay names (jobs 12-14). */
public class StatusPanelTest extends SessionTest {

    private static boolean showsLock(View screen, int id, int drawable) {
        ImageView lock = screen.findViewById(id);
        return lock.getVisibility() == View.VISIBLE
                && shadowOf(lock.getDrawable()).getCreatedFromResId() == drawable;
    }

    /** Once every connect started so far has ended (the sockets' executor has reached a task after them), the unit holds one socket. */
    private void assertOneSocket() throws Exception {
        WSService.es.submit(() -> { }).get();
        await(() -> unit.connectedSockets() > 0);
        assertEquals(1, unit.connectedSockets());
    }

    @Test
    public void locksFollowTheUnitsInputs() throws Exception {
        View screen = mainAs("admin").findViewById(R.id.frame_container);
        await(() -> showsLock(screen, R.id.door_lock, R.drawable.new_white_lock2x) && unit.connectedSockets() > 0
                && noRequests());
        unit.setInput(2, false);
        await(() -> showsLock(screen, R.id.garage_lock, R.drawable.new_red_lock2x));
        assertTrue(showsLock(screen, R.id.door_lock, R.drawable.new_white_lock2x));
    }

    @Test
    public void aTileOpensItsRelayForItsTime() throws Exception {
        View screen = mainAs("admin").findViewById(R.id.frame_container);
        await(() -> visibleTexts(screen).contains("Alarm") && unit.connectedSockets() > 0 && noRequests());
        screen.findViewById(R.id.alarm_layout).performClick();
        await(() -> screen.findViewById(R.id.shadow4).getVisibility() == View.VISIBLE);
        List<CentralUnit.Opening> openings = unit.openings();
        assertEquals(1, openings.size());
        assertEquals(4, openings.get(0).relay);
        assertEquals(2, openings.get(0).seconds);
        assertEquals("admin", openings.get(0).by);
        await(() -> showsLock(screen, R.id.alarm_lock, R.drawable.new_red_lock2x));
        await(() -> screen.findViewById(R.id.shadow4).getVisibility() == View.GONE
                && showsLock(screen, R.id.alarm_lock, R.drawable.new_white_lock2x));
    }

    @Test
    public void tilesShowTheUnitsRelays() throws Exception {
        UnitState.Relay garage = unit.relays().get(1);
        garage.description = "Gate";
        garage.type = "ENTRY_GATE";
        unit.relays().get(2).active = false;
        View screen = mainAs("admin").findViewById(R.id.frame_container);
        await(() -> visibleTexts(screen).contains("Gate"));
        assertTrue(visibleTexts(screen), visibleTexts(screen).startsWith("Door\nGate\nRelay 3\nAlarm"));
        ImageView icon = screen.findViewById(R.id.icon2);
        assertEquals(R.drawable.gate, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.windowOverlay).getVisibility());
    }

    /** The socket closes when the app goes to the background, its retry included, and opens again on return. */
    @Test
    public void thePanelHoldsNoSocketWhileTheAppIsAway() throws Exception {
        logIn("admin");
        ActivityController<MainActivity> controller;
        synchronized (unit) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        }
        awaitRelays();
        await(() -> unit.connectedSockets() == 1);
        controller.pause().stop();
        await(() -> unit.connectedSockets() == 0);
        // The close schedules a retry 2.5 s later.
        runFor(3_000);
        assertEquals(0, unit.connectedSockets());
        controller.restart().resume();
        await(() -> unit.connectedSockets() == 1);
    }

    /**
     * The panel gives way to Settings before the unit answers its socket and its state request, and
     * by then the unit has ended the admin's session.
     */
    @Test
    public void aPanelLeftBeforeTheUnitAnswersKeepsNoSocketAndDoesNotCrash() throws Exception {
        logIn("admin");
        synchronized (unit) {
            MainActivity main = buildMain();
            ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 0, 0);
            idle();
            unit.state().users.removeIf(user -> user.login.equals("admin"));
        }
        await(() -> ShadowLog.getLogsForTag("WS").stream().anyMatch(log -> log.msg.equals("connect"))
                && noRequests() && unit.connectedSockets() == 0);
        assertNull(uncaught.get());
    }

    /** The unit holds the socket's handshake past two watchdog ticks (1 s after the panel resumes, then every 2.5 s). */
    @Test
    public void aSlowHandshakeGetsOneSocket() throws Exception {
        logIn("admin");
        synchronized (unit) {
            buildMain();
            runFor(4_000);
        }
        awaitRelays();
        assertOneSocket();
    }

    /**
     * The unit drops the socket and holds the next handshake past the retry that the drop schedules
     * (2.5 s later) and a watchdog tick.
     */
    @Test
    public void aDroppedSocketComesBackOnce() throws Exception {
        mainAs("admin");
        await(() -> unit.connectedSockets() == 1);
        synchronized (unit) {
            unit.closeSockets();
            runFor(3_000);
        }
        assertOneSocket();
    }

    @Test
    public void withNoRelaysStoredATileOpensForFiveSeconds() throws Exception {
        logIn("admin");
        synchronized (unit) {
            // The unit answers nothing yet, so the relays are not stored when the tile is tapped.
            View screen = buildMain().findViewById(R.id.frame_container);
            screen.findViewById(R.id.garage_layout).performClick();
        }
        await(() -> !unit.openings().isEmpty());
        assertEquals(2, unit.openings().get(0).relay);
        assertEquals(5, unit.openings().get(0).seconds);
    }
}
