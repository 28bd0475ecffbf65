/*
 * Drives the admin's Settings screen in MainActivity to change a relay and then checks what `unit`
 * has stored. `settings()` logs in as admin, waits until the relays are stored, opens Settings
 * from the drawer and returns the frame that later finds use. Each test edits relay index 1,
 * confirms through the newest AlertDialog that `dialog()` returns, and then polls `unit` with
 * `await`, because the save reaches it asynchronously.
 */
package com.ixmelia.ilock.android.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.RelayPanel;
import com.ixmelia.ilock.stub.UnitState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A relay's settings saved to the unit: RelayPanel (job 15) and the open time from Settings (job 16). */
public class RelaySettingsTest extends SessionTest {

    /** The admin's Settings screen, reached from the drawer once the unit's relays are stored. */
    private View settings() throws Exception {
        MainActivity main = mainAs("admin");
        View screen = main.findViewById(R.id.frame_container);
        // The "Garage" tile text shows only after the relay names have arrived, so Settings opens
        // with the relays already stored.
        await(() -> visibleTexts(screen).contains("Garage"));
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, 0, 0);
        // The relayTime view appearing is taken as the sign that the Settings layout has replaced
        // the status panel.
        await(() -> screen.findViewById(R.id.relayTime) != null);
        return screen;
    }

    /**
     * Each call returns whatever dialog is newest, so once one dialog opens another, later calls
     * see the second one.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void relayPanelSavesARelay() throws Exception {
        unit.relays().get(1).entryNotification.notificationActivity = true;
        View screen = settings();
        screen.findViewById(R.id.relays).performClick();
        // Edits start only after the panel's fields exist and `noRequests()` holds.
        await(() -> screen.findViewById(R.id.fun2) != null && noRequests());
        ((CheckBox) screen.findViewById(R.id.fun2)).setChecked(true);
        assertTrue("the unit's entry notification is shown",
                ((CheckBox) screen.findViewById(R.id.relay_notification)).isChecked());
        EditText name = screen.findViewById(R.id.name);
        assertEquals("Garage", name.getText().toString());
        name.setText("Gate");
        ((EditText) screen.findViewById(R.id.time)).setText("7");
        screen.findViewById(R.id.gate_layout).performClick();
        // ButterKnife takes one click per turn of the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.gate_overlay5).getVisibility());
        ((CheckBox) screen.findViewById(R.id.relay_activate)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.relay_inverse)).setChecked(true);
        screen.findViewById(R.id.change).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The description is polled because the save arrives later; once it reads "Gate" the other
        // fields are checked directly.
        await(() -> "Gate".equals(unit.relays().get(1).description));
        UnitState.Relay saved = unit.relays().get(1);
        assertEquals("ENTRY_GATE", saved.type);
        assertEquals(7, saved.time);
        assertFalse(saved.active);
        assertEquals("ON", saved.logicInversion);
        assertTrue(saved.entryNotification.notificationActivity);
        // Relay index 0 keeps its name, so only the edited relay is written.
        assertEquals("Door", unit.relays().get(0).description);
    }

    @Test
    public void settingsChangesARelaysOpenTime() throws Exception {
        View screen = settings();
        screen.findViewById(R.id.relayTime).performClick();
        // Position 1 picks the second relay, the one at index 1 on `unit`.
        dialog().getListView().performItemClick(null, 1, 1);
        NumberPicker picker = dialog().findViewById(R.id.picker);
        assertEquals(10, Integer.parseInt(picker.getDisplayedValues()[picker.getValue()]));
        picker.setValue(11);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> unit.relays().get(1).time == 12);
        // Only the time changes; the name is left as it was.
        assertEquals("Garage", unit.relays().get(1).description);
    }
}
