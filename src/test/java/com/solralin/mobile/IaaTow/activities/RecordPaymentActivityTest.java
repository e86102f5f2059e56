/*
 * Drives RecordPaymentActivity under Robolectric against a local BackendServer, with the driver
 * signed in. Each test first opens load 500101's detail screen and stores one payment type for
 * that load in the local Database. It then builds the payment screen with the extras the detail
 * screen would pass. The test ticks the payment type or answers the balance-due question, presses
 * Complete, waits for the screen to finish and reads the stored payment row back through stored().
 * assertTaskComplete then resumes the paused detail screen to check that its payments task now
 * reads complete.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;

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

/**
 * Job 30: recording the payment collected against the load's expected payment types. This HBC build's
 * payments task opens RecordFlexPaymentActivity; the other tenants' branch of the detail screen starts
 * this screen, and their assigned-loads parser stores the load's payment types it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPaymentActivityTest {

    /**
     * Each test starts its own server and stops it in tearDown, so no server state carries from
     * one test to the next.
     */
    private BackendServer server;
    private Application app;
    /**
     * Set by open() and used by assertTaskComplete, so it is null until open() has run;
     * assertTaskComplete must only be called after open().
     */
    private ActivityController<AssignedLoadDetailActivity> caller;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        // Both location permissions are granted before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * 500101's detail screen opened, with this payment type stored as the other tenants' parser stores
     * the server's Payments; then the screen as the detail screen's non-HBC branch starts it.
     */
    private RecordPaymentActivity open(String type, int typeId, double amount, boolean expected) {
        // The rest of this helper treats the load with this year/make/model as 500101, the id used
        // for the stored payment and both intent extras.
        caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        RecordPayment payment = new RecordPayment();
        payment.setPaymentType(type);
        payment.setPaymentTypeId(typeId);
        payment.setPaymentAmount(amount);
        payment.setExpectedPaymentType(expected);
        // One flag fills both fields, so an expected type is also marked as picked from the
        // server's list, and an unexpected one is not.
        payment.setSelectedFromASAP(expected);
        payment.setEditable(true);
        // An empty cheque number, so the row never holds a null there.
        payment.setChequeNumber("");
        Database db = new Database(app);
        db.open();
        // Stored under 500101, the same id that stored() reads back and the intent below carries.
        db.insertPayment(payment, "500101", "false", "false");
        db.close();

        Intent paymentIntent = new Intent(app, RecordPaymentActivity.class);
        paymentIntent.putExtra("load_id_from_demo", "500101");
        paymentIntent.putExtra("ymm", "2003 Honda Accord");
        // Pausing and stopping the detail screen matches another activity covering it;
        // assertTaskComplete later restarts and resumes it so it shows the task status again.
        caller.pause().stop();
        // visible() attaches the window, so isShown() and clicks on child views work as they would
        // on a device.
        return Robolectric.buildActivity(RecordPaymentActivity.class, paymentIntent).setup().visible().get();
    }

    private static View row(RecordPaymentActivity screen) {
        // Idles the main looper for 100 ms so the RecyclerView lays out its rows;
        // findViewByPosition gives null for a row that is not laid out yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.listPaymentType.getLayoutManager().findViewByPosition(0);
    }

    private RecordPaymentForDB stored() {
        Database db = new Database(app);
        db.open();
        Cursor cursor = db.readPayment("500101");
        // Fails the test when the load has no payment row; only the first row is read.
        assertTrue(cursor.moveToFirst());
        RecordPaymentForDB row = new RecordPaymentForDB(cursor);
        cursor.close();
        db.close();
        return row;
    }

    private void assertTaskComplete() {
        // The detail screen was stopped in open(), so it is restarted and resumed before its
        // status label is read.
        caller.restart().resume();
        assertEquals(app.getString(R.string.assign_complete_text), caller.get().payments_status.getText().toString());
    }

    @Test
    public void expectedPaymentTickedCompletesTheTask() {
        RecordPaymentActivity screen = open("Cash", 1, 30, true);
        assertEquals(View.VISIBLE, screen.sectionPayment.getVisibility());
        // The stored amount 30 shows as "$30.00", with a dollar sign and two decimals.
        assertEquals("$30.00", screen.edtExpectedPayment.getText().toString());
        assertTrue(screen.edtExpectedPayment.isShown());
        CheckBox cash = row(screen).findViewById(R.id.chk_payment_type);
        assertEquals("Cash", cash.getText().toString());
        assertFalse(cash.isChecked());
        // Complete stays off until the expected type is ticked.
        assertFalse(screen.btnComplete.isEnabled());

        cash.performClick();
        assertTrue(screen.btnComplete.isEnabled());
        screen.btnComplete.performClick();
        // Completion finishes the screen asynchronously, so the test waits for that before reading
        // the database.
        TestApp.await(screen::isFinishing);

        assertEquals("true", stored().isExpectedPaymentType());
        // The preference holds a JSON array of load ids, which after this one payment is exactly
        // ["500101"].
        assertEquals("[\"500101\"]", app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
                .getString(Constants.PAYMENTS_ADDED_FROM_DEVICE, ""));
        assertTaskComplete();
    }

    @Test
    public void balanceDueNeedsTheAmountsToMatch() {
        RecordPaymentActivity screen = open("Cheque", 2, 0, false);
        assertEquals(View.VISIBLE, screen.sectionBalanceDue.getVisibility());
        // Child 0 of the balance-due group is the answer that asks for an amount; child 1, used in
        // noBalanceDueCompletesTheTask, stores isPaymentDoneWithNo as "true".
        screen.rgIsPaymentDue.getChildAt(0).performClick();
        // The field reads typed digits as cents, so "3000" becomes $30.00.
        screen.edtExpectedPayment.setText("3000");
        assertEquals("$30.00", screen.edtExpectedPayment.getText().toString());
        View cheque = row(screen);
        cheque.findViewById(R.id.chk_payment_type).performClick();
        EditText amount = cheque.findViewById(R.id.edt_amt);
        // Ticked with an empty amount: $0.00 of $30.00.
        assertEquals("$0.00", amount.getText().toString());
        assertFalse(screen.btnComplete.isEnabled());
        // 3000 cents in the row gives $30.00, which matches the balance due and turns Complete on.
        amount.setText("3000");
        assertTrue(screen.btnComplete.isEnabled());
        screen.btnComplete.performClick();
        TestApp.await(screen::isFinishing);

        RecordPaymentForDB payment = stored();
        assertEquals(30.0, payment.getPaymentAmount(), 0);
        // "false" because the test answered that a balance is due.
        assertEquals("false", payment.getIsPaymentDoneWithNo());
        assertTaskComplete();
    }

    /** An amount written with a thousands separator is read as the same number of dollars. */
    @Test
    public void amountWithThousandsSeparatorIsStored() {
        RecordPaymentActivity screen = open("Cheque", 2, 0, false);
        screen.rgIsPaymentDue.getChildAt(0).performClick();
        // 123456 cents shows as $1234.56, with no thousands separator.
        screen.edtExpectedPayment.setText("123456");
        assertEquals("$1234.56", screen.edtExpectedPayment.getText().toString());
        View cheque = row(screen);
        cheque.findViewById(R.id.chk_payment_type).performClick();
        EditText amount = cheque.findViewById(R.id.edt_amt);
        // The row amount is set in a formatted form with a comma; stored() must still read back
        // 1234.56.
        amount.setText("$1,234.56");
        assertTrue(screen.btnComplete.isEnabled());
        screen.btnComplete.performClick();
        TestApp.await(screen::isFinishing);

        // A delta of 0 demands the exact double.
        assertEquals(1234.56, stored().getPaymentAmount(), 0);
    }

    @Test
    public void noBalanceDueCompletesTheTask() {
        RecordPaymentActivity screen = open("Cheque", 2, 0, false);
        // Answering that no balance is due enables Complete without ticking any payment type.
        screen.rgIsPaymentDue.getChildAt(1).performClick();
        assertTrue(screen.btnComplete.isEnabled());
        screen.btnComplete.performClick();
        TestApp.await(screen::isFinishing);

        assertEquals("true", stored().getIsPaymentDoneWithNo());
        assertTaskComplete();
    }
}
