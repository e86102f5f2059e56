/*
 * Exercises ResetPasswordActivity under Robolectric against a local BackendServer. The tests read
 * the server's driver records to see whether the new password was taken. One test runs the whole
 * flow: it logs in with driver2's temporary password, resets it, and logs in again with the new
 * one. The other tests build the screen directly with the username and the temporary password as
 * extras. passed() tells from a rule label's colour whether that password rule holds, and
 * awaitDialog() waits for the result dialog whose text message() reads.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.utilities.Constants;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 4: a temporary password leads to ResetPasswordActivity, whose new password the server takes. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Grants the same permissions as the splash-screen tests, so the login flow is not stopped
        // by a permission request.
        SplashScreenActivityTest.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean passed(TextView rule) {
        // A rule counts as met only when its label shows the tree_green_two colour; any other
        // colour, including the starting one, counts as unmet.
        return rule.getCurrentTextColor() == app.getColor(R.color.tree_green_two);
    }

    private static Dialog awaitDialog() {
        // The latest dialog can still be null or not yet showing while the request runs, so each
        // poll checks both.
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void temporaryPasswordIsChangedAndTheNextLoginUsesTheNewOne() {
        SignUpActivity login = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // driver2 is flagged on the server as having a temporary password, and the next screen
        // asserted below is the reset screen, not home.
        SignUpActivityTest.logIn(login, "driver2", "Temp@123");
        ResetPasswordActivity reset = SplashScreenActivityTest.next(login, ResetPasswordActivity.class).get();
        // The reset screen is handed the username whose password it changes.
        assertEquals("driver2", reset.getIntent().getStringExtra(Constants.USERNAME));

        // "Tow!2025" turns all four rule labels green: length, number, symbol and alphabets.
        reset.edtPassword.setText("Tow!2025");
        assertTrue(passed(reset.lblPasswordLength) && passed(reset.lblPasswordNumber)
                && passed(reset.lblPasswordSymbol) && passed(reset.lblPasswordAlphabets));
        reset.edtConfirmPassword.setText("Tow!2025");
        assertTrue(reset.btnResetPassword.isEnabled());
        reset.btnResetPassword.performClick();

        Dialog done = awaitDialog();
        assertEquals("Reset Password was successful.", message(done));
        // The server now holds the new password and no longer flags it as temporary.
        assertEquals("Tow!2025", server.driver("driver2").get("password").getAsString());
        assertFalse(server.driver("driver2").get("temporaryPassword").getAsBoolean());
        done.findViewById(R.id.ok).performClick();
        // Runs the work posted by the OK click before the next screen is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        // Back at the login screen, the new password logs in; driver2 has yet to accept the terms.
        SignUpActivity again = SplashScreenActivityTest.next(reset, SignUpActivity.class).get();
        assertTrue(reset.isFinishing());
        SignUpActivityTest.logIn(again, "driver2", "Tow!2025");
        // The terms screen coming next, rather than an error, shows the new password was accepted.
        SplashScreenActivityTest.next(again, TermsAndConditionsActivity.class);
    }

    @Test
    public void rulesAndTheConfirmationKeepResetOffUntilAllHold() {
        Intent intent = new Intent(app, ResetPasswordActivity.class)
                .putExtra(Constants.USERNAME, "driver2").putExtra(Constants.PASSWORD, "Temp@123");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();

        // "tow2025" meets the length and number rules but not the symbol or alphabets rule.
        reset.edtPassword.setText("tow2025");
        assertTrue(passed(reset.lblPasswordLength) && passed(reset.lblPasswordNumber));
        assertFalse(passed(reset.lblPasswordSymbol) || passed(reset.lblPasswordAlphabets));
        reset.edtConfirmPassword.setText("tow2025");
        assertFalse(reset.btnResetPassword.isEnabled());
        // Done on the confirmation field reports why reset is off; with rules unmet, the error
        // goes on the password field.
        reset.edtConfirmPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Passwords do not meet all requirements.", reset.tilPassword.getError().toString());

        reset.edtPassword.setText("Tow!2025");
        // Every rule now holds but the confirmation differs by one digit, so reset stays off and
        // the error moves to the confirmation field.
        reset.edtConfirmPassword.setText("Tow!2026");
        assertFalse(reset.btnResetPassword.isEnabled());
        reset.edtConfirmPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Passwords does not match. Please retype.", reset.tilConfirmPassword.getError().toString());
    }

    @Test
    public void serverRefusalShowsResetFailed() {
        Intent intent = new Intent(app, ResetPasswordActivity.class)
                .putExtra(Constants.USERNAME, "driver2").putExtra(Constants.PASSWORD, "Temp@124");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        reset.edtPassword.setText("Tow!2025");
        reset.edtConfirmPassword.setText("Tow!2025");
        reset.btnResetPassword.performClick();

        assertEquals("Reset Password failed.", message(awaitDialog()));
        // After the refusal, the server record still holds the old password and is still flagged
        // as temporary.
        assertEquals("Temp@123", server.driver("driver2").get("password").getAsString());
        assertTrue(server.driver("driver2").get("temporaryPassword").getAsBoolean());
    }
}
