/*
 * Tests for the flexible payments screen that the assigned load detail's payments task starts:
 * payments are added through a type spinner, an amount in pence and a cheque or auth number, and
 * Complete becomes enabled once they add up to the expected charges, or once a load without
 * charges is marked as having no balance due. After completion the tests read what was stored
 * locally (the payment row, the SyncStatus flag and loginPrefs entries) and the task status the
 * detail shows when it resumes. In these tests spinner position 0 needs a cheque number, 2 is cash
 * and 3 takes an auth code.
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
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;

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

/** Job 31: the HBC build's payments task records flexible payments against the load's charges. */
@RunWith(RobolectricTestRunner.class)
public class RecordFlexPaymentActivityTest {

    /**
     * A fresh fake backend for each test, started in setUp and stopped in tearDown.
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

    /** The payments task of the detail screen clicked; this build starts the flexible payments screen. */
    static RecordFlexPaymentActivity open(ActivityController<AssignedLoadDetailActivity> caller) {
        AssignedLoadDetailActivity detail = caller.get();
        detail.payments.performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(detail, RecordFlexPaymentActivity.class);
        // The detail is paused and stopped while payments run, so tests restart and resume it to
        // see the updated task status.
        caller.pause().stop();
        return Robolectric.buildActivity(RecordFlexPaymentActivity.class, started).setup().visible().get();
    }

    /** A payment of this spinner position and amount (digits, read as pence), with a cheque number or auth code. */
    static void add(RecordFlexPaymentActivity screen, int type, String amount, String number) {
        screen.spnPaymentType.setSelection(type);
        // Idling lets the spinner's selection callback switch the number label before the fields
        // are filled.
        shadowOf(getMainLooper()).idle();
        // The amount is read as pence: "3000" is £30.00 and an empty amount adds £0.00.
        screen.paymentAmount.setText(amount);
        screen.paymentCheque.setText(number);
        screen.btnAddPayment.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The whole payments task of 500101: its £30.00 of charges paid in cash. */
    static void payCash(ActivityController<AssignedLoadDetailActivity> caller) {
        RecordFlexPaymentActivity screen = open(caller);
        // Cash of 3000 pence is £30.00, exactly the load's charges, so Complete becomes enabled.
        add(screen, 2, "3000", "");
        assertTrue(screen.btnComplete.isEnabled());
        screen.btnComplete.performClick();
        TestApp.await(screen::isFinishing);
        caller.restart().resume();
    }

    @Test
    public void cashMatchingTheChargesCompletesTheTask() {
        // 500101 has £25.00 storage + £5.00 tax of advance charges.
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        RecordFlexPaymentActivity screen = open(caller);
        // The expected payment is the load's charges, shown with a pound sign and two decimals.
        assertEquals("£30.00", screen.edtExpectedPayment.getText().toString());
        // Complete stays disabled until payments have been added.
        assertFalse(screen.btnComplete.isEnabled());

        add(screen, 2, "3000", "");
        assertTrue(screen.edtExpectedPayment.isShown()); // beside the payments that must add up to it
        assertEquals(1, screen.listPaymentType.getAdapter().getItemCount());
        View row = screen.listPaymentType.getLayoutManager().findViewByPosition(0);
        assertEquals("Cash", ((TextView) row.findViewById(R.id.txt_payment_type)).getText().toString());
        assertEquals("£30.00", ((TextView) row.findViewById(R.id.txt_amt)).getText().toString());
        assertTrue(screen.btnComplete.isEnabled());
        screen.btnComplete.performClick();
        TestApp.await(screen::isFinishing);

        Database db = new Database(app);
        db.open();
        Cursor payment = db.readPayment("500101");
        assertTrue(payment.moveToFirst());
        // The stored amount is in pounds, 30.0, not in the pence that were typed.
        assertEquals(30.0, payment.getDouble(payment.getColumnIndex("amount")), 0);
        assertEquals("Cash", payment.getString(payment.getColumnIndex("type")));
        payment.close();
        Cursor sync = db.readData("SyncStatus", "loadID=?", new String[]{"500101"});
        assertTrue(sync.moveToFirst());
        // payment_status 1 marks the load's payment in its SyncStatus row.
        assertEquals(1, sync.getInt(sync.getColumnIndex("payment_status")));
        sync.close();
        db.close();
        // The load id is kept in a JSON array string under PAYMENTS_ADDED_FROM_DEVICE.
        assertEquals("[\"500101\"]", app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
                .getString(Constants.PAYMENTS_ADDED_FROM_DEVICE, ""));

        caller.restart().resume();
        assertEquals(app.getString(R.string.assign_complete_text), caller.get().payments_status.getText().toString());
    }

    @Test
    public void chequeNeedsItsNumberAndPaymentsMustAddUpToTheCharges() {
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        RecordFlexPaymentActivity screen = open(caller);
        add(screen, 0, "3000", "");
        assertEquals("Please Provide Cheque Number", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The cheque without a number is refused and no row is added.
        assertEquals(0, screen.listPaymentType.getAdapter().getItemCount());

        // HBC: a card payment carries a 6-digit auth code.
        screen.spnPaymentType.setSelection(3);
        shadowOf(getMainLooper()).idle();
        assertEquals("Auth Code:", screen.paymentChequeLabel.getText().toString());
        add(screen, 3, "1000", "123456");
        assertEquals(1, screen.listPaymentType.getAdapter().getItemCount());
        // The £10.00 card payment leaves £20.00 unpaid, so Complete stays disabled.
        assertFalse(screen.btnComplete.isEnabled());
        // An empty amount adds £0.00, which still leaves £20.00 unpaid.
        add(screen, 2, "", "");
        assertEquals(2, screen.listPaymentType.getAdapter().getItemCount());
        assertFalse(screen.btnComplete.isEnabled());
        // 1000 + 0 + 2000 = 3000 pence, £30.00, matching the charges, which enables Complete.
        add(screen, 2, "2000", "");
        assertTrue(screen.btnComplete.isEnabled());
    }

    @Test
    public void noChargesAndNoBalanceDueCompletesTheTask() {
        // 500103 has no charges: the screen asks whether a balance is due.
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2015 Toyota Yaris");
        RecordFlexPaymentActivity screen = open(caller);
        // With no charges the screen shows the balance-due question and hides the payment entry
        // section.
        assertEquals(View.VISIBLE, screen.sectionBalanceDue.getVisibility());
        assertEquals(View.GONE, screen.sectionPayment.getVisibility());
        // The second choice of the balance-due group is the answer this test takes as no balance
        // due, which enables Complete without any payment.
        screen.rgIsPaymentDue.getChildAt(1).performClick();
        assertTrue(screen.btnComplete.isEnabled());
        screen.btnComplete.performClick();
        TestApp.await(screen::isFinishing);
        // Completion without a payment is recorded as a boolean under FLEX_PAYMENTS_NO_PAYMENT.
        assertTrue(app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getBoolean(Constants.FLEX_PAYMENTS_NO_PAYMENT, false));

        caller.restart().resume();
        assertEquals(app.getString(R.string.assign_complete_text), caller.get().payments_status.getText().toString());
    }
}
