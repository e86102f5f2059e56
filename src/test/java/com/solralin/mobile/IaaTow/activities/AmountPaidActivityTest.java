/*
 * Checks the amount-paid view of picked-up load 500105, which has two payments on the server. The
 * detail screen shows the total, and clicking its row starts AmountPaidActivity with the
 * picked-detail origin in its intent. That screen lists one table row per payment and the same
 * total. The private text helper reads one cell of the table by row and column index.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** Job 40: the amounts paid on a picked-up load (500105 has two payments on the server). */
@RunWith(RobolectricTestRunner.class)
public class AmountPaidActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void amountsPaidOfAPickedLoad() {
        PickedLoadDetailActivity detail = PickedLoadDetailActivityTest.openPicked("2013 Vauxhall Astra").get();
        // The detail label has a space after the pound sign while AmountPaidActivity's labels have
        // none, so each format is asserted exactly as its screen shows it.
        assertEquals("\u00A3 52.50", detail.lblAmtPaid.getText().toString());

        detail.layoutAmtPaid.performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(detail, AmountPaidActivity.class);
        // The extra defaults to -1 when it is missing, so this also fails if the caller never set
        // FROM_WHICH_DETAIL_ACTIVITY.
        assertEquals(Constants.PICKED_DETAIL, started.getIntExtra(Constants.FROM_WHICH_DETAIL_ACTIVITY, -1));
        AmountPaidActivity paid = Robolectric.buildActivity(AmountPaidActivity.class, started).setup().get();
        assertEquals("2013 Vauxhall Astra", paid.lblYMM.getText().toString());
        // Two children means one row per payment: 40.00 in cash plus 12.50 by cheque gives the
        // 52.50 total asserted below.
        assertEquals(2, paid.layoutAmtPaidTable.getChildCount());
        assertEquals("Cash", text(paid.layoutAmtPaidTable, 0, 0));
        assertEquals("\u00A340.00", text(paid.layoutAmtPaidTable, 0, 1));
        assertEquals("Cheque", text(paid.layoutAmtPaidTable, 1, 0));
        assertEquals("\u00A312.50", text(paid.layoutAmtPaidTable, 1, 1));
        assertEquals("\u00A352.50", paid.lblTotal.getText().toString());
    }

    /**
     * Assumes each table child is a ViewGroup whose cells are TextViews; a wrong index or view
     * type throws instead of returning text, which fails the test.
     */
    private static String text(ViewGroup table, int row, int column) {
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }
}
