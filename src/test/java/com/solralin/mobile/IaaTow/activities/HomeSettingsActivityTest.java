/*
 * Exercises HomeSettingsActivity against a local BackendServer, with the app signed in and fine
 * location granted. startSettings builds a new visible instance and fails at once if it finished
 * during startup. The tests toggle the sound and FAQ switches, load the FAQ and user-guide lists
 * from the server, and open a guide in UserGuideViewer. A second instance in the same test checks
 * that stored preferences are reused when the server is unreachable.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.nio.charset.StandardCharsets;

/** Jobs 57, 58, 59 and 61: the settings screen as the home menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As HomeActivity's menu starts it. */
    private HomeSettingsActivity startSettings() {
        // Returns a new instance on every call, so a second call in a test reads only what the
        // first one stored.
        HomeSettingsActivity settings = Robolectric.buildActivity(HomeSettingsActivity.class, new Intent(app, HomeSettingsActivity.class)).setup().visible().get();
        // Checks that startup did not close the screen, so later lookups act on a live activity.
        assertFalse(settings.isFinishing());
        return settings;
    }

    @Test
    public void notificationSoundSwitchIsKept() {
        Switch sound = startSettings().findViewById(R.id.switch_audio);
        assertTrue(sound.isChecked());
        sound.performClick();
        // There is no await here, so the click must write the preference before performClick
        // returns; the true default makes a missing key fail.
        assertFalse(app.getSharedPreferences("loginPrefs", 0).getBoolean(Constants.NOTIFY_SOUND_ALERT, true));

        Switch kept = startSettings().findViewById(R.id.switch_audio);
        assertFalse(kept.isChecked());
    }

    @Test
    public void faqFromTheServerInItsSectionedList() {
        HomeSettingsActivity settings = startSettings();
        // The FAQ is requested when this switch is toggled, not when the screen starts.
        settings.findViewById(R.id.switch_faq).performClick();
        RecyclerView faq = settings.findViewById(R.id.faq_recyclerview);
        TestApp.await(() -> faq.getVisibility() == View.VISIBLE);
        assertEquals(6, faq.getAdapter().getItemCount()); // three questions, each a header with its answer
        // A RecyclerView creates its rows only once it is measured and laid out; the exact
        // 1080x4000 size leaves room for the first rows, with child 0 a header and child 1 its
        // answer.
        faq.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        faq.layout(0, 0, 1080, 4000);
        assertEquals("How do I get new loads?", ((TextView) faq.getChildAt(0).findViewById(R.id.faq_section_header)).getText().toString());
        assertEquals("Use Assignment request on the dashboard to see loads offered near you.",
                ((TextView) faq.getChildAt(1).findViewById(R.id.lbl_faq_answer)).getText().toString());
    }

    @Test
    public void faqStaysHiddenWhenTheServerFails() {
        HomeSettingsActivity settings = startSettings();
        // The server is stopped after the screen has started but before the switch, so only the
        // FAQ request fails.
        server.stop();
        settings.findViewById(R.id.switch_faq).performClick();
        // The progress bar going GONE means the failed request has finished; the list must stay
        // hidden.
        TestApp.await(() -> settings.findViewById(R.id.new_faq_list_progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, settings.findViewById(R.id.faq_recyclerview).getVisibility());
    }

    @Test
    public void userGuideFromTheServerOpensInTheViewer() {
        HomeSettingsActivity settings = startSettings();
        ListView guides = settings.findViewById(R.id.userGuideList);
        // The adapter is set only after the guide list arrives from the server.
        TestApp.await(() -> guides.getAdapter() != null);
        assertEquals(2, guides.getAdapter().getCount());
        assertNotNull(app.getSharedPreferences("files", 0).getString("userguide_list", null));
        shadowOf(guides).performItemClick(0);
        Intent viewer = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserGuideViewer.class.getName(), viewer.getComponent().getClassName());

        // The clicked guide is stored as Base64 under the guide preferences; ISO_8859_1 maps each
        // byte to one character, so the PDF header check works on binary content.
        String base64 = app.getSharedPreferences("guide", 0).getString("base64String", null);
        assertTrue(new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
        // The viewer hands the bytes to PDFView; its pdfium native library is not on a JVM host, so it
        // logs "load pdf error" and shows no page, and the screen stays up.
        UserGuideViewer shown = Robolectric.buildActivity(UserGuideViewer.class, viewer).setup().visible().get();
        // Runs the viewer's posted work so that its load attempt has finished before isFinishing
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shown.isFinishing());
        assertNotNull(shown.findViewById(R.id.pdfView));
    }

    @Test
    public void userGuideListComesFromTheStoreOffline() {
        startSettings();
        // The first instance, while online, stores the list; the second then runs with no server
        // and no network.
        TestApp.await(() -> app.getSharedPreferences("files", 0).contains("userguide_list"));
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        ListView guides = startSettings().findViewById(R.id.userGuideList);
        // No await: offline, the adapter must be filled from the stored list while the screen
        // starts.
        assertEquals(2, guides.getAdapter().getCount());
    }

    /** A stored guide list that reads back as nothing still lets the screen open, and is refreshed. */
    @Test
    public void emptyStoredUserGuideListStillOpens() {
        // Gson reads the text null as a null list, which the screen must handle while opening.
        app.getSharedPreferences("files", 0).edit().putString("userguide_list", "null").commit();
        startSettings();
        // Passes once the key holds anything other than the text null, including when the key has
        // been removed.
        TestApp.await(() -> !"null".equals(app.getSharedPreferences("files", 0).getString("userguide_list", null)));
    }

    @Test
    public void appVersionIsShown() throws Exception {
        HomeSettingsActivity settings = startSettings();
        // The label must match the versionName the package manager reports for the installed app.
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(installed, ((TextView) settings.findViewById(R.id.lbl_app_version)).getText().toString());
    }
}
