/*
 * Drives the pickup-pictures step of picked-up load 500104 under Robolectric, against a
 * BackendServer created fresh for each test. The detail screen first shows the step as incomplete,
 * and clicking its row starts AdditionalPicturesPickupActivity with the load id. The test fills
 * each of the four corner views from one gallery picture and checks that completing writes four
 * numbered JPEGs to the Image_Delivery app directory. While the pictures screen runs, the detail
 * controller is paused and stopped. It is then restarted so the step reads complete and the
 * delivery button is enabled.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import java.io.File;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 41: the four delivery pictures of a picked-up load. */
@RunWith(RobolectricTestRunner.class)
public class AdditionalPicturesPickupActivityTest {

    /**
     * A new instance is created and started before each test and stopped after it, so each test
     * runs against its own server object.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Signing in and granting both location permissions happen before any screen is built, so
        // every activity in the test starts with them in place.
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fourCornerDeliveryPictures() throws Exception {
        // Reuses PickedLoadDetailActivityTest's helper and its preset load, which the later
        // asserts expect to be load 500104.
        ActivityController<PickedLoadDetailActivity> caller = PickedLoadDetailActivityTest.openPicked(PickedLoadDetailActivityTest.CITROEN);
        PickedLoadDetailActivity detail = caller.get();
        assertEquals(detail.getString(R.string.assign_incomplete_text), detail.additional_pictures_pickup_status.getText().toString());
        detail.layout_pickup_pictures.performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(detail, AdditionalPicturesPickupActivity.class);
        assertEquals("500104", started.getStringExtra("load_id"));
        // The detail screen is taken to the stopped state while the pictures screen is in front,
        // and its statuses are checked again only after restart and resume.
        caller.pause().stop();

        AdditionalPicturesPickupActivity screen = Robolectric.buildActivity(AdditionalPicturesPickupActivity.class, started).setup().visible().get();
        // The complete button is disabled before any picture is picked, and the loop below must
        // enable it by filling all four corners.
        assertFalse(screen.btn_additional_pictures_complete.isEnabled());
        File picture = AdditionalPicturesActivityTest.galleryPicture(app);
        for (ImageView corner : new ImageView[]{screen.rightFrontCornerView, screen.leftFrontCornerView,
                screen.leftRearCornerView, screen.rightRearCornerView}) {
            corner.performClick();
            // Idling the main looper runs what the corner click posted, so the dialog held in
            // additional_pictures_dialog is ready before pickFromGallery uses it.
            shadowOf(getMainLooper()).idle();
            AdditionalPicturesActivityTest.pickFromGallery(screen, screen.additional_pictures_dialog, picture);
        }
        assertTrue(screen.btn_additional_pictures_complete.isEnabled());
        screen.btn_additional_pictures_complete.performClick();
        // TestApp.await polls until the screen is finishing rather than asserting straight after
        // the click, so the files are checked only once completion has run.
        TestApp.await(screen::isFinishing);

        File dir = app.getDir("Image_Delivery", Context.MODE_PRIVATE);
        // Expects four files, indices 0 to 3, each named from the load id 500104 and 700104, for
        // example 500104_700104_image_0.jpg.
        for (int i = 0; i < 4; i++) {
            assertTrue(new File(dir, "500104_700104_image_" + i + ".jpg").exists());
        }

        caller.restart().resume();
        assertEquals(detail.getString(R.string.assign_complete_text), detail.additional_pictures_pickup_status.getText().toString());
        assertTrue(detail.btn_delivery_pickup.isEnabled());
    }
}
