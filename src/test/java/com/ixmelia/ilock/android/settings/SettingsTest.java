/*
 * Drives the admin's Settings, Backup and SystemTime screens, checking both what they show and
 * what the unit records. settings logs in for a given unit version, opens the main activity into
 * main and picks the drawer's first entry. systemTime goes one step further and waits for the
 * unit's clock to appear. Dialog helpers act on the latest dialog ShadowDialog has shown, so every
 * press must follow the click that opened it. Times are compared by parsing the shown text with
 * SHOWN and allowing under a minute of drift.
 */
package com.ixmelia.ilock.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.Backup;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.fragment.Settings;
import com.ixmelia.ilock.android.fragment.SystemTime;
import com.ixmelia.ilock.android.fragment.util.AsyncHttpResponseHandler;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.DB;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 36-47: the admin's unit settings, its backups and its clock, against the stand-in unit. */
public class SettingsTest extends AppTest {

    /**
     * Matches the first 19 characters of a time field; the part after them names the clock's
     * source.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Test
    public void renameReachesTheUnitAndTheStoredUnit() throws Exception {
        settings("34");
        click(R.id.systemName);
        // The rename prompt names the unit's current name.
        assertEquals("New name for iLock stand-in", message());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.newName)).setText("Office unit");
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits until the stored unit has the new name, then checks the unit's own name directly.
        await(() -> "Office unit".equals(stored().getName()));
        assertEquals("Office unit", unit.name());
        assertEquals("the unit keeps its address", "https://" + UNIT_HOST, stored().getIp());

        // Reopening the main screen proves the new name carries over into a new activity.
        main = openMain();
        drawer(0);
        click(R.id.systemName);
        assertEquals("New name for Office unit", message());
    }

    @Test
    public void languageGoesToTheUnit() throws Exception {
        settings("34");
        click(R.id.systemLanguage);
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker);
        assertEquals(Arrays.asList("EN", "PL"), Arrays.asList(picker.getDisplayedValues()));
        // Index 1 of the displayed values is PL.
        picker.setValue(1);
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> "PL".equals(unit.language()));
    }

    /** Firmware update, readers' reboot, reboot and clear: each only after its confirmation. */
    @Test
    public void unitCommandsRunOnlyAfterConfirmation() throws Exception {
        settings("34");
        // The three arrays run in parallel: for each index there is a button, its confirmation
        // text, and the unit counter that must reach 1 after confirming.
        int[] buttons = {R.id.updateSystem, R.id.rebootReaders, R.id.rebootSystem, R.id.clearSystem};
        String[] asks = {"Update the unit's firmware now? The unit restarts afterwards.", "Restart all readers now?",
                "Restart the unit now?", "Clear (reset) the unit? The data stored on it is deleted."};
        IntSupplier[] counts = {unit::updates, unit::readerReboots, unit::reboots, unit::clears};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(asks[i], message());
            press(DialogInterface.BUTTON_POSITIVE);
            // Copied into a local so the lambda captures a fixed value; i changes as the loop
            // runs.
            IntSupplier count = counts[i];
            await(() -> count.getAsInt() == 1);
        }
        assertFalse("an update is not started twice", find(R.id.updateSystem).isEnabled());
    }

    /** The list comes from the cloud address; a backup named yyyy_MM_dd_HH_mm_ss shows as its date and time. */
    @Test
    public void backupListShowsTheUnitsBackups() throws Exception {
        settings("34");
        AtomicInteger exported = new AtomicInteger();
        // Asks the unit to export a backup first, so the list has one entry to show.
        RestService.get("backups/export", new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                exported.set(statusCode);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                exported.set(statusCode);
            }

            public void setRequestData(String url, byte[] data) {
            }
        });
        await(() -> exported.get() != 0);
        String name = unit.backups().get(0);
        click(R.id.backup);
        assertTrue(top() instanceof Backup);
        // For a name such as 2027_01_05_07_05_09, the row reads 2027-01-05, a line break, then
        // 07:05. That is the first ten characters with underscores turned into dashes, then
        // characters 11 to 15 with the underscore turned into a colon.
        String shown = name.substring(0, 10).replace('_', '-') + "\n" + name.substring(11, 16).replace('_', ':');
        await(() -> visibleTexts(screen()).contains(shown));
        assertFalse("nothing to restore before a row is picked", find(R.id.restoreBackup).isEnabled());
    }

    @Test
    public void backupMadeThenRestoredLogsOut() throws Exception {
        settings("34");
        click(R.id.backup);
        click(R.id.makeBackup);
        assertEquals("Make a backup of the central unit now?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> unit.backups().size() == 1);
        // The backup's date part, as shown in the list, is also the text clicked to select it.
        String date = unit.backups().get(0).substring(0, 10).replace('_', '-');
        await(() -> visibleTexts(screen()).contains(date));

        // Changes the unit's name after the backup, so the restore is visible when the name goes
        // back to the saved one.
        unit.state().name = "Changed later";
        clickText(date);
        click(R.id.restoreBackup);
        assertEquals("Restore the selected backup? You will be logged out afterwards.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // peekNextStartedActivity polls without consuming, so getNextStartedActivity below still
        // finds the LoginActivity intent.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("iLock stand-in", unit.name());
    }

    /** The cloud answers the backup list with an error status, then cannot be reached at all. */
    @Test
    public void backupListThatFailsShowsTheConnectionError() throws Exception {
        settings("34");
        // The toolbar spinner must be hidden again after each failure, as well as the error being
        // shown.
        View spinner = main.findViewById(R.id.rotateloading_toolbar);
        // The cloud knows no unit under this id.
        RestService.setRemoteUrl(UNIT_HOST, "unknown-unit");
        click(R.id.backup);
        await(() -> connectionErrorShown() && spinner.getVisibility() != View.VISIBLE);
        // Dismissed so the next connectionErrorShown check cannot pass on this old dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // Goes back to Settings and waits until no request is open, so the second failure comes
        // from the stopped unit alone.
        main.onBackPressed();
        idle();
        await(() -> noRequests());
        // With the unit stopped, the request gets no reply at all, which is the second way the
        // list can fail.
        unit.stop();
        click(R.id.backup);
        await(() -> connectionErrorShown() && spinner.getVisibility() != View.VISIBLE);
    }

    /** The user goes back to Settings before the unit answers the backup list. */
    @Test
    public void backupListArrivingAfterTheScreenIsLeftIsDropped() throws Exception {
        settings("34");
        // Holding the unit's lock holds back its answer, so Back is pressed while the backup list
        // request is still open.
        synchronized (unit) {
            click(R.id.backup);
            main.onBackPressed();
            idle();
            assertTrue(top() instanceof Settings);
        }
        // The answer arrives on the loopback within this.
        runFor(2_000);
        // A late answer must be dropped without throwing; uncaught stays null only if handling it
        // raised nothing.
        assertNull(uncaught.get());
    }

    @Test
    public void timeScreenComparesTheUnitWithThePhone() throws Exception {
        // The unit's clock runs two hours ahead of the phone's.
        unit.setClockOffset(Duration.ofHours(2).toMillis());
        systemTime("34");
        // The unit's expected time is the current time in Europe/Warsaw plus the two-hour offset.
        ZonedDateTime unitNow = ZonedDateTime.now(ZoneId.of("Europe/Warsaw")).plusHours(2);
        assertAbout(unitNow.toLocalDateTime(), text(R.id.systemTime), " (iLock)");
        // A zero offset has the id Z, so it is rewritten as +00:00 to match the screen's form, for
        // example GMT +01:00 Europe/Warsaw (iLock).
        assertEquals("GMT " + unitNow.getOffset().getId().replace("Z", "+00:00") + " Europe/Warsaw (iLock)", text(R.id.systemZone));
        assertAbout(LocalDateTime.now(), text(R.id.appTime), " (Android)");
        assertTrue(text(R.id.appZone).endsWith(" (Android)"));
    }

    @Test
    public void syncSetsTheUnitClock() throws Exception {
        unit.setClockOffset(Duration.ofHours(2).toMillis());
        systemTime("34");
        click(R.id.updateTime);
        // Sync must both zero the unit's offset and refresh the shown time to about the current
        // time in Warsaw.
        await(() -> unit.clockOffset() == 0 && about(LocalDateTime.now(ZoneId.of("Europe/Warsaw")), text(R.id.systemTime)));
    }

    @Test
    public void newUnitTakesANamedTimeZone() throws Exception {
        systemTime("34");
        click(R.id.changeTimeZone);
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker);
        // The picker opens on the unit's current zone.
        assertEquals("Europe/Warsaw", picker.getDisplayedValues()[picker.getValue()]);
        // Selects by name, because a zone's index depends on the order of the picker's list.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf("Asia/Tokyo"));
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> "Asia/Tokyo".equals(unit.timeZone()));
        // The zone line follows the new zone, with Tokyo's +09:00 offset.
        await(() -> text(R.id.systemZone).equals("GMT +09:00 Asia/Tokyo (iLock)"));
    }

    /** Units up to version 5 get whole GMT hours, offered from the phone's own zone, cut to its hour. */
    @Test
    public void oldUnitTakesThePhonesWholeHourOffset() throws Exception {
        // Saves the JVM's default zone so the finally block can put it back for other tests.
        TimeZone phone = TimeZone.getDefault();
        // America/St_Johns has a half-hour offset, so a whole-hour value proves the cut: at -3:30,
        // the hour part is -3.
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        try {
            systemTime("5");
            assertEquals("GMT -3 (Android)", text(R.id.appZone));
            click(R.id.changeTimeZone);
            NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker);
            assertEquals("GMT -3", picker.getDisplayedValues()[picker.getValue()]);
            press(DialogInterface.BUTTON_POSITIVE);
            // The old unit receives the offset as GMT-03:00 rather than as a zone name.
            await(() -> "GMT-03:00".equals(unit.timeZone()));
        } finally {
            TimeZone.setDefault(phone);
        }
    }

    // ---- the app as the admin drives it ----

    /** Logs in as the stand-in's admin on a unit of this version, as Login leaves it, and opens Settings. */
    private void settings(String version) throws Exception {
        logIn("admin", version);
        main = openMain();
        // Position 0 is Settings in the admin's drawer.
        drawer(0);
    }

    private void systemTime(String version) throws Exception {
        settings(version);
        click(R.id.systemTime);
        assertTrue(top() instanceof SystemTime);
        // Waits until the unit's time has arrived in the field.
        await(() -> text(R.id.systemTime).endsWith("(iLock)"));
    }

    private void drawer(int position) {
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
        idle();
        assertTrue(top() instanceof Settings);
    }

    private SystemEntity stored() {
        return DB.getInstance(app).getSystem(unit.deviceId()).getValue();
    }

    private static void assertAbout(LocalDateTime expected, String shown, String suffix) {
        // The failure message includes the shown text, so a wrong suffix is visible.
        assertTrue(shown, shown.endsWith(suffix));
        assertTrue(shown + " vs " + expected, about(expected, shown));
    }

    /** The shown time ("yyyy-MM-dd HH:mm:ss (...)") is within a minute of the expected one. */
    private static boolean about(LocalDateTime expected, String shown) {
        // Only the first 19 characters are parsed. For example, 2027-01-05 07:05:09 against an
        // expected 07:05:50 is 41 seconds apart and passes, while 60 seconds would fail.
        LocalDateTime at = LocalDateTime.parse(shown.substring(0, 19), SHOWN);
        return Math.abs(Duration.between(at, expected).getSeconds()) < 60;
    }

    private void clickText(String text) {
        TextView view = textView(screen(), text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }


    private static boolean connectionErrorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking isShowing makes a dismissed error dialog not count.
        return dialog != null && dialog.isShowing() && message().equals("Cannot connect to the central unit.");
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        // Framework and support AlertDialog each have their own getButton, so the cast is chosen
        // by the dialog's class.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(button)).performClick();
        idle();
    }
}
