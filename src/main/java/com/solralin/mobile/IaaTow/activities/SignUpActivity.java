/*
 * Login screen that fills in saved credentials and enables the login button only when both fields
 * hold non-blank text. A tap first asks BaseApplication.fetchBanners for banners, and the login
 * continues to validateLogin only when fetchCompleted reports that no banner was shown.
 * validateLogin sends a LoginPayload through a Retrofit LoginService call run by the NetworkCall
 * task. NetworkCall decrypts the returned status and then opens a password reset screen, shows an
 * error, or saves the session to the "loginPrefs" preferences and runs a terms-and-conditions
 * check that opens either the terms screen or HomeActivity. The typed credentials are copied into
 * usernameString and passwordString before each request, and the payload builders and save methods
 * read them from there. doLogin and LoginTask hold two further login routes, one through
 * NewLoginManager with a JSON body and one posting a JSON-RPC request to "/login".
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.interfaces.LoginService;
import com.solralin.mobile.IaaTow.interfaces.TermsAndConditionsService;
import com.solralin.mobile.IaaTow.managers.NewLoginManager;
import com.solralin.mobile.IaaTow.models.Login;
import com.solralin.mobile.IaaTow.models.LoginPayload;
import com.solralin.mobile.IaaTow.models.SubmitTermsAndConditionsRequest;
import com.solralin.mobile.IaaTow.models.SubmitUserNeedsTermsResponse;
import com.solralin.mobile.IaaTow.models.TermSection;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.CryptoUtils;
import com.solralin.mobile.IaaTow.utilities.PrefUtil;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements FetchBannerListner so the login button can pass this activity to
 * BaseApplication.fetchBanners and get the result back in fetchCompleted.
 */
public class SignUpActivity extends AppCompatActivity implements FetchBannerListner {

    static String TAG = "SignUpActivity";
    EditText username, password;
    TextView login, notRegistered, link;
    SharedPreferences loginPreferences;

    /**
     * Most of these are filled only by LoginTask from the JSON-RPC result, and saveLoginDetails
     * persists them. userId is also set by the other two routes from Login.getUserid() before
     * saveNewLoginDetails stores it.
     */
    String companyName, ach, comchek, invoice, comapanyId, userId, userName;
    /**
     * Raw response body for LoginTask. If the request throws, it keeps its earlier value
     * (initially empty), so onPostExecute then parses that older text.
     */
    String result = "";
    Context context;
    Dialog dialog;
    TextView appVersion;
    ActionBar actionBar;


    NewLoginManager loginManager;
    Handler handler;

    /**
     * Smaller screen side in density-independent pixels, set once in onCreate and saved as the
     * "resolution" preference at each successful login.
     */
    float smallestWidth = 0;


    LinearLayout progressBar;

    /**
     * Each flag is true while its field holds non-blank text, and the login button is enabled only
     * when both are true.
     */
    boolean isUsernameEdited = false;
    boolean isPasswordEdited = false;

    /**
     * Reset to an empty list when the server says the user must accept terms. No code in this
     * class adds entries.
     */
    ArrayList<TermSection> terms = null;

