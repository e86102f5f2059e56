/*
 * Robolectric tests of the VIN entry screen opened from the checklist's VIN row, reusing the
 * checklist helpers and a local BackendServer. open builds the screen from the intent the
 * checklist started for a result, and keeps that intent in the started field. done clicks Done,
 * then hands the screen's result code and data back to the inventory through that same intent.
 * inventoryVin then reads the value back from the VIN row. One test types a VIN, and the other
 * feeds the screen the result intent a barcode scan returns.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 34: the VIN of the inventory typed or read by the barcode scanner. */
@RunWith(RobolectricTestRunner.class)
public class VinScanActivityTest {

    private BackendServer server;
    private Application app;
    /**
     * Set by open and used by done and inventoryVin, so open must run first in each test.
     */
    private VehicleInventoryActivity inventory;
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 500101's inventory opened from its detail screen, and its VIN row clicked. */
    private VinScanActivity open() {
        inventory = VehicleInventoryActivityTest.open(NotesActivityTest.openAssignedLoad("2003 Honda Accord"));
        VehicleInventoryActivityTest.row(inventory, "VIN").itemView.findViewById(R.id.layout_attribute).performClick();
        // The VIN row starts its screen for a result, not with a plain startActivity.
        started = shadowOf(inventory).getNextStartedActivityForResult();
        assertEquals(VinScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(55, started.requestCode);
        // Built from the started intent, so the load's details it carries reach the VIN screen.
        return Robolectric.buildActivity(VinScanActivity.class, started.intent).setup().visible().get();
    }

    /** Done clicked, and its result handed back to the inventory. */
    private void done(VinScanActivity screen) {
        screen.btnDone.performClick();
        // Done finishes the screen only when the field holds a value; the typed test shows an
        // empty field keeps it open.
        assertTrue(screen.isFinishing());
        // receiveResult delivers onActivityResult to the inventory for the intent it started, with
        // the VIN screen's result code and data.
        shadowOf(inventory).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Idling lets the checklist rebind the VIN row with the returned value.
        shadowOf(getMainLooper()).idle();
    }

    private String inventoryVin() {
        return ((TextView) VehicleInventoryActivityTest.row(inventory, "VIN").itemView.findViewById(R.id.lbl_attribute_value))
                .getText().toString();
    }

    @Test
    public void typedVinGoesBackToTheInventory() {
        VinScanActivity screen = open();
        assertEquals("2003 Honda Accord", screen.lbl_vin_scan_ymm.getText().toString());
        // The load's VIN is offered until one is entered.
        assertEquals("1HGCM82633A004352", screen.edt_vehicle_inventory.getText().toString());
        screen.edt_vehicle_inventory.setText("");
        screen.btnDone.performClick();
        // An empty field blocks Done.
        assertFalse(screen.isFinishing());

        screen.edt_vehicle_inventory.setText("1HGCM82633A004353");
        done(screen);
        assertEquals("1HGCM82633A004353", inventoryVin());
    }

    @Test
    public void scannedVinGoesBackToTheInventory() {
        // Camera and autofocus are declared as device features before the screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        VinScanActivity screen = open();
        screen.layout_scan_vin.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        // The scan option starts the barcode library's CaptureActivity with the library's own
        // request code.
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);

        // What the camera scanner hands back for a VIN barcode.
        Intent read = new Intent().putExtra("SCAN_RESULT", " 1HGCM82633A004352 ").putExtra("SCAN_RESULT_FORMAT", "CODE_39");
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, read);
        // The screen trims the scanned text before putting it in the field.
        assertEquals("1HGCM82633A004352", screen.edt_vehicle_inventory.getText().toString());
        done(screen);
        assertEquals("1HGCM82633A004352", inventoryVin());
    }
}
