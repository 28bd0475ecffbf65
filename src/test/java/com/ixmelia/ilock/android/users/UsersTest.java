/*
 * Drives the admin's event list and user screens against `unit` and checks the user records the
 * app sends it. `admin()` sets up the session the way Login does, stores the relays and opens the
 * main screen; `drawer` then picks entry 2 (events), 3 (users) or 4 (new user). `userOnUnit` must
 * run before `admin()` or `openUser`, so that the added users exist when the list loads. Forms are
 * filled through `type` and `click`, and dialogs are read with `message` and answered with
 * `press`. Every password on `unit` is compared as the lowercase hex SHA-256 of its UTF-8 text.
 */
package com.ixmelia.ilock.android.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.ChangePass;
import com.ixmelia.ilock.android.fragment.EditUser;
import com.ixmelia.ilock.android.fragment.EventList;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.fragment.UserList;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.stub.UnitState;

import androidx.test.platform.app.InstrumentationRegistry;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 17-22 and 62: the event list and the users an admin lists, adds, edits, deletes and subscribes. */
public class UsersTest extends AppTest {

    /**
     * Set by `admin()`; the event-list test reuses it to ask for a token a second time.
     */
    private SystemEntity system;

    @Test
    public void eventListShowsTheUnitsEventsAndRefreshes() throws Exception {
        admin();
        drawer(2);
        assertTrue(top() instanceof EventList);
        await(() -> visibleTexts(screen()).contains("Login: admin"));
        assertTrue(visibleTexts(screen()).startsWith("Date\nTime\nEvent\n"));

        // Replaces the admin's stored password with "wrong" for this unit, so the next token
        // request fails and `unit` logs a second event.
        DB.getInstance(app).insertUser("admin", "wrong", unit.deviceId());
        AtomicInteger done = new AtomicInteger();
        // Both callbacks only count, because the test waits on the unit's event count and not on
        // the outcome.
        Login.updateAuthToken(app, system, done::incrementAndGet, done::incrementAndGet);
        await(() -> unit.events().size() == 2);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) find(R.id.pullToRefresh);
        // The private listener field is read by reflection so that `onRefresh` runs as a
        // pull-to-refresh would, with no touch gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> visibleTexts(screen()).contains("Failed login: admin"));
        String shown = visibleTexts(screen());
        // The newer failed login is listed above the earlier login.
        assertTrue(shown, shown.indexOf("Failed login: admin") < shown.indexOf("Login: admin"));
        // The adapter holds one row more than the unit's two events.
        assertEquals(2, ((ListView) find(R.id.eventListLayout)).getAdapter().getCount() - 1);
    }

    @Test
    public void userListIsSortedAndARowOpensTheUser() throws Exception {
        userOnUnit("Jan", "Kowalski", "jan");
        // With a null login the user gets no password and no role.
        userOnUnit("Anna", "Zielinska", null);
        admin();
        drawer(3);
        await(() -> visibleTexts(screen()).contains("Anna Zielinska"));
        // Rows are ordered by last name: admin, Kowalski, Zielinska.
        assertEquals("admin admin\nJan Kowalski\nAnna Zielinska\n", visibleTexts(screen()));

        clickText("Jan Kowalski");
        assertTrue(top() instanceof EditUser);
        await(() -> "Kowalski".equals(text(R.id.surname)));
        assertEquals("Jan", text(R.id.name));
        assertEquals("jan", text(R.id.user));
    }

    @Test
    public void addUserSendsTheHashedPasswordAndSubscribes() throws Exception {
        admin();
        drawer(4);
        type(R.id.surname, "Jan");
        type(R.id.name, "Kowalski");
        type(R.id.mail, "jan@example.com");
        click(R.id.checkBox_log);
        type(R.id.user, "jan");
        type(R.id.password, "secret");
        type(R.id.password_second, "secreT");
        // This tap leaves relay3 false in the saved user, while relay1 stays true.
        click(R.id.fun3);
        click(R.id.checkBox_notification);
        click(R.id.save_changes);
        assertEquals("The passwords do not match.", message());
        press(DialogInterface.BUTTON_POSITIVE);

        type(R.id.password_second, "secret");
        save();
        await(() -> top() instanceof UserList && visibleTexts(screen()).contains("Jan Kowalski"));
        UnitState.User jan = unit.user("jan");
        // The unit gets the hash of the typed password, never the text itself.
        assertEquals(sha256("secret"), jan.pass);
        assertEquals(Arrays.asList("USER"), jan.roles);
        assertEquals("Kowalski", jan.lastName);
        assertFalse(jan.relays.relay3);
        assertTrue(jan.relays.relay1);
        // The subscription is awaited on its own because it lands after the user list is already
        // showing.
        await(() -> unit.user("jan").notification);
    }

    @Test
    public void editUserChangesDataAdminRoleAndRelays() throws Exception {
        userOnUnit("Jan", "Kowalski", "jan");
        openUser("Jan Kowalski");
        assertTrue(find(R.id.fun2).isShown());
        assertEquals("Garage", text(R.id.fun2));
        // Pausing, stopping and resuming must not hide the relay boxes of a user who can log in.
        leaveAndReturn();
        assertTrue("the relays of a login user stay shown", find(R.id.fun2).isShown());
        // With the first name empty, saving stops at a message, and the last name is checked only
        // after the first name is filled in.
        type(R.id.name, "");
        click(R.id.save_changes);
        assertEquals("Enter the first name.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        type(R.id.name, "Janusz");
        type(R.id.surname, "");
        click(R.id.save_changes);
        assertEquals("Enter the last name.", message());
        press(DialogInterface.BUTTON_POSITIVE);

        type(R.id.surname, "Kowalski");
        // The admin role replaces USER, so `roles` holds "ADMIN" alone.
        click(R.id.checkBox_admin);
        // Tapping fun2 clears relay2, while relay1 stays set.
        click(R.id.fun2);
        save();
        await(() -> top() instanceof UserList && visibleTexts(screen()).contains("Janusz Kowalski"));
        UnitState.User jan = unit.user("jan");
        assertEquals(Arrays.asList("ADMIN"), jan.roles);
        assertFalse(jan.relays.relay2);
        assertTrue(jan.relays.relay1);
    }

    @Test
    public void uncheckingLoginTakesTheAppUserAway() throws Exception {
        long id = userOnUnit("Jan", "Kowalski", "jan").id;
        openUser("Jan Kowalski");
        click(R.id.checkBox_log);
        // Unchecking login hides the login field.
        assertFalse(find(R.id.user).isShown());
        save();
        // Saving clears the login and password on the unit but keeps the rest of the record, such
        // as the last name.
        await(() -> top() instanceof UserList && unit.user(id).login == null);
        assertNull(unit.user(id).pass);
        assertEquals("Kowalski", unit.user(id).lastName);
    }

    @Test
    public void deleteUserRemovesIt() throws Exception {
        long id = userOnUnit("Jan", "Kowalski", "jan").id;
        openUser("Jan Kowalski");
        click(R.id.delete_user);
        assertEquals("Delete this user?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> top() instanceof UserList && visibleTexts(screen()).contains("admin admin"));
        // The deleted id is no longer found on the unit, and the row is gone from the list.
        assertNull(unit.user(id));
        assertFalse(visibleTexts(screen()).contains("Kowalski"));
    }

    @Test
    public void changePasswordSendsTheNewHash() throws Exception {
        userOnUnit("Jan", "Kowalski", "jan");
        openUser("Jan Kowalski");
        click(R.id.change_pass);
        assertTrue(top() instanceof ChangePass);
        // The current-password field takes the logged-in admin's password, "admin".
        type(R.id.user_password, "admin");
        type(R.id.password, "newpass");
        type(R.id.password_second, "newpasS");
        click(R.id.change);
        // A mismatched repeat gets this message, which ends in a newline.
        assertEquals("The password is too short or the passwords do not match.\n", message());
        press(DialogInterface.BUTTON_POSITIVE);

        type(R.id.password_second, "newpass");
        click(R.id.change);
        assertEquals("Save the changes?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> top() instanceof UserList && sha256("newpass").equals(unit.user("jan").pass));
        // Only the hash changes; the login stays "jan".
        assertEquals("jan", unit.user("jan").login);
    }

    @Test
    public void notificationCheckboxShowsAndResetsTheSubscription() throws Exception {
        // Set on the unit before the form opens, so the box can only be checked by loading this
        // flag.
        userOnUnit("Jan", "Kowalski", "jan").notification = true;
        openUser("Jan Kowalski");
        await(() -> ((android.widget.CheckBox) find(R.id.checkBox_notification)).isChecked());
        click(R.id.checkBox_notification);
        save();
        await(() -> !unit.user("jan").notification);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void takenLoginShowsTheDuplicateMessage() throws Exception {
        admin();
        drawer(4);
        type(R.id.surname, "Second");
        type(R.id.name, "Admin");
        click(R.id.checkBox_log);
        type(R.id.user, "admin");
        type(R.id.password, "secret");
        type(R.id.password_second, "secret");
        save();
        await(() -> "This login is already taken.".equals(message()));
        // After the refusal the unit still holds only the admin.
        assertEquals(1, unit.users().size());

        // Saved again under a free login, the form sends the hash of the password as typed.
        press(DialogInterface.BUTTON_POSITIVE);
        // Only the login changes; the password fields keep "secret", and the resave sends its
        // hash.
        type(R.id.user, "second");
        save();
        await(() -> unit.user("second") != null);
        assertEquals(sha256("secret"), unit.user("second").pass);
    }

    @Test
    public void userWhoCannotLogInNeedsNoPassword() throws Exception {
        admin();
        drawer(4);
        // A new user starts with login unchecked, so the password fields are hidden.
        assertFalse(find(R.id.password).isShown());
        type(R.id.surname, "Anna");
        type(R.id.name, "Nowak");
        save();
        await(() -> top() instanceof UserList && visibleTexts(screen()).contains("Anna Nowak"));
        // Index 0 is the admin, so the new user is at index 1.
        UnitState.User anna = unit.users().get(1);
        assertNull(anna.login);
        assertNull(anna.pass);
        assertFalse(anna.notification);
    }

    @Test
    public void lastAdminCannotBeDeleted() throws Exception {
        openUser("admin admin");
        click(R.id.delete_user);
        press(DialogInterface.BUTTON_POSITIVE);
        // The admin is the only administrator, so the unit refuses the delete and keeps the
        // record.
        await(() -> "The last administrator cannot be deleted.".equals(message()));
        assertNotNull(unit.user("admin"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        userOnUnit("Jan", "Kowalski", "jan");
        openUser("Jan Kowalski");
        click(R.id.change_pass);
        type(R.id.user_password, "jan");
        type(R.id.password, "newpass");
        type(R.id.password_second, "newpass");
        click(R.id.change);
        assertEquals("This field is empty or wrong.\n", message());
        assertEquals(sha256("jan"), unit.user("jan").pass);
    }

    // ---- the app as the admin drives it ----

    /** Logs in as the stand-in's admin and leaves the session as Login does, then opens the main screen. */
    private void admin() throws Exception {
        system = savedUnit("admin", "admin");
        AtomicInteger done = new AtomicInteger();
        // Success adds 1 and failure adds 100, so a total of exactly 1 means one success and no
        // failure.
        Login.updateAuthToken(app, system, done::incrementAndGet, () -> done.addAndGet(100));
        await(() -> done.get() != 0);
        assertEquals(1, done.get());
        // `commit()` writes synchronously, so the hash is stored before the main screen opens.
        app.getSharedPreferences("ab439d2e_iLOCK", Context.MODE_PRIVATE).edit().putString("passHash", sha256("admin")).commit();
        ConstData.DEVICE_ID = system.getDeviceId();
        ConstData.SYSTEM_NAME = system.getName();
        // Fetches the relay names and waits until all four are in the local DB, which is what the
        // relay boxes show.
        RestService.updateRelaysDescription(app);
        await(() -> DB.getInstance(app).getRelays().size() == 4);
        ConstDB.getInstance(app).save();
        // Stored in the field that `leaveAndReturn` and `drawer` act on.
        main = openMain();
    }

    private UnitState.User userOnUnit(String first, String last, String login) {
        UnitState.User u = new UnitState.User();
        // Takes the unit's next id and advances it, so added users never share an id.
        u.id = unit.state().nextId++;
        u.firstName = first;
        u.lastName = last;
        if (login != null) {
            u.login = login;
            // The password is the login hashed, so "jan" logs in with "jan".
            u.pass = sha256(login);
            u.roles.add("USER");
        }
        unit.state().users.add(u);
        return u;
    }

    /** The user list, then the user's row. */
    private void openUser(String row) throws Exception {
        admin();
        drawer(3);
        await(() -> visibleTexts(screen()).contains(row));
        clickText(row);
        assertTrue(top() instanceof EditUser);
        // The delete button and a filled surname show the user has loaded; editing sooner could be
        // overwritten by the load.
        await(() -> find(R.id.delete_user).isShown() && !text(R.id.surname).isEmpty());
    }

    /** The user leaves the app and comes back to it. */
    private void leaveAndReturn() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Runs the pause, stop, restart, start and resume callbacks in order, and `idle()` then
        // runs the work they posted.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        idle();
    }

    private void drawer(int entry) {
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, entry, entry);
        idle();
    }

    /** The form's save button and the confirmation it asks for. */
    private void save() {
        click(R.id.save_changes);
        // Each save must ask for confirmation first; it sends nothing until the positive button is
        // pressed.
        assertEquals("Save the changes?", message());
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /** Taps the row that shows this text. */
    private void clickText(String text) {
        TextView view = textView(screen(), text);
        assertNotNull(text, view);
        ((View) view.getParent()).performClick();
        idle();
    }


    /** The message of the dialog on screen, or null. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so an old message is never read again.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void press(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }


    private static String sha256(String text) {
        // Guava's hash string is lowercase hex, the form the unit's `pass` values are compared in.
        return Hashing.sha256().hashString(text, StandardCharsets.UTF_8).toString();
    }
}
