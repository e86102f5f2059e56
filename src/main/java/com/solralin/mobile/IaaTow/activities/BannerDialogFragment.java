/*
 * Shows a maintenance notice for the tow app and, when the driver taps OK, signs them out.
 * onCreateView reads a TowBanner stored as JSON under P_BANNER in BANNER_PREFS. If one is found,
 * it loads the saved login values into fields, builds an AlertDialog whose text depends on
 * showLoginMsg, and wires the OK button. Online, the button marks logout in loginPrefs, clears the
 * saved category ids, sends an availability update through Retrofit and restarts at SignUpActivity
 * on a fresh task; offline, it only shows a popup. updateAvailabilityWithRetrofit and
 * createPojoForDriverAvailability read the userId, username and password fields, so they depend on
 * onCreateView having set them first.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.DashboardService;
import com.solralin.mobile.IaaTow.models.DriverAvailability;
import com.solralin.mobile.IaaTow.models.TowBanner;
import com.solralin.mobile.IaaTow.models.UpdateDriverAvailabilityInfoPost;
import com.solralin.mobile.IaaTow.models.UpdateDriverAvailabilityPost;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BannerDialogFragment extends DialogFragment {
    /**
     * Chooses the alert text: true shows the banner's login message, false its general banner
     * message.
     */
    Boolean showLoginMsg = false;
    SharedPreferences loginPreferences;
    String userId,usernameString,passwordString;
    /**
     * The attached activity, captured in onCreateView and reused by the click handlers, the popup
     * and the network call.
     */
    Context context;

    public BannerDialogFragment() {
    }

    public BannerDialogFragment(Boolean showLoginMsg) {
        this.showLoginMsg = false;
        this.showLoginMsg = showLoginMsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes this fragment dialog's own frame; the notice the driver sees is
        // the separate AlertDialog built in onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.NoShadowDialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_banner_show, container, false);
        context = getActivity();
        SharedPreferences prefs = context.getSharedPreferences("BANNER_PREFS", Activity.MODE_PRIVATE);

        TowBanner towObj = new Gson().fromJson(prefs.getString("P_BANNER", ""), TowBanner.class);

        // Without a stored banner the fragment just returns its inflated layout and shows no
        // alert.
        if(towObj!=null) {
            // get the login prefs
            loginPreferences = context.getSharedPreferences("loginPrefs", Activity.MODE_PRIVATE);
            // These three values feed the request body; if any is missing or empty,
            // updateAvailabilityWithRetrofit sends nothing.
            userId = loginPreferences.getString("userId",null);
            usernameString = loginPreferences.getString("login",null);
            passwordString = loginPreferences.getString("password",null);

            // show warning pop up for sign out of TOW APP
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Tow App Under Maintenance");

            if(showLoginMsg) {
                alertDialog.setMessage(towObj.getLogin_message());
            } else {
                alertDialog.setMessage(towObj.getBannerMessage());
            }
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, int which) {
                            // The alert is dismissed before the connectivity check, so it closes
                            // in both the online and the offline branch.
                            dialogInterface.dismiss();
                            // signout
                            if (CANUtilities.isOnline(context)) {
                                SharedPreferences.Editor prefsEditor = loginPreferences.edit();
                                prefsEditor.putBoolean("logout", true);
                                // reset the category
                                prefsEditor.putInt("cat-event-id", 0);
                                prefsEditor.putInt("cat-branch-number", 0);
                                prefsEditor.putInt("cat-tower-id", 0);
                                // commit writes synchronously, so the logout flag and cleared
                                // category ids are stored before the sign-in screen starts.
                                prefsEditor.commit();
                                // The request is enqueued asynchronously, so the screen switch
                                // below does not wait for its result.
                                updateAvailabilityWithRetrofit();
                                Intent signIn = new Intent(context, SignUpActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes the current activity
                                // stack, so Back cannot return to the signed-in screens.
                                signIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(signIn);
                            } else if(!CANUtilities.isOnline(context)) {
                                // offline: tell the user that signing out needs a connection
                                final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
                                // A transparent window background and no title let the
                                // can_popup_alert_ok layout draw the whole popup itself.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                dialog.setContentView(R.layout.can_popup_alert_ok);
                                dialog.setTitle("");
                                dialog.show();
                                TextView message = (TextView) dialog.findViewById(R.id.message);
                                ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                                // In this branch no logout state is written; the user only learns
                                // that signing out needs a connection.
                                message.setText(getString(R.string.offlinemode_off_logout));
                                ok.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    });
            alertDialog.show();
        }
        return v;
    }

    private void updateAvailabilityWithRetrofit() {
        // All three stored values must be non-empty; otherwise no preference is written and no
        // request is sent.
        if(!TextUtils.isEmpty(usernameString) && !TextUtils.isEmpty(passwordString) && !TextUtils.isEmpty(userId)) {

            SharedPreferences.Editor lastAvilPrefs = loginPreferences.edit();
            // driverAvailable is stored locally as true before the request is made, whatever the
            // server later answers.
            lastAvilPrefs.putBoolean("driverAvailable", true);
            lastAvilPrefs.commit(); //commit changes

            // The constructor runs only for its effect with this context before the static
            // getRetrofit call; the new instance is not kept.
            new RetrofitBuilder(context);
            Retrofit client = RetrofitBuilder.getRetrofit();
            DashboardService service = client.create(DashboardService.class);
            Call<DriverAvailability> call = service.doUpdateAvailability(createPojoForDriverAvailability());
            call.enqueue(new Callback<DriverAvailability>() {
                @Override
                public void onResponse(Call<DriverAvailability> call, Response<DriverAvailability> response) {
                    // The request URL is logged on every response, whether it succeeded or not.
                    Log.e("Settings", call.request().url().toString());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body() != null) {
                                String result = response.body().getResult();
                                // Only the exact text Success counts as success; both outcomes are
                                // just logged, with no retry or message to the user.
                                if (result.equals("Success")) {
                                    Log.e("Success ", result);
                                } else {
                                    Log.e("Success not ", result);
                                }
                            }
                        }
                    } else {
                        Log.i("Settings", "updateAvailability() not done");
                    }
                }

                @Override
                public void onFailure(Call<DriverAvailability> call, Throwable t) {
                    // Network or conversion failures are only logged.
                    Log.i("Settings", "updateAvailability()" + t.getLocalizedMessage());
                }
            });

        }
    }

    /**
     * Builds the request body from the credentials and user id set in onCreateView, placing them
     * in the params slot of the outer post object.
     */
    private UpdateDriverAvailabilityInfoPost createPojoForDriverAvailability() {
        UpdateDriverAvailabilityInfoPost updateAvailinfoPost = new UpdateDriverAvailabilityInfoPost();
        UpdateDriverAvailabilityPost params = new UpdateDriverAvailabilityPost();

        params.setUsername(usernameString);
        params.setPassword(passwordString);
        params.setNuser_id(userId);

        // The availability flag is sent as the string 0.
        params.setIsDriverAvailable("0");

        updateAvailinfoPost.params = params;

        return updateAvailinfoPost;
    }

}
