package com.ixmelia.ilock.android.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.stub.CentralUnit;
import com.ixmelia.ilock.stub.UnitState;

import java.util.List;

import org.junit.Test;

/** The status panel against the stand-in unit: live lock state, opening a relay, relay names (jobs 12-14). */
public class StatusPanelTest extends SessionTest {

    private static boolean showsLock(View screen, int id, int drawable) {
        ImageView lock = screen.findViewById(id);
        return lock.getVisibility() == View.VISIBLE
                && shadowOf(lock.getDrawable()).getCreatedFromResId() == drawable;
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
