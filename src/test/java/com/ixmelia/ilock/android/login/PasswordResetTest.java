/*
 * Drives LoginActivity's password-reset screens under Robolectric against the `unit` that AppTest
 * provides, covering the path by login name and the path by mail address. `openReset` gives the
 * admin a mail address on the unit, starts LoginActivity with that unit's address and network
 * name, and taps forgot_username, so each test begins on ResetPassword. Every tap goes through
 * `clickOnLogin`, which idles the main looper after the click. Asynchronous outcomes are polled
 * with `await`, either on the fragment in frame_container or on the text of the latest dialog.
 */
package com.ixmelia.ilock.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.ResetPassword;
import com.ixmelia.ilock.android.fragment.ResetPasswordForgotUsername;
import com.ixmelia.ilock.android.fragment.ResetPasswordNewPass;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 and 7: a forgotten password is reset with a code the unit mails, found by login or by mail address. */
public class PasswordResetTest extends AppTest {

    /**
     * Rebuilt before each test; `shown`, `type` and `clickOnLogin` all read their views from this
     * activity.
     */
    private LoginActivity login;

    @Before
    public void openReset() throws Exception {
        // The reset code is mailed to this address, so the tests can compare `lastMailedTo`
        // against it.
        unit.user("admin").mail = "admin@example.com";
        Intent intent = new Intent(app, LoginActivity.class).putExtra("iLock_IP", savedUnit(null, null))
                .putExtra("iLock_SSID", "ilock-test");
        // `setup()` takes the activity through create, start and resume, so its views exist before
        // the first tap.
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        clickOnLogin(R.id.forgot_username);
        // This first forgot_username tap, made on the login screen, leads to ResetPassword.
        // `codeIsSentToAMailAddress` taps it again there to reach ResetPasswordForgotUsername.
        await(() -> shown() instanceof ResetPassword);
    }

    @Test
    public void passwordIsResetByLogin() throws Exception {
        // The login field is still empty here. The assertion runs without `await`, so the
        // wrong_login dialog must already be up once the looper has idled.
        clickOnLogin(R.id.send_mail);
        assertTrue(dialogText().contains(app.getString(R.string.wrong_login)));
        type(R.id.user, "admin");
        clickOnLogin(R.id.send_mail);
        await(() -> shown() instanceof ResetPasswordNewPass);
        assertEquals("admin@example.com", unit.lastMailedTo());

        // A wrong token must come back from the unit as BAD_TOKEN in a dialog before the test
        // retries with the code that was actually mailed.
        type(R.id.token, "wrong");
        type(R.id.password_reset, "renewed");
        type(R.id.password_reset2, "renewed");
        clickOnLogin(R.id.reset_pass_button);
        await(() -> dialogText().contains("BAD_TOKEN"));

        // Only the token is retyped. Both password fields still hold "renewed" from the refused
        // attempt.
        type(R.id.token, unit.lastMailedCode());
        clickOnLogin(R.id.reset_pass_button);
        await(() -> dialogText().contains(app.getString(R.string.password_changed)));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler, which starts a fresh LoginActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // `getNextStartedActivity` removes the intent it returns from the queue, so null here
        // means no second start was queued.
        assertNull("one login screen", shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
        // The unit stores the password as the SHA-256 of its UTF-8 bytes, and Guava's
        // `HashCode.toString` renders that hash as lowercase hex.
        assertEquals(Hashing.sha256().hashString("renewed", StandardCharsets.UTF_8).toString(), unit.user("admin").pass);
    }

    @Test
    public void codeIsSentToAMailAddress() throws Exception {
        clickOnLogin(R.id.forgot_username);
        await(() -> shown() instanceof ResetPasswordForgotUsername);
        clickOnLogin(R.id.send_mail);
        // With the mail field empty, invalid_user_pass appears right after the idle, before any
        // answer from the unit is awaited.
        assertTrue(dialogText().contains(app.getString(R.string.invalid_user_pass)));
        type(R.id.mail, "nobody@example.com");
        clickOnLogin(R.id.send_mail);
        // An address that no user on the unit has is refused with NO_MAIL.
        await(() -> dialogText().contains("NO_MAIL"));

        type(R.id.mail, "admin@example.com");
        clickOnLogin(R.id.send_mail);
        await(() -> shown() instanceof ResetPasswordNewPass);
        assertEquals("admin@example.com", unit.lastMailedTo());
        // A lookup by mail passes the login it found on to ResetPasswordNewPass as the "user"
        // argument.
        assertEquals("admin", shown().getArguments().getString("user"));
    }

    /**
     * Null until a fragment is placed in frame_container.
     */
    private Fragment shown() {
        return login.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** ButterKnife takes one click a frame: the looper runs after each. */
    private void clickOnLogin(int id) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string while no dialog exists or the latest one is dismissed, so a
        // `contains` check on a non-empty text stays false until the awaited dialog appears.
        return dialog == null || !dialog.isShowing() ? "" : visibleTexts(dialog.getWindow().getDecorView());
    }
}
