/*
 * Checks the main activity's side drawer for each role, along with Back and the toolbar's busy
 * spinner. Tests get the activity from mainAs with a login name. entries renders every drawer row
 * through the adapter and joins their texts. shown runs the main looper before reading the
 * fragment in frame_container, so the transaction from the last click has taken effect. The
 * spinner test holds the unit's lock to catch the spinner while a request is still open.
 */
package com.ixmelia.ilock.android.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.AddUser;
import com.ixmelia.ilock.android.fragment.EventList;
import com.ixmelia.ilock.android.fragment.Geolocation;
import com.ixmelia.ilock.android.fragment.KeypadList;
import com.ixmelia.ilock.android.fragment.ReaderList;
import com.ixmelia.ilock.android.fragment.ScheduleMenu;
import com.ixmelia.ilock.android.fragment.Settings;
import com.ixmelia.ilock.android.fragment.StatusPanel;
import com.ixmelia.ilock.android.fragment.UserList;
import com.ixmelia.ilock.stub.UnitState;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The drawer by role, Back, and the toolbar's busy indicator (job 64). */
public class DrawerTest extends SessionTest {

    private static String entries(ListView drawer) {
        StringBuilder out = new StringBuilder();
        // Builds each row's view from the adapter rather than from the screen, so every entry is
        // counted whether or not it is laid out.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            out.append(visibleTexts(drawer.getAdapter().getView(i, null, drawer)));
        }
        return out.toString();
    }

    private static Fragment shown(MainActivity main) {
        // Runs pending main-looper work so the fragment transaction from the last click is
        // committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void anAdminsDrawerOpensEachScreen() throws Exception {
        MainActivity main = mainAs("admin");
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        assertEquals("Settings\nStatus panel\nEvents\nUsers\nAdd user\nReaders\nKeypads\nSchedules\nGeolocation\nLog out\n",
                entries(drawer));
        Class<?>[] screens = {Settings.class, StatusPanel.class, EventList.class, UserList.class, AddUser.class,
                ReaderList.class, KeypadList.class, ScheduleMenu.class, Geolocation.class};
        // Index i of screens matches drawer position i; position 9, Log out, is clicked separately
        // below.
        for (int i = 0; i < screens.length; i++) {
            drawer.performItemClick(null, i, i);
            assertEquals(screens[i], shown(main).getClass());
            if (screens[i] == StatusPanel.class) {
                // Its relay refresh arrives before the next screen replaces it, as on a device.
                awaitRelays();
            }
        }

        // The first Back returns to the status panel without leaving the task; only the second
        // Back moves the task to the background.
        main.onBackPressed();
        assertEquals(StatusPanel.class, shown(main).getClass());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());

        // Log out starts LoginActivity and finishes this activity.
        drawer.performItemClick(null, 9, 9);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aUsersDrawerHasTheStatusPanelAndLogOut() throws Exception {
        UnitState.User user = new UnitState.User();
        user.id = 50;
        user.login = "jan";
        // Stores the user's password as the SHA-256 hex digest of jan, the same text the user logs
        // in with.
        user.pass = Hashing.sha256().hashString("jan", StandardCharsets.UTF_8).toString();
        user.roles.add("USER");
        unit.state().users.add(user);
        MainActivity main = mainAs("jan");
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // The USER role sees two entries, so Log out sits at position 1 here rather than 9.
        assertEquals("Status panel\nLog out\n", entries(drawer));

        drawer.performItemClick(null, 0, 0);
        assertEquals(StatusPanel.class, shown(main).getClass());
        drawer.performItemClick(null, 1, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolbarSpinnerRunsWhileARequestIsUnderWay() throws Exception {
        MainActivity main = mainAs("admin");
        View screen = main.findViewById(R.id.frame_container);
        View spinner = main.findViewById(R.id.rotateloading_toolbar);
        // Waits for the panel's first load to settle, with Door shown, no request open and the
        // spinner hidden, so the spinner seen next belongs to the click.
        await(() -> visibleTexts(screen).contains("Door") && noRequests() && spinner.getVisibility() != View.VISIBLE);
        synchronized (unit) {
            // The unit answers once the spinner has been seen.
            screen.findViewById(R.id.door_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Checked while the lock is still held, before the unit can answer.
            assertEquals(View.VISIBLE, spinner.getVisibility());
        }
        // The spinner hides once the answer arrives, and the unit records exactly one opening.
        await(() -> spinner.getVisibility() != View.VISIBLE);
        assertEquals(1, unit.openings().size());
    }
}
