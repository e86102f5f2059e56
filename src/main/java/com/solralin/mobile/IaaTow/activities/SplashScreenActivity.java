/*
 * Launch screen that waits two seconds while visible, reads the app's version, makes sure runtime
 * permissions are granted, and then routes the user. onResume posts a Runnable that starts Task
 * off the main thread, and Task's onPostExecute calls PostExecuteImpl. PostExecuteImpl either
 * requests permissions and stops, or routes once, guarded by the routed flag. Routing compares
 * version names, may clear an external folder, forces logout a day after the stored stop time, and
 * otherwise asks a server through Retrofit whether terms must be accepted. Permission results
 * re-enter PostExecuteImpl, and a refusal shows a dialog that asks again.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.TermsAndConditionsService;
import com.solralin.mobile.IaaTow.models.SubmitTermsAndConditionsRequest;
import com.solralin.mobile.IaaTow.models.SubmitUserNeedsTermsResponse;
import com.solralin.mobile.IaaTow.models.TermSection;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Permissions;
import com.solralin.mobile.IaaTow.utilities.PrefUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @Name SplashScreenActivity
 * @Description Launching Activity that checks permissions and the app version before routing the user
 */
public class SplashScreenActivity extends Activity {

    /**
     * Set to this activity in onCreate and used later by Task and the dialogs.
     */
    Context context;
    /**
     * Both are overwritten from loginPrefs in PostExecuteImpl; true is only the fallback when a
     * key is absent.
     */
    boolean firstTime = true, logout = true;
    /**
     * Filled on the worker thread from the package's versionName; stays empty if that lookup
     * throws.
     */
    String versionNumber = "";
    /**
     * Never assigned in this class, so Task hands this empty string to onPostExecute.
     */
    String result = "";
    /**
     * Read again on the main thread in PostExecuteImpl and compared with versionNumber; left
     * unchanged if the lookup throws NameNotFoundException.
     */
    String actualVersion;
    SharedPreferences loginPreferences;
    static String TAG = "SplashScreenActivity" ;
    /**
     * Request code passed with the permission request and matched in onRequestPermissionsResult.
     */
    private final int CALLBACK_PERMISSIONS_ID = 0;
    /**
     * True while the permissions-required dialog is open, so PostExecuteImpl does not fire a
     * second request over it.
     */
    private boolean waitForDialog = false;
    /**
     * PostExecuteImpl can be reached both from Task and from a permission result, so this flag
     * keeps the routing from running twice.
     */
    private boolean routed = false;
    /**
     * Created on the main thread, so startTask runs there too.
     */
    private final Handler handler = new Handler();
    private final Runnable startTask = new Runnable() {
        public void run() {
            new Task().execute();
        }
    };

