/*
 * Robolectric tests of the support screen for a signed-in driver, and of the version line on the
 * login screen. setUp registers an activity that accepts ACTION_SEND with the message/rfc822 type,
 * so the email intent resolves to a handler. The email test clicks the send option and checks the
 * queued intent's address and subject. The version tests compare the screens' text with the
 * versionName the package manager reports.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 60 and 61: the support screen as the home menu opens it (tenant HBC); the version on the login screen too. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stored login decides which tenant's support details the screen shows.
        TestApp.signedIn(app);
        // the device's mail app
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Without an activity registered for ACTION_SEND with this type, the email intent would
        // have nothing to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("message/rfc822");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
    }

    private SupportActivity startSupport() {
        // visible() attaches the window, so view visibility and clicks behave as they do on
        // screen.
        return Robolectric.buildActivity(SupportActivity.class, new Intent(app, SupportActivity.class)).setup().visible().get();
    }

    @Test
    public void emailGoesToTheTenantsSupportWithItsSubjectAndTheCallIsHidden() {
        SupportActivity support = startSupport();
        // For this tenant the phone option and its number are hidden.
        assertEquals(View.GONE, support.findViewById(R.id.call_textView).getVisibility());
        assertEquals(View.GONE, support.findViewById(R.id.number_tv).getVisibility());

        support.findViewById(R.id.email_send_textView).performClick();
        Intent email = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // EXTRA_EMAIL is a one-element array holding the support address from resources.
        assertArrayEquals(new String[]{app.getString(R.string.support_email_uk)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the subject resource, a space, then the tenant's name.
        assertEquals(app.getString(R.string.email_subject_uk) + " Acme Towing", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void installedVersionIsShown() throws Exception {
        // Read from the package manager, so the test follows whatever versionName the build
        // declares.
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(app.getString(R.string.version_text) + " " + installed,
                ((TextView) startSupport().findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void loginScreenShowsTheVersion() throws Exception {
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        SignUpActivity login = Robolectric.buildActivity(SignUpActivity.class, new Intent(app, SignUpActivity.class)).setup().get();
        // The login screen's prefix is the literal "Version ", not the version_text resource that
        // the support screen uses.
        assertEquals("Version " + installed, ((TextView) login.findViewById(R.id.app_version)).getText().toString());
    }
}
