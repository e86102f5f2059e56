/*
 * Drives a password-reset screen that reads a username and current password from the launching
 * intent. It checks the new password live against length, digit, symbol and mixed-case rules, and
 * enables the reset button when every rule passes and both fields match. Each keystroke in the
 * new-password field recomputes five shared boolean flags, which the confirm-field listeners and
 * the button state also read. A button click builds an UpdatePasswordPayload and sends it through
 * a Retrofit LoginService on a background AsyncTask. The result is either a success dialog that
 * leads to SignUpActivity or a failure message.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.LoginService;
import com.solralin.mobile.IaaTow.managers.NewLoginManager;
import com.solralin.mobile.IaaTow.models.Login;
import com.solralin.mobile.IaaTow.models.UpdatePasswordPayload;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity{

    @BindView(R.id.edtNewPassword)
    EditText edtPassword;

    @BindView(R.id.edtConfirmPassword)
    EditText edtConfirmPassword;

    @BindView(R.id.btn_reset_password)
    TextView btnResetPassword;

    @BindView(R.id.lbl_pass_length)
    TextView lblPasswordLength;

    @BindView(R.id.lbl_pass_number)
    TextView lblPasswordNumber;

    @BindView(R.id.lbl_pass_symbol)
    TextView lblPasswordSymbol;

    @BindView(R.id.lbl_pass_alphabets)
    TextView lblPasswordAlphabets;

    @BindView(R.id.til_new_password)
    TextInputLayout tilPassword;

    @BindView(R.id.til_confirm_password)
    TextInputLayout tilConfirmPassword;

    @BindView(R.id.progressBar)
    LinearLayout progressBar;

    /**
     * Used by doUpdatePassword, the AsyncHttpResponseHandler path; the button click goes through
     * Retrofit instead.
     */
    NewLoginManager loginManager;

    /**
     * Account name and current password from the launching intent; both go into every update
     * payload and are null if the caller left out the extras.
     */
    private String password, username;

    /**
     * Each flag records whether its field currently shows plain text; the touch listeners flip it
     * together with the transformation method and the eye icon.
     */
    private boolean isShowClickedPassword;
    private boolean isShowClickedConfirmPassword;

    ActionBar actionBar;

    /**
     * Rule results for the new-password field, written only by its TextWatcher and read by the
     * confirm-field listeners and the button checks; all start false, so no rule counts as met
     * until the first edit.
     */
    private boolean isLengthOk, isUpperCaseOk, isLowerCaseOk, isNumberOk, isSymbolOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);

        // Must come after setContentView and before the listener setup below, because the
        // @BindView fields stay null until it runs.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();

        // Read once here; the click handler copies these values into the payload at click time.
        username = getIntent().getStringExtra(Constants.USERNAME);
        password = getIntent().getStringExtra(Constants.PASSWORD);

        loginManager = new NewLoginManager();

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Re-evaluates every rule from the whole current text, not just the changed range, so
            // each flag always describes the full field. A passing rule turns its label green with
            // a check icon padded 4dp, and a failing rule restores the default colour and removes
            // the icon.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (validateLength(edtPassword.getText().toString())){
                    isLengthOk = true;
                    lblPasswordLength.setTextColor(getResources().getColor(R.color.tree_green_two));
                    // Relative compound drawables need API 17, so older devices get only the
                    // colour change.
                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        lblPasswordLength.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
                        lblPasswordLength.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this,4));
                    }
                } else {
                    isLengthOk = false;
                    lblPasswordLength.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        lblPasswordLength.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        lblPasswordLength.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this,0));
                    }
                }

                if (validateSymbols(edtPassword.getText().toString())){
                    isSymbolOK = true;
                    lblPasswordSymbol.setTextColor(getResources().getColor(R.color.tree_green_two));
                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        lblPasswordSymbol.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
                        lblPasswordSymbol.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this,4));
                    }
                } else {
                    isSymbolOK = false;
                    lblPasswordSymbol.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        lblPasswordSymbol.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        lblPasswordSymbol.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this,0));
                    }
                }

                if (validateNumber(edtPassword.getText().toString())){
                    isNumberOk = true;
                    lblPasswordNumber.setTextColor(getResources().getColor(R.color.tree_green_two));
                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        lblPasswordNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
                        lblPasswordNumber.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this,4));
                    }
                } else {
                    isNumberOk = false;
                    lblPasswordNumber.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        lblPasswordNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        lblPasswordNumber.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this,0));
                    }
                }

                // This branch sees isLowerCaseOk from the previous keystroke, but the lower-case
                // branch right after settles the shared label. For example, "aB" ends with both
                // flags true and a green label, while "AB" leaves the lower flag false and the
                // label grey.
                if (validateUpperCase(edtPassword.getText().toString())){
                    isUpperCaseOk = true;
                    if (isUpperCaseOk && isLowerCaseOk) {
                        lblPasswordAlphabets.setTextColor(getResources().getColor(R.color.tree_green_two));
                        if (Build.VERSION.SDK_INT >= 17) {
                            lblPasswordAlphabets.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
                            lblPasswordAlphabets.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this, 4));
                        }
                    }
                } else {
                    isUpperCaseOk = false;
                    lblPasswordAlphabets.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                    if (Build.VERSION.SDK_INT >= 17) {
                        lblPasswordAlphabets.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        lblPasswordAlphabets.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this, 0));
                    }
                }

                // Second half of the shared mixed-case label: it turns green only when both case
                // flags hold, and either failing branch resets it to grey.
                if (validateLowerCase(edtPassword.getText().toString())){
                    isLowerCaseOk = true;
                    if (isLowerCaseOk && isUpperCaseOk) {
                        lblPasswordAlphabets.setTextColor(getResources().getColor(R.color.tree_green_two));
                        if (Build.VERSION.SDK_INT >= 17) {
                            lblPasswordAlphabets.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
                            lblPasswordAlphabets.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this, 4));
                        }
                    }
                } else {
                    isLowerCaseOk = false;
                    lblPasswordAlphabets.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                    if (Build.VERSION.SDK_INT >= 17) {
                        lblPasswordAlphabets.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        lblPasswordAlphabets.setCompoundDrawablePadding(CANUtilities.convertDPToPixel(ResetPasswordActivity.this, 0));
                    }
                }

                // Needs all five rules plus an exact, case-sensitive match with the confirm field,
                // so editing this field after the confirm field is filled disables the button
                // again once the two texts differ.
                btnResetPassword.setEnabled(isLengthOk && isSymbolOK && isNumberOk && isLowerCaseOk && isUpperCaseOk
                        && edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtPassword.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                final int DRAWABLE_RIGHT = 2;
                // Only a finger lift counts. The tap is taken as hitting the eye icon when its
                // screen X lies within the icon's width of the field's right edge. Returning true
                // then consumes the tap, while any other touch returns false so normal editing
                // goes on.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Tap on the right-hand icon toggles password visibility
                    if(event.getRawX() >= (edtPassword.getRight() - edtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        // A null transformation shows plain text and swaps in the hide icon;
                        // restoring PasswordTransformationMethod masks the text and shows the show
                        // icon.
                        if(!isShowClickedPassword) {
                            edtPassword.setTransformationMethod(null);
                            isShowClickedPassword = true;
                            if (Build.VERSION.SDK_INT >= 17) {
                                edtPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_hide, 0);
                            }
                        } else {
                            edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                            isShowClickedPassword = false;
                            if (Build.VERSION.SDK_INT >= 17) {
                                edtPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_show, 0);
                            }
                        }

                        return true;
                    }
                }
                return false;
            }
        });

        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Empty or whitespace-only text sets an error, and any other text clears it;
                // handled stays false, so the keyboard's default Next behaviour still moves focus.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (edtPassword.getText().toString().trim().equalsIgnoreCase("")) {
                        tilPassword.setError("Password should not be empty.");
                    } else {
                        tilPassword.setError(null);
                        if (isLengthOk && isSymbolOK && isNumberOk && isLowerCaseOk && isUpperCaseOk){
                        }
                    }
                }

                return handled;
            }
        });

        edtConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // On Done, each reason for a disabled button gets its own message: an empty
                // confirm field, a new password that fails any rule, or a mismatch. A valid match
                // enables the button and clears both errors.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (edtConfirmPassword.getText().toString().trim().equalsIgnoreCase("")) {
                        btnResetPassword.setEnabled(false);
                        tilConfirmPassword.setError("Confirm Password should not be empty.");
                    } else {
                        if (isLengthOk && isSymbolOK && isNumberOk && isLowerCaseOk && isUpperCaseOk){
                            tilPassword.setError(null);
                            if (edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())){
                                btnResetPassword.setEnabled(true);
                                tilConfirmPassword.setError(null);
                            } else {
                                btnResetPassword.setEnabled(false);
                                tilConfirmPassword.setError("Passwords does not match. Please retype.");
                            }
                        } else {
                            btnResetPassword.setEnabled(false);
                            tilPassword.setError("Passwords do not meet all requirements.");
                        }

                    }
                }

                return handled;
            }
        });

        edtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Works like the Done handler but sets no new error text. It clears the
                // new-password error whenever every rule passes and the confirm error only on a
                // match.
                if (edtConfirmPassword.getText().toString().trim().equalsIgnoreCase("")) {
                    btnResetPassword.setEnabled(false);
                } else {
                    if (isLengthOk && isSymbolOK && isNumberOk && isLowerCaseOk && isUpperCaseOk){
                        tilPassword.setError(null);
                        if (edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())){
                            btnResetPassword.setEnabled(true);
                            tilConfirmPassword.setError(null);
                        } else {
                            btnResetPassword.setEnabled(false);
                        }
                    } else {
                        btnResetPassword.setEnabled(false);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same visibility toggle as the new-password field, with its own flag so each field is
        // shown or masked on its own.
        edtConfirmPassword.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Tap on the right-hand icon toggles password visibility
                    if(event.getRawX() >= (edtConfirmPassword.getRight() - edtConfirmPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        if(!isShowClickedConfirmPassword) {
                            edtConfirmPassword.setTransformationMethod(null);
                            isShowClickedConfirmPassword = true;
                            if (Build.VERSION.SDK_INT >= 17) {
                                edtConfirmPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_hide, 0);
                            }
                        } else {
                            edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                            isShowClickedConfirmPassword = false;
                            if (Build.VERSION.SDK_INT >= 17) {
                                edtConfirmPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_show, 0);
                            }
                        }

                        return true;
                    }
                }
                return false;
            }
        });

        // Each click builds a fresh Retrofit client and service and starts a new NetworkCall; the
        // payload is read at click time, so it carries the confirm field's current text.
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RetrofitBuilder retrofitBuilder = new RetrofitBuilder(getApplicationContext());
                LoginService service = retrofitBuilder.getRetrofit().create(LoginService.class);
                Call<Login> call = service.updatePassword(createJSONForRequestWithRetrofit());
                new NetworkCall().execute(call);
            }
        });
    }

    /**
     * Six or more chars; '.' excludes line terminators, so text containing a newline fails. For
     * example, "abc12" (5) fails and "abc123" passes.
     */
    private boolean validateLength(String password) {
        String validationPattern = "^.{6,}$";
        return Pattern.compile(validationPattern).matcher(password).matches();
    }

    /**
     * String.matches needs the whole text to fit the pattern; the leading and trailing .* let the
     * required symbol sit anywhere.
     */
    private boolean validateSymbols(String password){
        String validationPattern = ".*[+&*/[$-/:-?{-~!\"^_`\\[\\]]/].*";
        return password.matches(validationPattern);
    }

    /**
     * One ASCII digit anywhere is enough, e.g. "abc1" passes.
     */
    private boolean validateNumber(String password) {
        String validationPattern = ".*[0-9].*";
        return password.matches(validationPattern);
    }

    /**
     * Only ASCII A-Z counts, so an accented capital such as "É" alone does not meet this rule.
     */
    private boolean validateUpperCase(String password) {
        String validationPattern = ".*[A-Z].*";
        return password.matches(validationPattern);
    }

    /**
     * Only ASCII a-z counts; the result combines with validateUpperCase for the single mixed-case
     * label.
     */
    private boolean validateLowerCase(String password) {
        String validationPattern = ".*[a-z].*";
        return password.matches(validationPattern);
    }

    /**
     * Sends the Gson JSON string through NewLoginManager and parses the reply as a Login. A
     * non-success status or a failed request is recorded with storeErrorInDatabase rather than
     * shown to the user, and a success status opens the same dialog as the Retrofit path.
     */
    private void doUpdatePassword() {
        progressBar.setVisibility(View.VISIBLE);
        String jsonPayload = createJSONForRequest();

        loginManager.doUpdatePassword(getApplicationContext(), jsonPayload, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset before Gson maps it to Login.
                String rawJson = new String(responseBody);
                Gson gson = new Gson();
                Login resetPasswordReturn = gson.fromJson(rawJson, Login.class);

                if (resetPasswordReturn != null){
                    progressBar.setVisibility(View.GONE);
                    if (resetPasswordReturn.getStatus().equalsIgnoreCase(getString(R.string.status_success))){
                        displayMessage(ResetPasswordActivity.this, "Reset Password was successful.");
                    } else {
                        CANUtilities.storeErrorInDatabase(ResetPasswordActivity.this, "9.1", "Extract string resource failed",
                                "", "", "Reset password", "Error");
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                CANUtilities.storeErrorInDatabase(ResetPasswordActivity.this, "9", "Extract string resource failed",
                        "", "", "Reset password", "Error");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The new password is taken from the confirm field, which the button rules require to equal
     * the new-password field before enabling.
     */
    private String createJSONForRequest(){
        UpdatePasswordPayload payload = new UpdatePasswordPayload();
        payload.username = username;
        payload.password = password;
        payload.newpassword = edtConfirmPassword.getText().toString();

        Gson gson = new Gson();

        return gson.toJson(payload);
    }

    /**
     * Same three fields as createJSONForRequest, but returned as an object so Retrofit serializes
     * it as the request body.
     */
    private UpdatePasswordPayload createJSONForRequestWithRetrofit(){
        UpdatePasswordPayload payload = new UpdatePasswordPayload();
        payload.username = username;
        payload.password = password;
        payload.newpassword = edtConfirmPassword.getText().toString();

        return payload;
    }

    /**
     * Shows a title-less dialog on a transparent background with the given message. Its OK image
     * starts SignUpActivity, dismisses the dialog and finishes this activity, so the reset screen
     * does not stay on the back stack.
     */
    public void displayMessage(Context context, String message){
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The no-title feature has to be requested before setContentView adds content, or Android
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");
        dialog.show();

        TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
        final ImageView okImgBtn = (ImageView) dialog.findViewById(R.id.ok);

        messageTextView.setText(message);

        okImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resetPasswordSuccess = new Intent(getApplicationContext(), SignUpActivity.class);
                startActivity(resetPasswordSuccess);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Runs one Retrofit Call off the main thread. onPreExecute shows the progress overlay,
     * doInBackground executes the call synchronously, and onPostExecute, back on the main thread,
     * hides the overlay and reports the outcome. Only params[0] is used.
     */
    private class NetworkCall extends AsyncTask<Call, Void, Login> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Login doInBackground(Call[] params) {
            Call call = params[0];

            try {
                // execute() blocks this worker thread until the response arrives; an IOException
                // from network failure maps to null, the same as an HTTP error.
                Response response = call.execute();

                Log.i("Reset ", call.request().url().toString());

                // A 2xx response yields the deserialized Login body. Anything else logs the error
                // body and message and returns null, which onPostExecute treats as failure.
                if (response.isSuccessful()){
                    Login resetPasswordReturn = (Login) response.body();
                    return resetPasswordReturn;
                } else {
                    Log.i("Reset ", response.errorBody().string() + " " + response.message());
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Login resetPasswordReturn) {
            super.onPostExecute(resetPasswordReturn);
            progressBar.setVisibility(View.GONE);
            // A null result and a status other than R.string.status_success (compared ignoring
            // case) both show the same failure message; only the success status opens the dialog
            // that moves on to SignUpActivity.
            if (resetPasswordReturn != null){
                if (resetPasswordReturn.getStatus().equalsIgnoreCase(getString(R.string.status_success))){
                    displayMessage(ResetPasswordActivity.this, "Reset Password was successful.");
                } else {
                    CANUtilities.displayMessage(ResetPasswordActivity.this, "Reset Password failed.");
                }

            } else {
                CANUtilities.displayMessage(ResetPasswordActivity.this, "Reset Password failed.");
            }
        }
    }
}
