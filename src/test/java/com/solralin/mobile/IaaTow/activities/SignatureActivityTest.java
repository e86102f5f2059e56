/*
 * Tests the signature pad for load 500101 (stock 700101, tow bill TB-500101) under Robolectric
 * against a local BackendServer. open() clicks the detail screen's signature task and builds
 * SignatureActivity from the intent it started. draw() feeds the pad a three-point touch stroke
 * and then renders one frame. sign() does both, confirms, and resumes the detail screen; all three
 * helpers are static so other test classes can reuse them. The tests check the saved image, its
 * DigitalSignature row and the SyncStatus flag. They also check that backing out after drawing
 * leaves the task incomplete, and that signing again leaves another load's row of the same stock
 * as it was.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.dbmodels.DigitalSignatureForDB;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 32: the customer's signature is drawn and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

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

    /** The signature task of the detail screen clicked; the pad as the detail screen starts it. */
    static SignatureActivity open(ActivityController<AssignedLoadDetailActivity> caller) {
        AssignedLoadDetailActivity detail = caller.get();
        // Clicks the detail screen's signature task, which starts the pad with the intent picked
        // up next.
        detail.signature.performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(detail, SignatureActivity.class);
        // Pausing and stopping the detail screen matches the pad covering it; callers restart and
        // resume it afterwards.
        caller.pause().stop();
        return Robolectric.buildActivity(SignatureActivity.class, started).setup().visible().get();
    }

    /** A stroke drawn on the pad with a finger. */
    static void draw(SignatureActivity screen) {
        // The touchable drawing view is the first child of signatureDraw.
        View pad = screen.signatureDraw.getChildAt(0);
        // All three events share the down time t and are 20 ms apart, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        // Down at (20, 40), move to (90, 70), up at (160, 50), each with meta state 0.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 90, 70, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 160, 50, 0));
        // Lets the posted work after the touch run before the frame is drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The frame the display draws after the stroke (Robolectric's layout passes don't draw).
        View frame = screen.signatureDraw;
        // createBitmap fails on a zero width or height, so the view must already be laid out,
        // which visible() in open() ensures.
        frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The whole signature task of the detail screen's load: drawn and confirmed. */
    static void sign(ActivityController<AssignedLoadDetailActivity> caller) {
        SignatureActivity screen = open(caller);
        draw(screen);
        screen.btn_confirm_signature.performClick();
        // Confirming finishes the pad asynchronously, so sign() waits for that before resuming the
        // detail screen.
        TestApp.await(screen::isFinishing);
        caller.restart().resume();
    }

    @Test
    public void drawnSignatureIsConfirmedAndStored() {
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        SignatureActivity screen = open(caller);
        assertEquals("2003 Honda Accord", screen.text_year_make_model.getText().toString());
        // Confirm stays off until a stroke has been drawn.
        assertFalse(screen.btn_confirm_signature.isEnabled());

        draw(screen);
        assertTrue(screen.btn_confirm_signature.isEnabled());
        screen.btn_confirm_signature.performClick();
        TestApp.await(screen::isFinishing);

        // The image is named load_stock.jpg in the SIGNATURE directory, here 500101_700101.jpg.
        File png = new File(app.getDir("SIGNATURE", Context.MODE_PRIVATE), "500101_700101.jpg");
        // A length above zero means the file exists and holds data.
        assertTrue(png.length() > 0);
        Database db = new Database(app);
        db.open();
        Cursor row = db.readData("DigitalSignature", "stockID=? AND loadID=?", new String[]{"700101", "500101"});
        assertTrue(row.moveToFirst());
        assertEquals(png.getPath(), row.getString(row.getColumnIndex("imageURI")));
        assertEquals("TB-500101", row.getString(row.getColumnIndex("towBill")));
        row.close();
        Cursor sync = db.readData("SyncStatus", "loadID=?", new String[]{"500101"});
        assertTrue(sync.moveToFirst());
        // 1 marks the signature task done for this load in SyncStatus.
        assertEquals(1, sync.getInt(sync.getColumnIndex("signature_status")));
        sync.close();
        db.close();

        caller.restart().resume();
        assertEquals(app.getString(R.string.assign_complete_text), caller.get().signature_status.getText().toString());
    }

    @Test
    public void backAfterDrawingDiscardsTheStoredSignature() {
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        // Signs first so the task starts complete and the discard below has something to undo.
        sign(caller);
        assertEquals(app.getString(R.string.assign_complete_text), caller.get().signature_status.getText().toString());

        SignatureActivity screen = open(caller);
        draw(screen);
        // Back after drawing asks for confirmation; the positive button discards the signature.
        screen.onBackPressed();
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        caller.restart().resume();
        // After discarding, the task reads incomplete again even though it had been signed.
        assertEquals(app.getString(R.string.assign_incomplete_text), caller.get().signature_status.getText().toString());
    }

    /** Signing again for a load rewrites its own row only, not another load's row of the same stock. */
    @Test
    public void signingAgainLeavesAnotherLoadsSignatureOfTheStock() {
        Database db = new Database(app);
        db.open();
        // This load's existing row for stock 700101, with no image path yet.
        db.insertData("DigitalSignature", new DigitalSignatureForDB("500101", "700101", "TB-500101", "", "Jo Bloggs", "", "").getContentValues());
        // Another load (599999) of the same stock, with its own image path and tow bill; it must
        // come through unchanged.
        db.insertData("DigitalSignature", new DigitalSignatureForDB("599999", "700101", "TB-599999", "/sig/599999_700101.jpg", "", "", "").getContentValues());

        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        sign(caller);

        Cursor own = db.readData("DigitalSignature", "stockID=? AND loadID=?", new String[]{"700101", "500101"});
        assertTrue(own.moveToFirst());
        // Only the file name is checked, because the full path depends on the app's private
        // directory.
        assertTrue(own.getString(own.getColumnIndex("imageURI")).endsWith("500101_700101.jpg"));
        own.close();
        Cursor other = db.readData("DigitalSignature", "stockID=? AND loadID=?", new String[]{"700101", "599999"});
        assertTrue(other.moveToFirst());
        // The other load's path and tow bill are as they were inserted.
        assertEquals("/sig/599999_700101.jpg", other.getString(other.getColumnIndex("imageURI")));
        assertEquals("TB-599999", other.getString(other.getColumnIndex("towBill")));
        other.close();
        db.close();
    }
}