    /**
     * Trimmed copies of the fields taken just before a request, so the payload and the saved
     * preferences use the same values.
     */
    String usernameString, passwordString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_login);


        // Passes false here, while fetchCompleted passes true after a banner has been shown.
        BaseApplication.showDialogFragment(getFragmentManager(), false);


        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }


        loginManager = new NewLoginManager();

        context = this;
        handler = new Handler();

        username = (EditText) findViewById(R.id.user_id);
        password = (EditText) findViewById(R.id.password);

        login = (TextView) findViewById(R.id.login);
        notRegistered = (TextView) findViewById(R.id.not_registered);
        link = (TextView) findViewById(R.id.link);


        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        appVersion = (TextView) findViewById(R.id.app_version);

        // Private preferences file that holds the saved credentials and session flags. The save
        // methods write it, and getUsername, getPassword and the terms request read it.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);


        // The button state is decided twice, and the password block below runs second and
        // overrides this one. With a saved username but no saved password the button ends
        // disabled, and with a saved password it ends enabled. The text watchers are attached
        // later, so these setText calls do not fire them, and both flags are set here by hand.
        if (!getUsername().equals("")) {
            login.setEnabled(true);
            login.setBackgroundColor(getResources().getColor(R.color.tree_green));
            login.setAlpha(1.0f);
            username.setText(getUsername());
            username.setSelection(getUsername().length());
            isUsernameEdited = true;
        } else {
            login.setEnabled(false);
            login.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
            isUsernameEdited = false;
            login.setAlpha(0.5f);
        }

        if (!getPassword().equals("")) {
            login.setEnabled(true);
            login.setBackgroundColor(getResources().getColor(R.color.tree_green));
            login.setAlpha(1.0f);
            password.setText(getPassword());
            password.setSelection(password.getText().length());
            isPasswordEdited = true;
        } else {
            login.setEnabled(false);
            login.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
            isPasswordEdited = false;
            login.setAlpha(0.5f);
        }


        // Converts the pixel size to dp and keeps the smaller side. For example, 1080x1920 px at
        // density 3.0 gives 360x640 dp, so smallestWidth is 360.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        smallestWidth = Math.min(width / density, height / density);
        Log.v("Smallest Width", "" + smallestWidth);

        // Appends a fixed version string to whatever text the layout gives the label.
        appVersion.setText(appVersion.getText() + "1.76.0.10");


        // A tap does not log in directly. The banner fetch reports back through fetchCompleted,
        // which decides whether validateLogin runs.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.fetchBanners(getApplicationContext(), SignUpActivity.this);
            }
        });


        // The username field never starts a login. It only moves the password cursor to the end of
        // its text.
        username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (event != null) {


                    // With a hardware key event, IME_NULL on the key-down action (0) returns false
                    // and the key-up returns true. Any other action id with an event returns
                    // false.
                    if (actionId == EditorInfo.IME_NULL) {
                        if (event.getAction() == 0) {


                            return false;
                        } else {


                            handled = true;
                        }
                    }
                } else {
                    // Without an event, every branch places the cursor at the end of the password
                    // text and returns false, so the IME still performs its default action.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        password.setSelection(password.getText().length());
                    } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        password.setSelection(password.getText().length());

                    } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {


                        password.setSelection(password.getText().length());

                    } else {
                        password.setSelection(password.getText().length());
                    }

                    return false;

                }
                return handled;
            }
        });

        // Same event handling as the username listener, except that an editor action without a key
        // event submits the login.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (event != null) {


                    if (actionId == EditorInfo.IME_NULL) {
                        if (event.getAction() == 0) {


                            return false;
                        } else {


                            handled = true;

                        }
                    }
                } else {
                    // Every branch calls validateLogin, and each of them ends by returning false.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validateLogin();
                    } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        validateLogin();

                    } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {


                        validateLogin();

                    } else {

                        validateLogin();

                        return false;
                    }


                }
                return handled;
            }
        });


        // Because of trim, whitespace-only text such as "  " counts as empty and disables the
        // button.
        username.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    isUsernameEdited = true;

                } else {
                    isUsernameEdited = false;
                }

                if (isPasswordEdited && isUsernameEdited) {
                    login.setEnabled(true);
                    login.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    login.setAlpha(1.0f);
                } else {
                    login.setEnabled(false);
                    login.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                    login.setAlpha(0.5f);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        // Mirror of the username watcher. Whichever field changes, both flags are re-checked so
        // the button matches the pair.
        this.password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                if (s.toString().trim().length() > 0) {
                    isPasswordEdited = true;
                } else {
                    isPasswordEdited = false;
                }

                if (isUsernameEdited && isPasswordEdited) {
                    login.setEnabled(true);
                    login.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    login.setAlpha(1.0f);
                } else {
                    login.setEnabled(false);
                    login.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                    login.setAlpha(0.5f);
                }
            }
        });


    }

    /**
     * When a banner was shown, only the dialog fragment is shown, and the login does not continue
     * from this call.
     */
    @Override
    public void fetchCompleted(Boolean isBannerShown) {


        if (isBannerShown) {


            BaseApplication.showDialogFragment(getFragmentManager(), true);

        } else {
            validateLogin();
        }
    }

    /**
     * Checks for empty fields, hides the keyboard, and then starts the Retrofit login on a
     * background task. It is reached from fetchCompleted and from the password field's editor
     * action.
     */
    private void validateLogin() {


        // This checks the untrimmed text, so whitespace-only input passes here and is then sent as
        // an empty string after trimming below.
        if (username.getText().toString().equalsIgnoreCase("")) {
            ShowInvalidNetworkConnection("Invalid Credentials");
        } else if (password.getText().toString().equalsIgnoreCase("")) {
            ShowInvalidNetworkConnection("Invalid Credentials");
        } else {
            // Hides the keyboard for both fields so the result dialog or progress bar is not
            // covered.
            InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(username.getWindowToken(), 0);
            input.hideSoftInputFromWindow(password.getWindowToken(), 0);

            // Offline is recorded with code "1", and an exception while building the call with
            // "1.1". Both show the same message to the user.
            if (CANUtilities.isOnline(context)) {
                try {

                    // These must be set before createJSONForRequestWithRetrofit, which reads the
                    // fields rather than the views.
                    usernameString = username.getText().toString().trim();
                    passwordString = password.getText().toString().trim();

                    RetrofitBuilder retrofitBuilder = new RetrofitBuilder(getApplicationContext());

                    Retrofit retrofit = retrofitBuilder.getRetrofit();
                    LoginService client = retrofit.create(LoginService.class);
                    Call<Login> call = client.signIn2(createJSONForRequestWithRetrofit());
                    // The call is run synchronously inside NetworkCall.doInBackground, not
                    // enqueued, so its result comes back in onPostExecute on the UI thread.
                    new NetworkCall().execute(call);


                } catch (Exception e1) {
                    e1.printStackTrace();
                    CANUtilities.storeErrorInDatabase(SignUpActivity.this, "1.1",
                            "Network Connection is not available", "", "",
                            "Network Connection", "Error");
                    ShowInvalidNetworkConnection("Network Connection is not available");
                }


            } else {

                CANUtilities.storeErrorInDatabase(SignUpActivity.this, "1",
                        "Network Connection is not available", "", "",
                        "Network Connection", "Error");
                ShowInvalidNetworkConnection("Network Connection is not available");
            }
        }
    }

    /**
     * Builds a new title-less dialog with a transparent background for each message and stores it
     * in the shared dialog field, which the OK handler reads when clicked.
     */
    private void ShowInvalidNetworkConnection(String errorMsg) {
        dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");

        dialog.show();
        // Views are looked up inside the dialog's own layout, can_popup_alert_ok, and not in the
        // activity.
        TextView message = (TextView) dialog.findViewById(R.id.message);
        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);


        message.setText(errorMsg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


    }


    /**
     * Returns an empty string when nothing is saved, which is why onCreate compares the result
     * with "".
     */
    private String getUsername() {
        return loginPreferences.getString("userName", "");
    }

    private String getPassword() {
        return loginPreferences.getString("password", "");
    }


    /**
     * Runs after a successful NetworkCall or LoginTask login and sends the stored credentials to
     * ask whether terms must be accepted. The reply either opens the terms screen or HomeActivity
     * and closes this activity, or only logs an error.
     */
    private void CheckIfUserNeedsToAgreedOnTermsAndConditions() {
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(this);

        Retrofit retrofit = retrofitBuilder.getRetrofit();

        TermsAndConditionsService client = retrofit.create(TermsAndConditionsService.class);

        SubmitTermsAndConditionsRequest submitTermsAndConditionsRequest = new SubmitTermsAndConditionsRequest();


        // Read back from preferences, so this depends on the save method having committed just
        // before. commit() writes synchronously, so the new values are already visible here.
        final String username = loginPreferences.getString("userName", null);
        final String password = loginPreferences.getString("password", null);
        final String userId = loginPreferences.getString("userId", null);
        submitTermsAndConditionsRequest.username = username;
        submitTermsAndConditionsRequest.password = password;
        submitTermsAndConditionsRequest.UserId = userId;

        Call<SubmitUserNeedsTermsResponse> call = client.UserNeedsToAgreeTermsAndConditions(submitTermsAndConditionsRequest);


        // Retrofit on Android delivers these callbacks on the main thread, so starting activities
        // and showing dialogs here is allowed.
        call.enqueue(new Callback<SubmitUserNeedsTermsResponse>() {
            @Override
            public void onResponse(Call<SubmitUserNeedsTermsResponse> call, Response<SubmitUserNeedsTermsResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        final String result = new String(response.body().result);

                        // A non-zero error code marks the reply as failed. The code string is
                        // parsed as an integer.
                        boolean errorOccured = (Integer.parseInt(response.body().error.getCode()) != 0) ? true : false;


                        // Logging here does not stop processing. The result is still compared with
                        // "success" below, and an empty result is then logged again as "2.2".
                        if (errorOccured || result.equalsIgnoreCase("")) {


                            CANUtilities.storeErrorInDatabase(SignUpActivity.this, "2",
                                    "Unable to check if user needs terms and conditions", "", "",
                                    "Terms and conditions", "Error");

                            Log.i(TAG, "Unable to check if user needs terms and conditions \n" +
                                    "Please try again later with error code 0");

                        }
                        if (result.equalsIgnoreCase("success")) {

                            Log.i("Success ", result);

                            // A missing needs_terms value is treated like false and goes to
                            // HomeActivity.
                            if (response.body().needs_terms != null) {

                                boolean needsTerms = response.body().needs_terms;

                                if (needsTerms) {

                                    terms = new ArrayList<>();

                                    LoadTermsAndConditions();

                                } else {
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    startActivity(intent);
                                }

                            } else {
                                Intent intent = new Intent(context, HomeActivity.class);
                                startActivity(intent);
                            }


                            // Runs on every "success" path, so the user cannot navigate back to
                            // the login screen from the terms screen or HomeActivity.
                            finish();


                        } else {
                            // A non-success result only logs an error. The user stays on this
                            // screen with no dialog.
                            CANUtilities.storeErrorInDatabase(SignUpActivity.this, "2.2",
                                    "Unable to check if user needs terms and conditions", "", "",
                                    "Terms and conditions", "Error");
                            Log.e("Success not ", result);

                        }
                    }


                } else {
                    // An HTTP error status is logged as "2.1" and also leaves the user here
                    // without a message.
                    CANUtilities.storeErrorInDatabase(SignUpActivity.this, "2.1",
                            "Unable to check if user needs terms and conditions", "", "",
                            "Terms and conditions", "Error");

                    Log.i(TAG, "Unable to check if user needs terms and conditions - error");


                }


            }

            @Override
            public void onFailure(Call<SubmitUserNeedsTermsResponse> call, Throwable t) {
                // Only a transport failure shows a dialog to the user.
                CANUtilities.storeErrorInDatabase(SignUpActivity.this, "2",
                        "Unable to check if user needs terms and conditions", "", "",
                        "Terms and conditions", "Error");


                Log.i(TAG, "Unable to check if user needs terms and conditions - error");
                ShowInvalidNetworkConnection("Connection Error");

            }
        });


    }

    /**
     * Starts the terms screen without extras. finish() in the caller then closes this activity.
     */
    private void LoadTermsAndConditions() {
        Intent intent = new Intent(this, TermsAndConditionsActivity.class);
        startActivity(intent);
    }


    /**
     * Used by LoginTask. It stores the server-provided display name as "userName" along with the
     * three payment fields, and resets the session flags as saveNewLoginDetails does.
     */
    private void saveLoginDetails() {


        SharedPreferences.Editor editor = loginPreferences.edit();


        editor.putBoolean("firstTime", false);
        editor.putBoolean("logout", false);

        editor.putBoolean("submit", false);
        editor.putBoolean("settings", false);
        editor.putBoolean("offline", false);
        editor.putBoolean("weather", true);
        editor.putFloat("resolution", smallestWidth);
        editor.putString("userId", userId);

        editor.putString("userName", userName);
        editor.putString("invoice", invoice);
        editor.putString("comchek", comchek);
        editor.putString("ach", ach);
        editor.putString("login", usernameString);
        editor.putString("password", passwordString);
        // commit() writes synchronously, so the terms request that follows reads these values.
        editor.commit();


    }

    /**
     * Builds a JSON-RPC 2.0 envelope with method "get_user_info", the credentials as "params", and
     * a fixed id "1". LoginTask uses it as the request body.
     */
    public String createMethodParams() throws JSONException {

        // Built with JSONObject so quotes in the credentials are escaped
        JSONObject credentials = new JSONObject();
        // String.valueOf on a null field yields the text "null", so a request made before the
        // fields are set sends that literal.
        credentials.put("username", String.valueOf(usernameString));
        credentials.put("password", String.valueOf(passwordString));

        JSONObject params = new JSONObject();
        params.put("method", "get_user_info");
        params.put("params", credentials);
        params.put("id", "1");
        params.put("jsonrpc", "2.0");
        return params.toString();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records the current time in epoch milliseconds each time the activity stops. LoginTask
        // also records it after a successful login.
        PrefUtil.saveTimeWhenStoppedPreference(this, Calendar.getInstance().getTimeInMillis());
    }


    /**
     * Login through NewLoginManager with a Gson-serialized LoginPayload. It compares the status
     * without decrypting it and goes straight to HomeActivity on success, with no terms check.
     */
    private void doLogin() {

        this.usernameString = username.getText().toString().trim();
        this.passwordString = password.getText().toString().trim();

        progressBar.setVisibility(View.VISIBLE);
        String json = this.createJSONForRequest();

        loginManager.doLogin(getApplicationContext(), json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                Gson gson = new Gson();
                String jsonResponse = new String(responseBody);
                Login login = gson.fromJson(jsonResponse, Login.class);


                if (login != null) {
                    progressBar.setVisibility(View.GONE);
                    // The status is compared case-insensitively with the success strings from
                    // resources.
                    if (login.getStatus().equalsIgnoreCase(getString(R.string.status_success))) {
                        userId = String.valueOf(login.getUserid());
                        final String oldUserId = loginPreferences.getString("userId", null);
                        SharedPreferences.Editor editor = loginPreferences.edit();
                        editor.putString("companyname", login.getCompanyname());
                        // "userChanged" is true whenever the returned id differs from the stored
                        // one, including when none is stored yet. For example, a stored "42" and a
                        // returned 42 give "42".equals("42"), so the flag is false.
                        if (userId.equals(oldUserId)) {
                            editor.putBoolean("userChanged", false);
                            editor.commit();
                        } else {
                            editor.putBoolean("userChanged", true);
                            editor.commit();
                        }
                        saveNewLoginDetails();

                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (login.getStatus().equalsIgnoreCase(getString(R.string.status_success_temp))) {
                        Intent intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
                        intent.putExtra(Constants.USERNAME, usernameString);
                        intent.putExtra(Constants.PASSWORD, passwordString);
                        startActivity(intent);
                    } else {


                        CANUtilities.storeErrorInDatabase(SignUpActivity.this, "3",
                                " login unsuccessful due to unauthorized error", "", "",
                                "Login Failed", "Error");

                        CANUtilities.displayErrorMessage(SignUpActivity.this);


                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                progressBar.setVisibility(View.GONE);

                Log.e("Login status code", "" + statusCode);


                // Only 401 is reported to the user. Any other failure status just hides the
                // progress bar and is logged.
                if (statusCode == 401) {


                    CANUtilities.storeErrorInDatabase(SignUpActivity.this, "3",
                            " login unsuccessful due to unauthorized error", "", "",
                            "Login Failed", "Error");

                    CANUtilities.displayErrorMessage(SignUpActivity.this);
                }

            }
        });

    }

    /**
     * Used by the Retrofit and NewLoginManager routes. It stores the typed username under both
     * "login" and "userName", so the next launch pre-fills the username field with it.
     */
    private void saveNewLoginDetails() {


        SharedPreferences.Editor editor = loginPreferences.edit();


        editor.putBoolean("firstTime", false);
        editor.putBoolean("logout", false);

        editor.putBoolean("submit", false);
        editor.putBoolean("settings", false);
        editor.putBoolean("offline", false);
        editor.putBoolean("weather", true);
        editor.putFloat("resolution", smallestWidth);
        editor.putString("userId", userId);


        editor.putString("login", usernameString);
        editor.putString("password", passwordString);
        editor.putString("userName", usernameString);


        editor.commit();


    }


    /**
     * Same payload as createJSONForRequestWithRetrofit, serialized to a string for
     * NewLoginManager.
     */
    private String createJSONForRequest() {
        LoginPayload loginPayload = new LoginPayload();
        loginPayload.username = usernameString;
        loginPayload.password = passwordString;
        loginPayload.App = "ANDROID";
        loginPayload.DeviceVersion = getDeviceVersion();
        loginPayload.DeviceId = getDeviceName();


        final Gson gson = new Gson();
        return gson.toJson(loginPayload);

    }

    /**
     * Returns the object itself, and Retrofit's converter serializes it. usernameString and
     * passwordString must already be set.
     */
    private LoginPayload createJSONForRequestWithRetrofit() {
        LoginPayload loginPayload = new LoginPayload();
        loginPayload.username = usernameString;
        loginPayload.password = passwordString;
        loginPayload.App = "ANDROID";
        loginPayload.DeviceVersion = getDeviceVersion();
        loginPayload.DeviceId = getDeviceName();

        return loginPayload;

    }


    /**
     * Avoids repeating the maker name. Manufacturer "abc" with model "abc 7" gives "Abc 7", and
     * with model "Z9" gives "Abc Z9".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Returns "" for null or empty input and uppercases only the first character. For example,
     * "abc" becomes "Abc", while "Abc" is returned unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    /**
     * Runs the prepared Retrofit login call off the UI thread and handles the Login result on the
     * UI thread. The progress bar is shown in onPreExecute and hidden in onPostExecute.
     */
    private class NetworkCall extends AsyncTask<Call, Void, Login> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Login doInBackground(Call[] calls) {
            Call<Login> call = calls[0];


            try {
                // execute() blocks, which is allowed here because doInBackground runs on a worker
                // thread.
                Response<Login> response = call.execute();

                Login loginResponse = null;
                if (response.isSuccessful()) {
                    loginResponse = response.body();

                } else {
                    // A non-2xx response becomes a Login with status "Failure" and the HTTP reason
                    // text, so onPostExecute handles it like a failed login.
                    loginResponse = new Login();
                    loginResponse.setStatus("Failure");
                    loginResponse.setMessage(response.message());
                }
                return loginResponse;
            } catch (IOException e) {
                e.printStackTrace();
                // A network error becomes a Login with status "exception" and the exception
                // message, instead of failing the task.
                Login loginResponse = new Login();
                loginResponse.setStatus("exception");
                loginResponse.setMessage(e.getMessage());
                return loginResponse;
            }
        }


        @Override
        protected void onPostExecute(Login login) {

            try {
                // The status is decrypted before it is compared with the success strings. The
                // synthetic "Failure" and "exception" statuses also pass through the decrypt.
                String decryptedResponse = CryptoUtils.decryptLoginResponse(login.getStatus());

                login.setStatus(decryptedResponse);


                super.onPostExecute(login);

                progressBar.setVisibility(View.GONE);

                if (login != null) {
                    if (login.getStatus().equalsIgnoreCase(getString(R.string.status_success))) {
                        userId = String.valueOf(login.getUserid());
                        final String oldUserId = loginPreferences.getString("userId", null);
                        SharedPreferences.Editor editor = loginPreferences.edit();
                        editor.putString("companyname", login.getCompanyname());
                        if (userId.equals(oldUserId)) {
                            editor.putBoolean("userChanged", false);
                            editor.commit();
                        } else {
                            editor.putBoolean("userChanged", true);
                            editor.commit();
                        }
                        saveNewLoginDetails();

                        // The terms check reads the credentials that saveNewLoginDetails has just
                        // committed, so it must run after that save.
                        CheckIfUserNeedsToAgreedOnTermsAndConditions();


                    } else if (login.getStatus().equalsIgnoreCase(getString(R.string.status_success_temp))) {
                        Intent intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
                        intent.putExtra(Constants.USERNAME, usernameString);
                        intent.putExtra(Constants.PASSWORD, passwordString);
                        startActivity(intent);
                    } else {


                        // Falls back to "Invalid Credentials" when the server message is null or
                        // blank.
                        String message = login.getMessage() == null || login.getMessage().trim().equals("") ? "Invalid Credentials" : login.getMessage();
                        CANUtilities.storeErrorInDatabase(SignUpActivity.this, "3.1",
                                "login unsuccessful due to unauthorized error for user: " + usernameString + "  Response::" + login.getStatus(), "", "",
                                "Login Failed", "Error");


                        CANUtilities.displayMessage(SignUpActivity.this, message);


                    }
                } else {

                    CANUtilities.storeErrorInDatabase(SignUpActivity.this, "3.2",
                            "login unsuccessful due to unauthorized error for user: " + usernameString + "  Response::" + login.getStatus(), "", "",
                            "Login Failed", "Error");

                    CANUtilities.displayMessage(SignUpActivity.this, "Unknown Error");
                }

            } catch (Exception e) {
                // Any exception in this handling, including a null login reaching getStatus(),
                // hides the progress bar and shows "Connection Error".
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                ShowInvalidNetworkConnection("Connection Error");


            }

        }
    }

    /**
     * JSON-RPC login posted to "/login". The fields and button are disabled during the request and
     * re-enabled when the result arrives.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            login.setEnabled(false);
            username.setEnabled(false);
            password.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            // This route takes the credentials untrimmed, while the other two routes trim them.
            usernameString = username.getText().toString();
            passwordString = password.getText().toString();


        }

        @Override
        protected String doInBackground(String... arg0) {
            try {            // Connect to the web server and verify the user name and password against the database

                HttpClient httpclient = JSONConstants.sslClient(new DefaultHttpClient());

                JSONObject jsonParams = new JSONObject(createMethodParams());

                // The request is built by JSONConstants.createRequest from this activity, the
                // JSON-RPC object and the "/login" path, and sent through the client returned by
                // JSONConstants.sslClient.
                HttpResponse response = httpclient.execute(JSONConstants.createRequest(SignUpActivity.this, jsonParams, "/login"));

                Log.v("Response", "" + response);


                result = EntityUtils.toString(response.getEntity());
                Log.v("Result", "" + result);


            } catch (Exception e) {
                // Any failure is only printed, and the method returns whatever result already
                // holds.
                System.out.print(e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            login.setEnabled(true);
            username.setEnabled(true);
            password.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            boolean exceptionState = false;
            JSONObject obj = null;
            try {
                // If parsing fails or there is no "error" object, exceptionState stays false and
                // the code goes on to read "result".
                obj = new JSONObject(result);

                JSONObject object = obj.getJSONObject("error");

                if (object != null) {
                    int code = object.getInt("code");
                    if (code != 0) {
                        exceptionState = true;
                    } else {
                        exceptionState = false;
                    }
                }

            } catch (Exception e) {

                System.out.println("error");
            }

            // A non-zero "error.code" shows "Invalid Credentials" and reads nothing else.
            if (exceptionState) {

                ShowInvalidNetworkConnection("Invalid Credentials");

            } else {


                try {
                    // A missing "result", "company" or member key throws JSONException, which
                    // shows "Connection Error" and saves nothing.
                    JSONObject jobj = obj.getJSONObject("result");

                    JSONObject companyObj = jobj.getJSONObject("company");

                    comapanyId = companyObj.getString("id");


                    companyName = companyObj.getString("name");
                    ach = companyObj.getString("can_pay_by_ach");


                    comchek = companyObj.getString("can_pay_by_comchek");


                    invoice = companyObj.getString("can_pay_by_invoice");

                    userId = jobj.getString("id");
                    userName = jobj.getString("name");


                    // Saves the session first, then records the stop time, then runs the terms
                    // check, which reads the saved credentials.
                    saveLoginDetails();

                    PrefUtil.saveTimeWhenStoppedPreference(SignUpActivity.this, Calendar.getInstance().getTimeInMillis());

                    CheckIfUserNeedsToAgreedOnTermsAndConditions();

                } catch (JSONException e) {
                    ShowInvalidNetworkConnection("Connection Error");
                }

            }


        }
    }


}