    /**
     * Reset to an empty list just before the terms screen opens; nothing in this class fills it.
     */
    ArrayList<TermSection> terms = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features must be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.can_splash_screen);
        context = this;

        // setStatusBarColor exists only from API 21, and the system-bar background flag must be
        // set for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.red_dark_home));
        }

    }

    /**
     * Reads the stream line by line and appends a newline after each line, so input "a\nb" returns
     * "a\nb\n". The stream is closed only when reading finishes without an exception, and the
     * reader uses the platform's default charset.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {

            sb.append(line + "\n");
        }
        is.close();
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules a fresh run after 2000 ms, and onPause removes it, so Task starts
        // only if the screen stays visible for two full seconds.
        handler.postDelayed(startTask, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(startTask);
    }

    /**
     * Does the package lookup on a worker thread, then hands control back to the main thread in
     * onPostExecute, where all routing and UI work happens.
     */
    private class Task extends AsyncTask<String, Void, String> {
        private Task() {

        }

        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Any exception is swallowed, which leaves versionNumber as the empty string.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionNumber = pInfo.versionName;

            } catch (Exception e) {
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            PostExecuteImpl(result);
        }
    }

    /**
     * Works depth-first: it deletes files and recurses into subdirectories before deleting the
     * path itself, because File.delete removes only empty directories. Only the result of the
     * final delete is returned, and failures on children are ignored. A path that does not exist
     * skips the listing, and its delete returns false.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    /**
     * From API 23, missing permissions trigger a request (unless the explanation dialog is open)
     * and return before routed is set, so a later call after a grant can still route.
     */
    private void PostExecuteImpl(String result) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Permissions.CheckForPermissionsAll(context) == false){
                if(waitForDialog == false) {
                    Permissions.AskForPermissionAll(this,CALLBACK_PERMISSIONS_ID);
                }
                return;
            }
        }
        if (routed) {
            return;
        }
        // Set before any navigation, so every call after this point returns early.
        routed = true;
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        try {

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            actualVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        // Proceeds when the version read by Task contains the one read here, for example "2.1"
        // contains "2.1"; otherwise the update dialog is shown.
        if (versionNumber
                .contains(actualVersion)) {

            // The submit flag is reset on every routed launch; commit writes to disk
            // synchronously.
            SharedPreferences.Editor editor = loginPreferences.edit();
            editor.putBoolean("submit", false);
            editor.commit();
            // This class sets firstTime to true in the update dialog but never writes false.
            firstTime = loginPreferences.getBoolean("firstTime", true);
            if (firstTime) {
                // Removes the CAN folder in external storage together with everything under it.
                deleteDirectory(new File(Environment.getExternalStorageDirectory()
                        + "/CAN"));
            }

            logout = loginPreferences.getBoolean("logout", true);

            // Log out once a day has passed since the app was stopped.
            if (!logout) {
                
                boolean dayPassed;
                long timeNow = Calendar.getInstance().getTimeInMillis();
                long timeWhenStopped = PrefUtil.getTimeWhenStoppedPreference(this);
                // Logout is forced once the current time reaches the stored stop time plus
                // PrefUtil.oneDay. The comparison is inclusive, so reaching that exact instant
                // already counts, and the forced value is saved.
                dayPassed = timeNow >= timeWhenStopped + PrefUtil.oneDay;
                if (dayPassed) {
                    logout = true;
                    editor = loginPreferences.edit();
                    editor.putBoolean("logout", true);
                    editor.commit();
                  
                }
            }

            // Logged-out users go to sign-up and this screen finishes. Logged-in users wait for
            // the server check, whose reply chooses the next screen.
            if (logout) {
                Intent i = new Intent(SplashScreenActivity.this, SignUpActivity.class);
                startActivity(i);
                finish();
            } else {
                //Check if user needs to agree on Terms and Conditions
                CheckIfUserNeedsToAgreedOnTermsAndConditions();
            }
        }
        else {
            // Update dialog. Tapping OK sets firstTime and logout to true, opens the store page in
            // WebViewerActivity, and finishes this screen.
            final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.can_popup_alert_ok);
            dialog.setTitle("");
            dialog.show();
            TextView message = (TextView) dialog.findViewById(R.id.message);
            ImageView okButtonView = (ImageView) dialog.findViewById(R.id.ok);
            message.setText(getString(R.string.new_app_version_txt));
            okButtonView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.v("", "" + versionNumber);
                    SharedPreferences.Editor editor = loginPreferences.edit();
                    editor.putBoolean("firstTime", true);
                    editor.putBoolean("logout", true);
                    editor.commit();

                    Intent intent = new Intent(context, WebViewerActivity.class);
                    intent.putExtra("url", "https://play.google.com/store/apps/details?id=com.openlane.mobile.CarsArrive");
                    startActivity(intent);

                    finish();
                }

            });
        }
    }



    /**
     * Sends the stored username, password and userId to the terms service, and routes from the
     * asynchronous reply, which arrives on the main thread. A "success" result opens the terms
     * screen when needs_terms is true and home otherwise, and both paths finish this activity. Any
     * other result, an HTTP error or a network failure logs error code 7.2, 7.1 or 7 and opens
     * sign-up.
     */
    private void CheckIfUserNeedsToAgreedOnTermsAndConditions(){

        // The constructor is called only for its effect; getRetrofit is then read statically.
        new RetrofitBuilder(this);
        Retrofit retrofit = RetrofitBuilder.getRetrofit();


        TermsAndConditionsService service = retrofit.create(TermsAndConditionsService.class);

        SubmitTermsAndConditionsRequest requestModel = new SubmitTermsAndConditionsRequest();

        // Any key missing from loginPrefs leaves the matching request field null.
        String userName = loginPreferences.getString("userName",null);
        String password = loginPreferences.getString("password",null);
        String userId = loginPreferences.getString("userId",null);

        requestModel.username = userName;
        requestModel.password = password;
        requestModel.UserId = userId;

        Call<SubmitUserNeedsTermsResponse> needsAgreeOnTermsAndCConditions = service.UserNeedsToAgreeTermsAndConditions(requestModel);

        needsAgreeOnTermsAndCConditions.enqueue(new Callback<SubmitUserNeedsTermsResponse>() {
            @Override
            public void onResponse(Call<SubmitUserNeedsTermsResponse> call, Response<SubmitUserNeedsTermsResponse> response) {

                // A successful response with a null body falls through without any navigation.
                if(response.isSuccessful()){
                    if(response.body() != null){

                        String results = new String(response.body().result);
                        Boolean error = false;

                        // A non-zero error code or an empty result only records error 7.3. Routing
                        // still follows the result string below, and parseInt throws
                        // NumberFormatException if the code is not numeric.
                        if (Integer.parseInt(response.body().error.getCode()) != 0)
                            error = true;
                        if (error || results.equalsIgnoreCase("")) {
                            CANUtilities.storeErrorInDatabase(SplashScreenActivity.this, "7.3", "Unable to check if user needs terms and conditions - error", "", "", "Terms And Conditions", "Error");
                            Log.i(TAG,"Unable to check if user needs terms and conditions \nPlease try again later with error code 0");
                        }

                        if (results.equalsIgnoreCase("success") ) {
                            Log.i("Success ", results);

                            // needs_terms is a boxed Boolean, so a null value counts as false and
                            // leads home.
                            if(response.body().needs_terms != null && response.body().needs_terms)
                            {
                                terms = new ArrayList<>();
                                LoadTermsAndConditions();
                            }

                            else
                            {
                                Intent i = new Intent(SplashScreenActivity.this.context, HomeActivity.class);
                                startActivity(i);
                            }

                            // Runs after either branch, so the splash screen does not stay on the
                            // back stack.
                            finish();

                        }
                        else {
                            CANUtilities.storeErrorInDatabase(SplashScreenActivity.this, "7.2", "Unable to check if user needs terms and conditions - error", "", "", "Terms And Conditions", "Error");
                            Log.e("Success not ", results);
                            openSignUp();

                        }
                    }
                }
                else{
                    CANUtilities.storeErrorInDatabase(SplashScreenActivity.this, "7.1", "Unable to check if user needs terms and conditions - error", "", "", "Terms And Conditions", "Error");
                    Log.i(TAG, "Unable to check if user needs terms and conditions - error");
                    openSignUp();
                }
            }

            @Override
            public void onFailure(Call<SubmitUserNeedsTermsResponse> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(SplashScreenActivity.this, "7", "Unable to check if user needs terms and conditions - error", "", "", "Terms And Conditions", "Error");
                Log.i(TAG, "Unable to check if user needs terms and conditions - error");
                openSignUp();
            }
        });

    }

    /**
     * Does not finish this activity itself; the caller calls finish right after.
     */
    private void LoadTermsAndConditions(){
        Intent intent = new Intent(this, TermsAndConditionsActivity.class);
        startActivity(intent);
    }

    private void openSignUp() {
        Intent i = new Intent(SplashScreenActivity.this, SignUpActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Only the first grant result is checked. An empty array, as from a cancelled request, counts
     * as a refusal and shows the explanation dialog; a grant retries routing.
     */
    public void onRequestPermissionsResult(int request_code, String[] permissions, int[] grant_results){
        switch(request_code){
            case CALLBACK_PERMISSIONS_ID:
            if(grant_results.length > 0 && grant_results[0] == PackageManager.PERMISSION_GRANTED) {
                PostExecuteImpl("");
            }
            else {
                 ShowPermissionsRequiredDialog();
            }
            break;
        }
    }


    /**
     * Sets waitForDialog while the dialog is shown. OK clears the flag and asks again, so the
     * cycle repeats until permissions are granted.
     */
    private void ShowPermissionsRequiredDialog() {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.message);
        ImageView okButtonView = (ImageView) dialog.findViewById(R.id.ok);
        message.setText(getString(R.string.permission_check_txt));

        final Activity activity = SplashScreenActivity.this;
        waitForDialog = true;
        okButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                waitForDialog = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Permissions.AskForPermissionAll(activity,CALLBACK_PERMISSIONS_ID);
            }
        });
    }
}
