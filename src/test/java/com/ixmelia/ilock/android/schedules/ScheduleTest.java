/*
 * Exercises the admin's schedule screens end to end. Helpers log in, open the schedule menu from
 * the drawer, and reach either the add form or a schedule picked from a list. Each test then
 * drives widgets and dialogs and checks the schedule records held in the unit's state. The field
 * main is filled only when it is null, so later helper calls reuse the same activity. Dialog
 * buttons are pressed on the latest dialog ShadowDialog has shown, so each press must follow the
 * click that opened its dialog.
 */
package com.ixmelia.ilock.android.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.AssignSchedule;
import com.ixmelia.ilock.android.fragment.EditSchedule;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.fragment.ScheduleMenu;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.dto.KeypadCodeInfo;
import com.ixmelia.ilock.android.rest.dto.ReaderUser;
import com.ixmelia.ilock.android.rest.dto.ScheduleEntity;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.stub.UnitState;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 32-35: schedules added, edited, deleted and assigned through the admin's schedule menu. */
public class ScheduleTest extends AppTest {


    @Test
    public void addScheduleReachesTheUnitAndTheList() throws Exception {
        // Saving an empty form shows a notice and sends nothing: after the notice is dismissed,
        // the unit's schedule list is still empty.
        addForm();
        click(R.id.add);
        assertEquals("Fill in every field.", message(ShadowDialog.getLatestDialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(unit.schedules().isEmpty());

        ((EditText) find(R.id.name)).setText("Office");
        click(R.id.monday);
        click(R.id.friday);
        // The end time is picked through a time dialog; updateTime(18, 30) followed by the
        // positive button shows as 18:30 on the field.
        click(R.id.end);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(18, 30);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("18:30", ((TextView) find(R.id.end)).getText().toString());
        save();

        // With only weekdays ticked, the schedule is saved as DAYSOFWEEK. The seven flags are
        // compared in Monday-to-Sunday order: Monday and Friday are true, the rest are false.
        UnitState.Schedule s = unit.schedules().get(0);
        assertEquals("Office", s.name);
        assertEquals("DAYSOFWEEK", s.type);
        assertEquals("18:30", s.endTime);
        assertEquals(Arrays.asList(true, false, false, false, true, false, false),
                Arrays.asList(s.monday, s.tuesday, s.wednesday, s.thursday, s.friday, s.saturday, s.sunday));
        // The edit list shows each schedule as its name and its type, on two lines.
        click(R.id.edit);
        await(() -> visibleTexts(screen()).contains("Office"));
        assertTrue(visibleTexts(screen()).contains("Office\nDays of the week"));
    }

    @Test
    public void editScheduleSendsTheChanges() throws Exception {
        // Seeds a Morning schedule, Monday 08:00-16:00, directly into the unit's state, so the
        // form must show what the unit sent.
        UnitState.Schedule s = scheduleOnUnit();
        openFromList(R.id.edit, EditSchedule.class);
        assertEquals("Morning", ((EditText) find(R.id.name)).getText().toString());
        assertEquals("08:00", ((TextView) find(R.id.start)).getText().toString());
        assertTrue(((CheckBox) find(R.id.monday)).isChecked());

        ((EditText) find(R.id.name)).setText("Evening");
        // Ticks Tuesday on top of Monday. The start and end times are left alone and must reach
        // the unit unchanged.
        click(R.id.tuesday);
        save();
        // s is the same object held in the unit's state, so the edit is read from its fields
        // without a fresh lookup.
        assertEquals("Evening", s.name);
        assertTrue(s.monday && s.tuesday && !s.friday);
        assertEquals("08:00", s.startTime);
        assertEquals("16:00", s.endTime);
    }

    @Test
    public void deleteScheduleRemovesIt() throws Exception {
        scheduleOnUnit();
        openFromList(R.id.edit, EditSchedule.class);
        // Delete asks first. The positive button confirms, and the success notice must then be
        // dismissed before the screen returns to ScheduleMenu.
        click(R.id.delete);
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> "The schedule has been deleted.".equals(message(ShadowDialog.getLatestDialog())));
        assertTrue(unit.schedules().isEmpty());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(top() instanceof ScheduleMenu);
    }

    @Test
    public void assignScheduleToAReader() throws Exception {
        UnitState.Schedule s = scheduleOnUnit();
        // Reader 1 is preselected on the schedule and Garage is picked on top of it, so the unit
        // ending with readers 1 and 2 shows that assigning merges rather than replaces.
        s.readers.add(1L);
        openFromList(R.id.assign, AssignSchedule.class);
        await(() -> visibleTexts(screen()).contains("Garage"));
        clickText("Garage");
        click(R.id.assign);
        await(() -> "The schedule has been assigned.".equals(message(ShadowDialog.getLatestDialog())));
        assertEquals("the preselected reader stays", Arrays.asList(1L, 2L), sorted(s.readers));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(top() instanceof ScheduleMenu);
    }

    /**
     * The list hands a schedule to its screens in a Bundle, which the system parcels with their state: its users
     * keep their ids and keypad codes, and a user with no fingers given parcels too.
     */
    @Test
    public void aScheduleKeepsItsUsersThroughAParcel() {
        // A keypad code with device id 3, attached to user 7, checks that nested collections
        // survive parcelling.
        KeypadCodeInfo code = new KeypadCodeInfo();
        code.setDeviceId(3);
        ReaderUser user = new ReaderUser();
        user.setId(7);
        user.setKeypadCodes(Collections.singleton(code));
        ScheduleEntity schedule = new ScheduleEntity();
        schedule.setUserList(Collections.singletonList(user));
        Parcel parcel = Parcel.obtain();
        schedule.writeToParcel(parcel, 0);
        // Rewinds the parcel so the CREATOR reads from the start of what writeToParcel wrote;
        // without this, reading would begin at the end of the data.
        parcel.setDataPosition(0);
        ReaderUser back = ScheduleEntity.CREATOR.createFromParcel(parcel).getUserList().get(0);
        assertEquals(7, back.getId());
        assertEquals(3, back.getKeypadCodes().iterator().next().getDeviceId());
    }

    /** Month and day as the date picker gives them (January is month 0), and times as the time picker. */
    @Test
    public void aPeriodForJanuaryReadsBackAsJanuary() throws Exception {
        addForm();
        ((EditText) find(R.id.name)).setText("Holiday");
        // Ticking checkFromTo switches the form to a date range, which the unit stores as type
        // PERIOD.
        click(R.id.checkFromTo);
        click(R.id.startDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        click(R.id.stopDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 11, 31);
        press(DialogInterface.BUTTON_POSITIVE);
        click(R.id.start);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        save();

        UnitState.Schedule s = unit.schedules().get(0);
        assertEquals("PERIOD", s.type);
        assertEquals("2027-01-05", s.startDate);
        assertEquals("2027-12-31", s.endDate);
        assertEquals("07:05", s.startTime);
        // Reopening from the list checks the way back into the form: the same date text, the same
        // time text, and the range box still ticked.
        openFromList(R.id.edit, EditSchedule.class);
        assertEquals("2027-01-05", ((TextView) find(R.id.startDate)).getText().toString());
        assertEquals("07:05", ((TextView) find(R.id.start)).getText().toString());
        assertTrue(((CheckBox) find(R.id.checkFromTo)).isChecked());
    }

    /** A switch of mode drops what was picked in the other; the assignment goes to the mode's path. */
    @Test
    public void switchingModeAssignsOnlyTheNewKind() throws Exception {
        // Starts in readers mode and picks Front door, then switches to users. The reader rows
        // disappear, user 1 alone reaches s.users, and s.readers stays empty.
        UnitState.Schedule s = scheduleOnUnit();
        openFromList(R.id.assign, AssignSchedule.class);
        await(() -> visibleTexts(screen()).contains("Front door"));
        clickText("Front door");
        click(R.id.users);
        await(() -> visibleTexts(screen()).contains("admin admin"));
        assertFalse(visibleTexts(screen()).contains("Front door"));
        clickText("admin admin");
        click(R.id.assign);
        await(() -> "The schedule has been assigned.".equals(message(ShadowDialog.getLatestDialog())));
        assertEquals(Collections.singletonList(1L), sorted(s.users));
        assertTrue(s.readers.isEmpty());
    }

    /** Keypads can be scheduled from unit version 7 on; older units get one notice and stay in their mode. */
    @Test
    public void oldUnitRefusesKeypadsOnce() throws Exception {
        scheduleOnUnit();
        // Logs in here because scheduleMenu only logs in when main is null; this lets the stored
        // version be lowered before the assign screen opens.
        main = admin();
        SystemEntity system = DB.getInstance(app).getSystem(unit.deviceId()).getValue();
        system.setVersion("6");
        // Writes the changed version back to storage through insertReader, which takes the
        // SystemEntity.
        DB.getInstance(app).insertReader(system);
        openFromList(R.id.assign, AssignSchedule.class);
        // Counts the dialogs before the click so the test proves exactly one notice was shown, not
        // merely that the latest dialog matches.
        int before = ShadowDialog.getShownDialogs().size();
        click(R.id.keypads);
        assertEquals(1, ShadowDialog.getShownDialogs().size() - before);
        assertEquals("This feature needs a newer central unit software.", message(ShadowDialog.getLatestDialog()));
        // After the notice the keypads box stays unticked and readers stays ticked, so the mode
        // did not change.
        assertFalse(((CheckBox) find(R.id.keypads)).isChecked());
        assertTrue(((CheckBox) find(R.id.readers)).isChecked());

        // Once version 7 is stored, the same click goes through and the keypad list loads.
        system.setVersion("7");
        DB.getInstance(app).insertReader(system);
        click(R.id.keypads);
        await(() -> visibleTexts(screen()).contains("Gate"));
    }

    // ---- the app as the admin drives it ----

    /** Logs in as the stand-in's admin as Login leaves the session, then opens the main screen. */
    private MainActivity admin() throws Exception {
        logIn("admin", "34");
        return openMain();
    }

    private void scheduleMenu() throws Exception {
        // Reuses the activity if a test has already logged in; otherwise logs in as admin.
        if (main == null) {
            main = admin();
        }
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // Position 7 is Schedules in the admin's drawer.
        drawer.performItemClick(null, 7, 7);
        idle();
        assertTrue(top() instanceof ScheduleMenu);
    }

    private void addForm() throws Exception {
        scheduleMenu();
        click(R.id.add);
    }

    private UnitState.Schedule scheduleOnUnit() {
        UnitState.Schedule s = new UnitState.Schedule();
        // Takes the next id from the unit's counter and advances it, so each seeded schedule gets
        // its own id.
        s.id = unit.state().nextId++;
        s.name = "Morning";
        s.type = "DAYSOFWEEK";
        s.startDate = "2027-01-01";
        s.endDate = "2027-01-01";
        s.startTime = "08:00";
        s.endTime = "16:00";
        // Only Monday is set; the other day flags keep their default of false.
        s.monday = true;
        unit.state().schedules.add(s);
        return s;
    }

    /** Schedule menu, then the list for editing or assigning, then the unit's first schedule. */
    private void openFromList(int menuButton, Class<? extends Fragment> screen) throws Exception {
        scheduleMenu();
        click(menuButton);
        // Always opens the unit's first schedule, found in the list by the name it shows.
        String name = unit.schedules().get(0).name;
        await(() -> visibleTexts(screen()).contains(name));
        clickText(name);
        assertTrue(screen.isInstance(top()));
    }

    /** The form's button and its confirmation, then back on the schedule menu once the unit has answered. */
    private void save() throws Exception {
        // The edit form saves with R.id.edit and the add form with R.id.add; the button is chosen
        // by which screen is on top.
        click(top() instanceof EditSchedule ? R.id.edit : R.id.add);
        assertEquals("Save the changes?", message(ShadowDialog.getLatestDialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // Tests read the unit's state as soon as save returns, which works only because this wait
        // ends after the unit's answer.
        await(() -> top() instanceof ScheduleMenu);
    }

    private void clickText(String text) {
        TextView view = textView(screen(), text);
        // Fails with the searched text as the message when no view shows it.
        assertNotNull(text, view);
        view.performClick();
        idle();
    }


    private static String message(Dialog dialog) {
        // Returns null when there is no dialog or it has no standard message view, so callers can
        // compare the result without checking for null first.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void press(int button) {
        // Framework and support AlertDialog each have their own getButton, so the cast is chosen
        // by the dialog's class.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(button)).performClick();
        idle();
    }


    private static java.util.List<Long> sorted(java.util.Set<Long> ids) {
        java.util.List<Long> list = new java.util.ArrayList<>(ids);
        // Sorting makes the comparison with a list independent of the Set's iteration order.
        Collections.sort(list);
        return list;
    }
}
