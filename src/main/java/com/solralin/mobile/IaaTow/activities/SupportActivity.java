/*
 * Support screen that shows a contact email address and phone number chosen by tenant, and lets
 * the user compose an email or open the dialer with that number. onCreate binds the views through
 * ButterKnife, fills the texts and email subject for the current tenant, and attaches both click
 * listeners. The company name from loginPrefs is read only when the user taps send.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.utilities.Tenant;

/**
 * @Name SupportActivity
 */
public class SupportActivity extends AppCompatActivity {
    SharedPreferences loginPreferences;
    /**
     * Set for each matched tenant in onCreate; stays null for any other tenant.
     */
    String emailSubject;
    @BindView(R.id.email_send_textView)
    TextView emailSendTextView;
    @BindView(R.id.call_textView)
    TextView callTextView;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.email_tv)
    TextView emailTextView;

    @BindView(R.id.version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_support);
        // Must follow setContentView so the @BindView fields resolve against the inflated layout.
        ButterKnife.bind(this);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        version.setText(getResources().getString(R.string.version_text) + " 1.76.0.10");

        String tenantName = Tenant.GetTenant(this);
        // The HBC tenant uses UK strings and hides both the number and the call button, which
        // leaves only email support.
        if (tenantName.equals(Tenant.TENANT_HBC)) {
            emailSubject = getResources().getString(R.string.email_subject_uk);
            numberTv.setText(getResources().getString(R.string.support_number_uk));
            numberTv.setVisibility(View.GONE);
            callTextView.setVisibility(View.GONE);
            emailTextView.setText(getResources().getString(R.string.support_email_uk));
        }else{
            // These checks are independent ifs; every non-HBC tenant gets the default number and
            // email address.
            if (tenantName.equals(Tenant.TENANT_MPI)) emailSubject = getResources().getString(R.string.email_subject_mpi);
            if (tenantName.equals(Tenant.TENANT_IMPACT)) emailSubject = getResources().getString(R.string.email_subject_canada);
            if (tenantName.equals(Tenant.TENANT_SGI)) emailSubject = getResources().getString(R.string.email_subject_sgi);

            numberTv.setText(getResources().getString(R.string.support_number));
            emailTextView.setText(getResources().getString(R.string.support_email));
        }

        //send support e-mail
        emailSendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String companyname = loginPreferences.getString("companyname", "");
                String[] TO = {emailTextView.getText().toString()};
                // For example, subject S and company C give "S C"; a missing company name leaves a
                // trailing space.
                String fullSubject = emailSubject + " " + companyname;

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                // setType clears the data set just before, so apps are matched by the
                // message/rfc822 type alone.
                emailIntent.setType("message/rfc822");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, fullSubject);

                // Starts only if some app can handle the intent; otherwise the tap does nothing.
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailIntent);
                }
            }
        });
        callTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent callSupportIntent = new Intent(Intent.ACTION_DIAL);
                callSupportIntent.setData(Uri.parse("tel:" + numberTv.getText().toString()));
                if (callSupportIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(callSupportIntent);
                }
            }
        });

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
