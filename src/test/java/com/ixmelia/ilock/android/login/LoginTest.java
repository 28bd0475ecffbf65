/*
 * Drives the app's login flows with Robolectric activities against the simulated unit from
 * AppTest. The flows are quick login from the launcher, logging in by hand with a wrong and then
 * the right password, remembered passwords, the forced change of the factory password, logout from
 * the drawer, the info dialogs and the saved units list. Assertions read the unit's token table
 * through `RestService.token`, the `ConstData` statics, the DB of saved units and the
 * "iLOCK_settings" preferences. The helpers at the end set up stored state (`password`, `autolog`,
 * `openLogin`), press views and idle the main looper (`click`, `confirm`), and consume the next
 * started activity (`next`).
 */
package com.ixmelia.ilock.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.LauncherActivity;
import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.AdminChangePass;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-5, 8, 9 and 11: quick login, logging in by hand, the default password, logging out, device info, saved units. */
public class LoginTest extends AppTest {

    @Test
    public void quickLoginAtStartOpensTheMainScreen() throws Exception {
        // A saved unit with admin/admin and quick login switched on is all the launcher needs to
        // log in by itself.
        savedUnit("admin", "admin");
        autolog();
        // The saved session points at another unit first, so the launcher must replace it with the
        // unit it logs in to.
        ConstData.DEVICE_ID = "OTHER0003";
        ConstDB.getInstance(app).save();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(launcher).getComponent().getClassName());
        assertEquals("admin", unit.tokens().get(RestService.token));
        // Restoring reads back what the login saved, which must be the unit's device id.
        ConstDB.getInstance(app).restore();
        assertEquals("the session is the unit's logged in to", unit.deviceId(), ConstData.DEVICE_ID);
    }

    @Test
    public void loginByHandLoadsTheUnitAndOpensTheMainScreen() throws Exception {
        // The unit keeps the admin's password as its SHA-256 hex digest.
        password("secret");
        LoginActivity login = openLogin(savedUnit(null, null));
        type(login, "admin", "wrong");
        click(login.findViewById(R.id.login_button));
        // A wrong password shows the error, leaves the button usable and gets no token.
        await(() -> login.findViewById(R.id.error_login).getVisibility() == View.VISIBLE);
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
        assertNull(RestService.token);

        type(login, "admin", "secret");
        click(login.findViewById(R.id.login_button));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("admin", unit.tokens().get(RestService.token));
        assertEquals("ADMIN", RestService.role);
        assertEquals(unit.deviceId(), ConstData.DEVICE_ID);
        assertEquals(unit.name(), ConstData.SYSTEM_NAME);
        // The unit's four relays are loaded into the local DB at login.
        assertEquals(4, DB.getInstance(app).getRelays().size());
        // Without "remember password", the saved user keeps an empty password.
        assertEquals("the password is not kept", "", DB.getInstance(app).getLastUser(unit.deviceId()).getPass());
    }

    @Test
    public void storedPasswordLogsInAgainFromTheLoginScreen() throws Exception {
        password("secret");
        savedUnit("admin", "secret");
        // The saved unit is updated with 1 through `updateReader` before the login screen is
        // opened for it.
        DB.getInstance(app).updateReader(unit.deviceId(), 1);
        LoginActivity login = openLogin(DB.getInstance(app).getSystem(unit.deviceId()).getValue());
        // The screen logs in at once, with nothing typed.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("admin", unit.tokens().get(RestService.token));
    }

    @Test
    public void rememberedPasswordAndQuickLoginAreKeptForTheNextStart() throws Exception {
        password("secret");
        LoginActivity login = openLogin(savedUnit(null, null));
        type(login, "admin", "secret");
        click(login.findViewById(R.id.checkBox_save_pass));
        click(login.findViewById(R.id.checkBox_quick_login));
        // Ticking quick login first shows an explanatory dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.quick_login_title)));
        click(login.findViewById(R.id.login_button));
        next(login);

        // Quick login is stored as the unit's device id plus an active flag in "iLOCK_settings".
        // The password is stored in the DB, and the saved unit is marked with auto login "1" and
        // logged 1.
        SharedPreferences settings = app.getSharedPreferences("iLOCK_settings", Context.MODE_PRIVATE);
        assertEquals(unit.deviceId(), settings.getString("iLOCK_autolog_serial_id", null));
        assertTrue(settings.getBoolean("iLOCK_autolog_serial_id_active", false));
        assertEquals("secret", DB.getInstance(app).getLastUser(unit.deviceId()).getPass());
        SystemEntity stored = DB.getInstance(app).getSystem(unit.deviceId()).getValue();
        assertEquals("1", stored.getAutoLogin());
        assertEquals(1, stored.getLogged());
    }

    @Test
    public void factoryPasswordMustBeReplacedAfterTheFirstLogin() throws Exception {
        LoginActivity login = openLogin(savedUnit(null, null));
        type(login, "admin", "admin");
        click(login.findViewById(R.id.checkBox_save_pass));
        click(login.findViewById(R.id.checkBox_quick_login));
        click(login.findViewById(R.id.login_button));
        // The factory admin/admin login leads to the password change screen instead of the main
        // screen.
        await(() -> login.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AdminChangePass);

        ((EditText) login.findViewById(R.id.mail)).setText("admin@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("better");
        ((EditText) login.findViewById(R.id.password_second)).setText("bette");
        click(login.findViewById(R.id.change));
        // The second password differs by one letter, so the change is refused with `pass_invalid`.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.pass_invalid)));

        ((EditText) login.findViewById(R.id.password_second)).setText("better");
        click(login.findViewById(R.id.change));
        confirm();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // The unit stores the new password's hash and the mail. The app keeps the same hash under
        // "passHash" in its own preferences file.
        assertEquals(sha256("better"), unit.user("admin").pass);
        assertEquals("admin@example.com", unit.user("admin").mail);
        assertEquals(sha256("better"), app.getSharedPreferences("ab439d2e_iLOCK", Context.MODE_PRIVATE).getString("passHash", null));

        // The next start logs in by itself with the new password.
        RestService.token = null;
        // With the token cleared, the launcher has to log in again, which succeeds only with the
        // stored new password.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(launcher).getComponent().getClassName());
        assertEquals("admin", unit.tokens().get(RestService.token));
    }

    @Test
    public void logoutWithQuickLoginAsksAndSwitchesItOff() throws Exception {
        MainActivity main = loggedIn();
        autolog();
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // Drawer item 9 is the logout entry, which with quick login on asks first.
        drawer.performItemClick(null, 9, 9);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.autologInfoWhileLogout)));
        confirm();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // Logout opens the login screen, finishes the main one, switches quick login off and marks
        // the saved unit as logged out.
        assertTrue(main.isFinishing());
        assertFalse(app.getSharedPreferences("iLOCK_settings", Context.MODE_PRIVATE)
                .getBoolean("iLOCK_autolog_serial_id_active", true));
        assertEquals(0, DB.getInstance(app).getSystem(unit.deviceId()).getValue().getLogged());
    }

    @Test
    public void deviceAndUnitInformationAreShown() throws Exception {
        LoginActivity login = openLogin(savedUnit(null, null));
        click(login.findViewById(R.id.info_button));
        // The info button shows device details; a long press on the unit's name shows its device
        // id.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Android version"));
        login.findViewById(R.id.system_name).performLongClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(unit.deviceId()));
        click(login.findViewById(R.id.buttonFloat));
        // The floating button shows the default credentials.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("admin / admin"));
    }

    @Test
    public void savedUnitsAreListedRemovedAndChosen() throws Exception {
        MainActivity main = loggedIn();
        // A second saved unit differs from the first only in its device id.
        SystemEntity twin = savedUnit(null, null);
        twin.setDeviceId("TWIN0002");
        DB.getInstance(app).insertReader(twin);
        main.changeView(FragmentType.SELECT_DEVICE, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout list = main.findViewById(R.id.systemListLayout);
        // Both entries are listed, one row each.
        assertEquals("units of the same name are kept apart", 2, list.getChildCount());

        // A long press on a row's user, once confirmed, deletes that unit from the DB and the
        // list.
        row(list, "TWIN0002").findViewById(R.id.user).performLongClick();
        confirm();
        assertFalse(DB.getInstance(app).getSystem("TWIN0002").isPresent());
        assertEquals(1, list.getChildCount());

        // Tapping a row opens the login screen for that unit and finishes the main screen.
        click(row(list, unit.deviceId()).findViewById(R.id.user));
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(unit.deviceId(), ((SystemEntity) login.getParcelableExtra("iLock_IP")).getDeviceId());
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedQuickLoginSwitchesItOffAndShowsTheLogin() throws Exception {
        // The saved password no longer matches the unit, so quick login fails.
        savedUnit("admin", "forgotten");
        autolog();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = next(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A failed quick login switches itself off and leaves no token.
        assertFalse(app.getSharedPreferences("iLOCK_settings", Context.MODE_PRIVATE)
                .getBoolean("iLOCK_autolog_serial_id_active", true));
        assertNull(RestService.token);

        // The message shows on the login screen the user is left on, not on the launcher that finished.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && texts(dialog).contains(app.getString(R.string.quick_login_failed)));
        Context owner = dialog.getContext();
        // The dialog's context may be wrapped; unwrapping down to the activity shows which screen
        // owns the dialog.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(login, owner);
        assertFalse(login.isFinishing());
    }

    /** The session a quick login leaves, with the main screen open. */
    private MainActivity loggedIn() throws InterruptedException {
        // Logs in with the saved admin/admin through `Login.updateAuthToken`. The success callback
        // sets the flag `await` waits on; the failure callback does nothing.
        SystemEntity system = savedUnit("admin", "admin");
        ConstData.DEVICE_ID = system.getDeviceId();
        AtomicBoolean done = new AtomicBoolean();
        Login.updateAuthToken(app, system, () -> done.set(true), () -> { });
        await(done::get);
        return openMain();
    }

    private static View row(LinearLayout list, String deviceId) {
        // Rows are matched by the device id shown in their `comment` view. An id not shown fails
        // the test with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (deviceId.equals(((TextView) list.getChildAt(i).findViewById(R.id.comment)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(deviceId + " not listed");
    }

    private void password(String password) {
        // The unit compares against this hash, so setting it changes which password logs in.
        unit.user("admin").pass = sha256(password);
    }

    private static String sha256(String text) {
        // Guava's HashCode prints lowercase hex, the form the unit and the preferences are
        // compared in.
        return Hashing.sha256().hashString(text, StandardCharsets.UTF_8).toString();
    }

    private void autolog() {
        // `commit` writes synchronously, so an activity built right after reads the quick-login
        // state.
        app.getSharedPreferences("iLOCK_settings", Context.MODE_PRIVATE).edit()
                .putString("iLOCK_autolog_serial_id", unit.deviceId())
                .putBoolean("iLOCK_autolog_serial_id_active", true).commit();
    }

    private LoginActivity openLogin(SystemEntity system) {
        // "iLock_IP" carries the saved unit, read back as a SystemEntity parcel; "iLock_SSID"
        // carries a network name.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("iLock_IP", system).putExtra("iLock_SSID", "ilock-test");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.user)).setText(login);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
    }

    private Intent next(Activity activity) throws InterruptedException {
        // Waits until the activity has started another one, then takes it off the queue so a later
        // call sees only newer starts.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** ButterKnife takes one click a frame: the looper runs after each. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(Dialog dialog) {
        // Gathers the texts visible in the dialog's decor view for `contains` checks.
        return visibleTexts(dialog.getWindow().getDecorView());
    }
}
