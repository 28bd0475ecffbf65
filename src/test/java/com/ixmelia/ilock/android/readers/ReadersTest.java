/*
 * Exercises the admin screens for readers, keypads, keypad codes and fingers inside the main
 * activity, against the `unit` model that AppTest exposes. Each test first calls `loggedIn`, which
 * stores the unit with a given version, fetches an auth token and opens the main activity. Tests
 * then seed users, codes or fingers straight into the unit's state and navigate with `drawer`,
 * `openUser`, `codePanel` or `fingerPanel`. UI actions go through `step`, which holds the unit's
 * monitor while the main looper idles. Results are awaited on the visible fragment's text, the
 * latest dialog, or the state the unit records.
 */
package com.ixmelia.ilock.android.readers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.CodePanel;
import com.ixmelia.ilock.android.fragment.EditUser;
import com.ixmelia.ilock.android.fragment.FingerPanel;
import com.ixmelia.ilock.android.fragment.KeypadList;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.fragment.ReaderList;
import com.ixmelia.ilock.android.fragment.StatusPanel;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.stub.UnitState;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 23-31: readers, keypads, keypad codes and fingers, through the admin's screens against the stand-in unit. */
public class ReadersTest extends AppTest {

    /**
     * These are the device ids the tests expect for the "Front door" reader and the "Gate" keypad;
     * the screens pass them on as deviceID.
     */
    private static final int FRONT_DOOR = 16, GATE = 32;


    @Test
    public void readerListRescansAndRenames() throws Exception {
        // Version "34" is above 6, so the keypad and code screens open rather than the
        // newFeatureSoonInfo notice that the version "6" test expects.
        loggedIn("34");
        drawer(5);
        await(() -> screenText().contains("Front door"));
        Button search = main.findViewById(R.id.searchReaders);
        // The enabled check runs inside `step` while the unit's monitor is held, so the rescan
        // cannot complete and re-enable the button before it is read.
        step(() -> {
            search.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("disabled while the rescan runs", search.isEnabled());
        });
        await(search::isEnabled);
        // The unit counts scan requests, and one click must produce exactly one.
        assertEquals(1, unit.readerScans());

        row("Front door").performClick();
        // The rename dialog is a platform AlertDialog, whereas `ok()` casts the latest dialog to
        // the support library's AlertDialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newName)).setText("Back door");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> screenText().contains("Back door"));
        // The name is checked on the unit's first reader, so the rename must reach the unit and
        // not merely change the row's text.
        assertEquals("Back door", unit.readers().get(0).description);
    }

    @Test
    public void editUserPicksAReaderForTheFingers() throws Exception {
        loggedIn("34");
        long id = person();
        openUser(id);
        click(main.findViewById(R.id.edit_fingers));
        await(() -> current() instanceof ReaderList && screenText().contains("Front door"));
        // When the reader list is opened from EditUser it only picks a reader, so its rescan
        // button is gone.
        assertEquals(View.GONE, main.findViewById(R.id.searchReaders).getVisibility());
        row("Front door").performClick();
        await(() -> current() instanceof FingerPanel && screenText().contains("Window"));
        // The picked reader's id reaches FingerPanel as its deviceID argument.
        assertEquals(FRONT_DOOR, current().getArguments().getInt("deviceID"));
    }

    @Test
    public void keypadListRescans() throws Exception {
        loggedIn("34");
        drawer(6);
        await(() -> screenText().contains("Gate"));
        // ShadowLog keeps the log entries; the check passes when no entry tagged RestService
        // carries an SSLHandshakeException.
        assertTrue("the list's own client trusts the unit", ShadowLog.getLogsForTag("RestService").stream()
                .noneMatch(log -> log.throwable instanceof SSLHandshakeException));
        click(main.findViewById(R.id.searchKeypads));
        // Nothing is asserted on the button here; the test only waits until the unit has counted
        // one keypad scan.
        await(() -> unit.keypadScans() == 1);
    }

    @Test
    public void unitsUpToVersion6GetTheInfoInsteadOfKeypads() throws Exception {
        // With version "6", both ways into keypads stop at newFeatureSoonInfo: the drawer leaves
        // StatusPanel in place, and modify_codes leaves EditUser in place.
        loggedIn("6");
        drawer(6);
        assertTrue(current() instanceof StatusPanel);
        assertTrue(dialogText().contains(app.getString(R.string.newFeatureSoonInfo)));
        // Without this dismissal the old notice would still be the latest showing dialog, and the
        // check after modify_codes would pass without a new one.
        ShadowDialog.getLatestDialog().dismiss();
        openUser(person());
        click(main.findViewById(R.id.modify_codes));
        assertTrue(current() instanceof EditUser);
        assertTrue(dialogText().contains(app.getString(R.string.newFeatureSoonInfo)));
    }

