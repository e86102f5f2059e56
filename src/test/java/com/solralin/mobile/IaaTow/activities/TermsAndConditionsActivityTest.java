/*
 * A Robolectric test of the terms screen reached from a real launch. setUp marks driver1's terms
 * as not accepted, so the splash routes there. The screen shows one section at a time with a
 * progress percentage and a button label. The first agree click advances to the second section
 * without telling the server. The second click records acceptance on the server and opens home,
 * after which a fresh launch goes straight home.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the terms and conditions, section by section, until the server records the acceptance. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The splash asks for permissions before routing, so they are granted first.
        SplashScreenActivityTest.grantPermissions();
        TestApp.signedIn(app);
        // With the terms unaccepted, a signed-in launch leads to the terms screen instead of home.
        server.setTermsAccepted("driver1", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String shown(TermsAndConditionsActivity screen) {
        // Joins section text, progress and button label with " | ", so one assertEquals checks all
        // three; callers strip line breaks.
        return screen.textSection.getText().toString() + " | " + screen.textView.getText() + " | " + screen.btnAgree.getText();
    }

    @Test
    public void agreeingToEverySectionIsRecordedAndTheNextStartGoesHome() {
        TermsAndConditionsActivity terms =
                SplashScreenActivityTest.next(SplashScreenActivityTest.launch(), TermsAndConditionsActivity.class).get();
        // The section text arrives after the screen is created, so the test waits until it is
        // non-empty.
        TestApp.await(() -> terms.textSection.getText().length() > 0);
        // The first of two sections shows 50%.
        assertEquals("1. Use of the app. The app is for drivers of approved tow companies only. | 50% | "
                + app.getString(R.string.agree_accepted_txt), shown(terms).replace("\n", ""));

        terms.btnAgree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second section shows 100% and the button label changes.
        assertEquals("2. Data. Photos, signatures and locations you record are sent to the branch. | 100% | "
                + app.getString(R.string.terms_conditions_txt), shown(terms).replace("\n", ""));
        // Agreeing to the first section alone does not record acceptance on the server.
        assertFalse(server.driver("driver1").get("termsAccepted").getAsBoolean());

        terms.btnAgree.performClick();
        SplashScreenActivityTest.next(terms, HomeActivity.class);
        assertTrue(server.driver("driver1").get("termsAccepted").getAsBoolean());
        // The terms screen finishes once acceptance is recorded and home is started.
        assertTrue(terms.isFinishing());

        // Acceptance persists, so a new launch skips the terms.
        SplashScreenActivityTest.next(SplashScreenActivityTest.launch(), HomeActivity.class);
    }
}
