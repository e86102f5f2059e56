/*
 * Walks the user through a server-supplied list of terms sections one at a time, then submits the
 * acceptance and moves on to the home screen. loadTermsAndConditions fetches and sorts the
 * sections asynchronously and shows the first one. Until that arrives, agree taps do nothing. Each
 * agree tap advances a 1-based step counter, which displaySection uses to pick the section text
 * and the progress percentage; back and the toolbar up arrow move it back. Passing the last
 * section hides the progress views and calls SaveTermsAndConditions, which opens HomeActivity only
 * on a "success" result.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.TermsAndConditionsService;
import com.solralin.mobile.IaaTow.models.SubmitTermsAndConditionsRequest;
import com.solralin.mobile.IaaTow.models.SubmitTermsAndConditionsResponse;
import com.solralin.mobile.IaaTow.models.TermSection;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsAndConditionsActivity extends BaseActivity{

    static String TAG = "TermsAndConditionsActivity";

    Button btnAgree;
    ProgressBar progressBar;
    TextView textView;
    TextView textSection;

    /**
     * Holds 1 until the load response sets it to the size of the section list.
     */
    private int terms_and_condition_total_steps = 1;
    /**
     * 1-based position of the section on screen, which is terms.get(step - 1). After the last
     * agree it sits at total + 1 while the submission runs.
     */
    private int terms_and_condition_current_step = 1;
    /**
     * Null until the load call succeeds. Both the click handler and displaySection return early
     * while it is null, so taps before loading are ignored.
     */
    ArrayList<TermSection> terms = null;
    SharedPreferences loginPreferences;

    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        BaseApplication.showDialogFragment(getFragmentManager(),false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if(actionBar!=null)
            actionBar.setTitle("Terms and Conditions");
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        btnAgree = (Button) findViewById(R.id.btn_agree_terms);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        textView = (TextView) findViewById(R.id.text_view_progress);
        textSection = (TextView) findViewById(R.id.lbl_terms_section);


        // Each tap first advances the step, then either shows the next section or, once past the
        // last one, submits.
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (terms == null)
                    return;
                terms_and_condition_current_step++;
                // From the second section on, the up arrow is shown so the user can step back;
                // onBackPressed hides it again at step 1.
                if(terms_and_condition_current_step>1)
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Example with 3 sections: taps move the step to 2, 3, then 4. At 4 this test
                // passes and the acceptance is submitted.
                if (terms_and_condition_current_step > terms_and_condition_total_steps) {
                    // Pins the step at total + 1, so one back press returns to the last section
                    // and a further agree tap submits again.
                    terms_and_condition_current_step = terms_and_condition_total_steps + 1;
                    progressBar.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    textView.setText("0%");
                    SaveTermsAndConditions();
                }else {
                    TermsAndConditionsActivity.this.displaySection();
                }
            }
        });
        loadTermsAndConditions();
    }
    /**
     * Progress is step / total * 100, rounded. For example, step 2 of 3 gives 66.67, shown as 67%.
     */
    private void displaySection(){
        if (terms == null)
            return;
        double progress = ((double) terms_and_condition_current_step / (double) terms_and_condition_total_steps) * 100;
        progressBar.setProgress((int) Math.round(progress));
        textView.setText((int) Math.round(progress) + "%");
        // On the last section the button takes the terms_conditions_txt label; earlier sections
        // get agree_accepted_txt.
        if (terms_and_condition_current_step >= terms_and_condition_total_steps) {
            btnAgree.setText(getString(R.string.terms_conditions_txt));
        }else{
            btnAgree.setText(getString(R.string.agree_accepted_txt));
        }
        // API 24 and later use the Html.fromHtml overload with a mode flag; older releases only
        // have the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            textSection.setText(Html.fromHtml(terms.get(terms_and_condition_current_step - 1).getDescription(),Html.FROM_HTML_MODE_COMPACT));
        }else textSection.setText( Html.fromHtml(terms.get(terms_and_condition_current_step - 1).getDescription()));
    }

    /**
     * Routes the toolbar up arrow through onBackPressed, so it steps back a section just as the
     * back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        switch(id){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Back moves one section back instead of leaving the screen. The clamp keeps step 1 from
     * dropping to 0, which would index terms at -1.
     */
    @Override
    public void onBackPressed(){
        terms_and_condition_current_step=terms_and_condition_current_step-1;
        if(terms_and_condition_current_step<1){
            terms_and_condition_current_step=1;
        }
        if(terms_and_condition_current_step==1)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        displaySection();
    }

    /**
     * The callback runs later on Retrofit's callback, so terms stays null and taps stay ignored
     * until a successful response arrives.
     */
    private void loadTermsAndConditions()
    {
        RetrofitBuilder builder =new RetrofitBuilder(this);
        TermsAndConditionsService service=RetrofitBuilder.getRetrofit().create(TermsAndConditionsService.class);
        Call<List<TermSection>> call=service.GetTermsAndConditions();

        call.enqueue(new Callback<List<TermSection>>() {
            @Override
            public void onResponse(@NonNull Call<List<TermSection>> call, @NonNull Response<List<TermSection>> response) {
                if(response.isSuccessful())
                {
                    terms = (ArrayList<TermSection>)response.body();
                    // Step order follows TermSection.termComparator, not the order the server
                    // sent.
                    Collections.sort(terms, TermSection.termComparator);
                    // The step is still 1 here, because earlier taps were ignored, so the first
                    // section is shown. For example, 4 sections give 1 / 4 * 100 = 25%.
                    terms_and_condition_total_steps = terms.size();
                    TextView textSection = (TextView) findViewById(R.id.lbl_terms_section);
                    // Renders the same text and progress as displaySection, but leaves the button
                    // label alone and also makes the progress views visible.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        textSection.setText(Html.fromHtml(terms.get(terms_and_condition_current_step - 1).getDescription(),Html.FROM_HTML_MODE_COMPACT));
                    }else textSection.setText( Html.fromHtml(terms.get(terms_and_condition_current_step - 1).getDescription()));
                    double progress=((double)terms_and_condition_current_step/(double)terms_and_condition_total_steps) * 100;
                    progressBar.setProgress((int) Math.round(progress));
                    textView.setText( (int) Math.round(progress)+"%");
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                } else
                {
                    // An unsuccessful response and a transport failure (onFailure) are logged
                    // under different codes. In both cases terms stays null.
                    CANUtilities.storeErrorInDatabase(TermsAndConditionsActivity.this,"6.1"," Failed to fetch terms and conditions - load","","","Terms And Conditions","Error");
                    Log.e(TAG, "terms and conditions");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<TermSection>> call,@NonNull Throwable t) {
                CANUtilities.storeErrorInDatabase(TermsAndConditionsActivity.this,"6"," Failed to fetch terms and conditions - load","","","Terms And Conditions","Error");
                Log.e(TAG, "Failed to fetch terms and conditions "+t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends the userName, password and userId stored in loginPrefs; any missing key is sent as
     * null.
     */
    private void SaveTermsAndConditions()
    {
        RetrofitBuilder builder =new RetrofitBuilder(this);
        TermsAndConditionsService service=RetrofitBuilder.getRetrofit().create(TermsAndConditionsService.class);

        SubmitTermsAndConditionsRequest request = new SubmitTermsAndConditionsRequest();
        String userName = this.loginPreferences.getString("userName", null);
        String password = this.loginPreferences.getString("password", null);
        String userId = this.loginPreferences.getString("userId", null);

        request.username = userName;
        request.password = password;
        request.UserId = userId;
        Call<SubmitTermsAndConditionsResponse> call=service.SubmitTermsAndConditions(request);
        call.enqueue(new Callback<SubmitTermsAndConditionsResponse>() {
            @Override
            public void onResponse(@NonNull Call<SubmitTermsAndConditionsResponse> call, @NonNull Response<SubmitTermsAndConditionsResponse> response) {
                if(response.isSuccessful())
                {
                    if (response.body() != null) {
                        // A non-zero error code or an empty result only logs. It does not stop the
                        // separate "success" check below, which decides navigation on its own.
                        String resultType = new String(response.body().result);
                        int errorNum = Integer.parseInt(response.body().error.getCode());
                        if (errorNum != 0 || resultType.equalsIgnoreCase("")) {
                            CANUtilities.storeErrorInDatabase(TermsAndConditionsActivity.this,"5.3"," Submit Terms And Conditions error - save","","","Terms And Conditions","Error");
                            Log.i(TAG, "Unable to submit Terms and Conditions \nPlease try again later with error code 0");
                        }
                        // Only a result equal to "success", ignoring case, opens HomeActivity and
                        // finishes this screen.
                        if (resultType.equalsIgnoreCase("success")) {
                            Intent intent = new Intent(TermsAndConditionsActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                            Log.i("Success ", resultType);
                        } else {
                            CANUtilities.storeErrorInDatabase(TermsAndConditionsActivity.this,"5.2"," Submit Terms And Conditions error - save","","","Terms And Conditions","Error");
                            Log.e("Success not ", resultType);
                        }

                    }
                }else
                {
                    // On any failure the step stays at total + 1 with the progress views hidden,
                    // so another agree tap resubmits.
                    CANUtilities.storeErrorInDatabase(TermsAndConditionsActivity.this,"5.1"," Submit Terms And Conditions error - save","","","Terms And Conditions","Error");
                    Log.i(TAG,"Submit Terms And Conditions error");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SubmitTermsAndConditionsResponse> call, @NonNull Throwable t) {
                CANUtilities.storeErrorInDatabase(TermsAndConditionsActivity.this,"5"," Submit Terms And Conditions error - save","","","Terms And Conditions","Error");
                Log.i(TAG,"Submit Terms And Conditions error");
            }
        });
    }
}