    @Test
    public void keypadIsRenamed() throws Exception {
        loggedIn("34");
        drawer(6);
        await(() -> screenText().contains("Gate"));
        row("Gate").performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newName)).setText("Side gate");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> screenText().contains("Side gate"));
        assertEquals("Side gate", unit.keypads().get(0).description);
    }

    @Test
    public void userGetsAKeypadCodeAndItsRelays() throws Exception {
        loggedIn("34");
        long id = person();
        codePanel(id);
        // The length is chosen before generating, because another length clears a generated code.
        click(main.findViewById(R.id.codeLen4));
        generate();
        // Only visible slots are read, so a four-digit code yields exactly four characters.
        String shown = digits();
        assertTrue(shown, shown.matches("[0-9]{4}"));
        click(main.findViewById(R.id.relay2));
        click(main.findViewById(R.id.save));
        ok();
        // The wait also requires relays, so it does not end on a code that was saved without
        // relay2.
        await(() -> !unit.user(id).codes.isEmpty() && !unit.user(id).codes.get(0).relays.isEmpty());
        UnitState.Code code = unit.user(id).codes.get(0);
        assertEquals(shown, code.code);
        // The code is stored against the Gate keypad that `codePanel` picked.
        assertEquals(GATE, code.deviceId);
        assertEquals(new HashSet<>(Arrays.asList(2)), code.relays);
        assertTrue(main.findViewById(R.id.remove_code).isEnabled());
    }

    @Test
    public void codeLengthFollowsTheChosenButton() throws Exception {
        loggedIn("34");
        codePanel(person());
        // A fresh panel shows five blank slots, so five is the starting length.
        assertEquals("_____", digits());
        click(main.findViewById(R.id.codeLen6));
        generate();
        assertTrue(digits().matches("[0-9]{6}"));
        assertTrue(main.findViewById(R.id.save).isEnabled());
        // Another length drops the generated code until a new one is made.
        click(main.findViewById(R.id.codeLen4));
        assertEquals("____", digits());
        assertFalse(main.findViewById(R.id.save).isEnabled());
    }

    @Test
    public void inactiveRelayStaysDisabledWhenACodeIsGenerated() throws Exception {
        // Index 3 is the fourth relay, shown as relay4. It is made inactive before login so the
        // panel reads it when it opens.
        unit.relays().get(3).active = false;
        loggedIn("34");
        codePanel(person());
        generate();
        CheckBox alarm = main.findViewById(R.id.relay4);
        // An inactive relay is labelled "-" and cannot be ticked, while its neighbour relay3 stays
        // usable.
        assertEquals("-", alarm.getText().toString());
        assertFalse(alarm.isEnabled());
        assertTrue(main.findViewById(R.id.relay3).isEnabled());
    }

    @Test
    public void userCodeIsRemoved() throws Exception {
        loggedIn("34");
        long id = person();
        // A four-digit code for the Gate keypad with relay 1 is placed directly in the unit's
        // state, so the panel has a stored code to load.
        UnitState.Code code = new UnitState.Code();
        code.deviceId = GATE;
        code.length = 4;
        code.code = "1234";
        code.relays.add(1);
        unit.user(id).codes.add(code);
        codePanel(id);
        // A stored code is masked with one asterisk per digit: "1234" shows as "****".
        assertEquals("****", digits());
        CheckBox relay1 = main.findViewById(R.id.relay1);
        assertTrue(relay1.isChecked());
        click(main.findViewById(R.id.remove_code));
        // Removal must both empty the unit's list and untick relay1; the slots then fall back to
        // the five blank ones.
        await(() -> unit.user(id).codes.isEmpty() && !relay1.isChecked());
        assertEquals("_____", digits());
        assertFalse(main.findViewById(R.id.remove_code).isEnabled());
    }

    @Test
    public void fingerIsEnrolledOverTheWebSocket() throws Exception {
        loggedIn("34");
        long id = person();
        fingerPanel(id);
        Button remove = main.findViewById(R.id.remove_finger);
        assertFalse(remove.isEnabled());
        // finger3 selects finger number 3, which the unit records together with the Front door's
        // id.
        click(main.findViewById(R.id.finger3));
        enroll();
        await(() -> dialogText().contains(app.getString(R.string.enrolled_finger)));
        assertEquals(1, unit.user(id).fingers.size());
        assertEquals(3, unit.user(id).fingers.get(0).finger);
        assertEquals(FRONT_DOOR, unit.user(id).fingers.get(0).deviceId);
        await(remove::isEnabled);
    }

    @Test
    public void enrolmentOtherThanEnrolledShowsTheError() throws Exception {
        loggedIn("34");
        long id = person();
        fingerPanel(id);
        // The unit answers this enrolment with a result other than success, which must show
        // error_enrolled_finger and store no finger.
        unit.enrollResult = "TIMEOUT";
        enroll();
        await(() -> dialogText().contains(app.getString(R.string.error_enrolled_finger)));
        assertTrue(unit.user(id).fingers.isEmpty());
        assertFalse(main.findViewById(R.id.remove_finger).isEnabled());
    }

    @Test
    public void failedEnrolmentRequestClosesTheWaitingDialog() throws Exception {
        loggedIn("34");
        long id = person();
        fingerPanel(id);
        // Another admin deletes the user meanwhile, so the unit refuses the enrolment.
        synchronized (unit) {
            unit.state().users.remove(unit.user(id));
        }
        enroll();
        await(() -> dialogText().contains(app.getString(R.string.connection_error)));
        // Besides the connection_error dialog appearing, no dialog still showing may carry the
        // enroll_finger_info waiting text.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()
                && visibleTexts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.enroll_finger_info))));
    }

    @Test
    public void leavingTheAppWhileAFingerIsAwaitedClosesTheSocket() throws Exception {
        loggedIn("34");
        fingerPanel(person());
        // The finger is not on the reader yet, so the unit reports no result.
        unit.enrollResult = null;
        enroll();
        // The teardown waits until the unit actually holds an open waiting socket; otherwise the
        // final check could pass before any socket existed.
        await(unit::waitingSocketOpen);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are called in lifecycle order, and the unit must then report
        // that the waiting socket has closed.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
        await(() -> !unit.waitingSocketOpen());
    }

    @Test
    public void fingerIsRemoved() throws Exception {
        loggedIn("34");
        long id = person();
        // Finger 1 with relay 1 on the Front door is seeded, so the remove button becomes enabled
        // once the panel loads it.
        finger(id, 1, 1);
        fingerPanel(id);
        Button remove = main.findViewById(R.id.remove_finger);
        await(remove::isEnabled);
        click(remove);
        ok();
        await(() -> unit.user(id).fingers.isEmpty() && !remove.isEnabled());
    }

    @Test
    public void fingerRelaysAreAssignedAndUnassigned() throws Exception {
        loggedIn("34");
        long id = person();
        finger(id, 1, 1);
        finger(id, 2, 2);
        fingerPanel(id);
        CheckBox door = main.findViewById(R.id.checkBoxDoor), garage = main.findViewById(R.id.checkBoxGarage);
        // The box is ticked only after the unit's data has loaded, so this wait guards the switch
        // that follows.
        await(door::isChecked);
        // Switching fingers must not unassign the first finger's relay.
        click(main.findViewById(R.id.finger2));
        assertTrue(garage.isChecked());
        assertFalse(door.isChecked());
        // For finger 2, alarm is added and garage removed, leaving only relay 4, while finger 1
        // must keep relay 1 on the unit.
        click(main.findViewById(R.id.checkBoxAlarm));
        click(garage);
        click(main.findViewById(R.id.save));
        ok();
        await(() -> unit.user(id).fingers.get(1).relays.equals(new HashSet<>(Arrays.asList(4))));
        assertEquals(new HashSet<>(Arrays.asList(1)), unit.user(id).fingers.get(0).relays);
    }

    // ---- the way there ----

    /** The admin logged in as Login leaves the session, on a unit stored with this version, on the status panel. */
    private void loggedIn(String version) throws Exception {
        // The unit entry gets the admin's credentials and the requested version, and is stored in
        // DB so later screens can read it.
        SystemEntity system = savedUnit("admin", "admin");
        system.setVersion(version);
        DB.getInstance(app).insertReader(system);
        AtomicInteger done = new AtomicInteger();
        // Both the success and the failure callback increment `done`, so the await ends whichever
        // way the token request goes.
        Login.updateAuthToken(app, system, done::incrementAndGet, done::incrementAndGet, RestService.client);
        await(() -> done.get() != 0);
        // The session's device id and name are set and saved through ConstDB before the main
        // activity is opened.
        ConstData.DEVICE_ID = unit.deviceId();
        ConstData.SYSTEM_NAME = unit.name();
        ConstDB.getInstance(app).save();
        main = openMain();
    }

    /** A user with no app login, added on the unit. */
    private long person() {
        UnitState.User user = new UnitState.User();
        synchronized (unit) {
            // `nextId` is read and incremented under the unit's monitor, together with adding the
            // user, so the id and the list stay consistent.
            user.id = unit.state().nextId++;
            user.firstName = "Anna";
            user.lastName = "Nowak";
            unit.state().users.add(user);
        }
        return user.id;
    }

    /**
     * Attaches a finger on the Front door with a single relay directly to the user held by the
     * unit.
     */
    private void finger(long user, int finger, int relay) {
        UnitState.Finger f = new UnitState.Finger();
        f.finger = finger;
        f.deviceId = FRONT_DOOR;
        f.relays.add(relay);
        unit.user(user).fingers.add(f);
    }

    /** The admin drawer's entry at this position (5 readers, 6 keypads). */
    private void drawer(int position) throws Exception {
        ListView list = main.findViewById(R.id.list_slidermenu);
        // The click runs through `step`, so the screen it opens is resumed while the unit still
        // holds back its answers.
        step(() -> list.performItemClick(null, position, list.getItemIdAtPosition(position)));
    }

    /** EditUser of this user, as the user list opens it. */
    private void openUser(long id) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("userID", id);
        // The screen is opened with `changeView` and a userID bundle, bypassing the user list.
        step(() -> main.changeView(FragmentType.EDIT_USER, bundle));
        await(() -> current() instanceof EditUser && screenText().contains("Nowak"));
    }

    private void fingerPanel(long user) throws Exception {
        openUser(user);
        click(main.findViewById(R.id.edit_fingers));
        await(() -> current() instanceof ReaderList && screenText().contains("Front door"));
        row("Front door").performClick();
        await(() -> current() instanceof FingerPanel && screenText().contains("Window"));
    }

    private void codePanel(long user) throws Exception {
        openUser(user);
        click(main.findViewById(R.id.modify_codes));
        await(() -> current() instanceof KeypadList && screenText().contains("Gate"));
        // Opened from EditUser, the keypad list only picks a keypad, so its rescan button is
        // hidden.
        assertEquals(View.GONE, main.findViewById(R.id.searchKeypads).getVisibility());
        row("Gate").performClick();
        await(() -> current() instanceof CodePanel && screenText().contains("Window"));
    }

    private void generate() throws Exception {
        click(main.findViewById(R.id.generate_code));
        ok();
        // Generation counts as done once no visible slot still shows "_".
        await(() -> !digits().contains("_"));
    }

    private void enroll() throws Exception {
        click(main.findViewById(R.id.enroll_finger));
        ok();
    }

    /** The code's slots as shown, e.g. "_____" or "4711". */
    private String digits() {
        StringBuilder s = new StringBuilder();
        // Slots beyond the chosen length are hidden and skipped: at length 4, code5 and code6 add
        // nothing, while at length 6 all six are joined.
        for (int slot : new int[] {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6}) {
            TextView t = main.findViewById(slot);
            if (t.getVisibility() == View.VISIBLE) {
                s.append(t.getText());
            }
        }
        return s.toString();
    }

    /** OK on the confirmation dialog shown last. */
    private void ok() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    /** Butterknife lets one click through per main-looper turn. */
    private void click(View view) throws Exception {
        step(view::performClick);
    }

    /** Runs a step and the main looper while the unit holds back its answers, so a screen it opens is resumed first. */
    private void step(Runnable action) throws Exception {
        synchronized (unit) {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(() -> true);
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String screenText() {
        Fragment f = current();
        // Returns an empty string while there is no fragment or its view is not created yet, so
        // the awaits keep polling instead of failing.
        return f == null || f.getView() == null ? "" : visibleTexts(f.getView());
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : visibleTexts(dialog.getWindow().getDecorView());
    }

    private TextView row(String text) {
        // The assertion fails with the sought text as its message when no view on the current
        // screen shows exactly that text.
        TextView row = find(current().getView(), text);
        assertTrue(text, row != null);
        return row;
    }

    private static TextView find(View view, String text) {
        // `contentEquals` compares characters with any CharSequence, styled text included. The
        // search is depth-first, and the first match in that order wins when two views show the
        // same text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
