/*
 * Robolectric test of the pickup-pictures flow against a local backend replacement. setUp starts
 * the server, stores a signed-in driver and grants location permissions before any screen is
 * built. The test opens assigned load 500103 and follows the started intent into
 * AdditionalPicturesActivity. It feeds one gallery picture into each of the four corner slots
 * through the scanner screen, then presses complete. Finally it checks the saved files, the
 * SyncStatus row and the detail screen's status text.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanlibrary.ScanActivity;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 29: the pickup pictures of an assigned load are taken. */
@RunWith(RobolectricTestRunner.class)
public class AdditionalPicturesActivityTest {

    /**
     * A fresh server per test, stopped again in tearDown.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next screen of this class started (the started-activities record is shared by all activities). */
    static Intent nextStarted(Activity from, Class<?> screen) {
        // One-element array because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        TestApp.await(() -> {
            // Drains the started-activity record until the wanted screen turns up. Entries for
            // other screens are consumed and lost, and await keeps polling while the record is
            // empty.
            for (ShadowActivity.IntentForResult next; found[0] == null
                    && (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A picture in the "gallery", as a JPEG file: all red. */
    static File galleryPicture(Context context) throws IOException {
        // Fixed file name, so each call overwrites the same file.
        File file = new File(context.getExternalCacheDir(), "gallery.jpg");
        Bitmap red = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks the gallery in the screen's camera/gallery chooser and the picture in the scanner. */
    static void pickFromGallery(Activity screen, Dialog chooser, File picture) {
        chooser.findViewById(R.id.additional_pictures_gallery).performClick();
        // Runs the work posted by the click before the started intent is read.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult scanStart = shadowOf(screen).getNextStartedActivityForResult();
        // Uses 0 as the default, so a missing extra fails the assertion.
        assertEquals(5, scanStart.intent.getIntExtra("selectContent", 0));
        // The scanner is built from the exact intent the screen started, so it sees the same
        // extras.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanStart.intent).setup().get();
        // The scanner starts its own picker. Its result is faked here with the picture's file Uri.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Relays the scanner's result code and data to the screen as the answer to scanStart, as
        // the framework would.
        shadowOf(screen).receiveResult(scanStart.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void fourCornerPicturesCompleteTheTask() throws Exception {
        // 500103 is paperless, needs no inventory first and has additional pictures requested.
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2015 Toyota Yaris");
        AssignedLoadDetailActivity detail = caller.get();
        TextView status = detail.findViewById(R.id.additional_pictures_status);
        // Before any pictures are taken, the row shows the incomplete text.
        assertEquals(detail.getString(R.string.assign_incomplete_text), status.getText().toString());

        detail.findViewById(R.id.additional_pictures_layout_id).performClick();
        Intent started = nextStarted(detail, AdditionalPicturesActivity.class);
        assertEquals("true", started.getStringExtra("are_additional_pictures_requested"));
        // Paused and stopped, as when the new screen covers it. Restarting it at the end makes it
        // show the status again.
        caller.pause().stop();

        // visible() attaches the views so that the clicks below reach them.
        AdditionalPicturesActivity screen = Robolectric.buildActivity(AdditionalPicturesActivity.class, started).setup().visible().get();
        File picture = galleryPicture(app);
        for (ImageView corner : new ImageView[]{screen.rightFrontCornerView,
                screen.leftFrontCornerView, screen.leftRearCornerView, screen.rightRearCornerView}) {
            // Checked before each picture, so the button may become enabled only after the fourth.
            assertFalse(screen.btn_additional_pictures_complete.isEnabled());
            corner.performClick();
            shadowOf(getMainLooper()).idle();
            pickFromGallery(screen, screen.additional_pictures_dialog, picture);
        }
        // HBC: any four of the thirty pictures will do.
        assertTrue(screen.btn_additional_pictures_complete.isEnabled());
        screen.btn_additional_pictures_complete.performClick();
        // Completion is awaited because it involves background work that posts back to the main
        // looper.
        TestApp.await(screen::isFinishing);

        File dir = app.getDir("Shop_Receipt", Context.MODE_PRIVATE);
        for (int i = 0; i < 4; i++) {
            // Files are numbered 0 to 3, one per picture, and each name carries load 500103.
            assertTrue(new File(dir, "500103_700103_image_" + i + ".jpg").exists());
        }
        Database db = new Database(app);
        db.open();
        Cursor sync = db.readData("SyncStatus", "loadID=?", new String[]{"500103"});
        assertTrue(sync.moveToFirst());
        // A value of 1 in the load's SyncStatus row marks the additional pictures as done.
        assertEquals(1, sync.getInt(sync.getColumnIndex("additional_pictures_status")));
        sync.close();
        db.close();

        caller.restart().resume();
        // The same TextView is read again after restart and resume, and must now show the complete
        // text.
        assertEquals(detail.getString(R.string.assign_complete_text), status.getText().toString());
    }
}
