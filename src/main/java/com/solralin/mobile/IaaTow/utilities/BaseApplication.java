/*
 * Sets up process-wide state at app start: Joda-Time, Firebase Remote Config, a connectivity
 * receiver on newer Android, and a one-time removal of a cached file. fetchBanners reads Remote
 * Config, stores the banner JSON in preferences, parses it into the static showDialog flag and
 * passes the flag to an optional listener. showDialogFragment later uses up that flag to show the
 * banner dialog. fetchBanners does nothing until onCreate has created the Remote Config instance,
 * so it has to run after application start.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.app.Application;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.activities.BannerDialogFragment;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.models.TowBanner;
import com.solralin.mobile.IaaTow.receivers.NetworkReceiver;

import java.io.File;

import net.danlew.android.joda.JodaTimeAndroid;

public class BaseApplication extends Application {

	/**
	 * One flag for the whole app, not one per activity; only activityResumed and activityPaused
	 * change it.
	 */
	private static boolean activityVisible;
	/**
	 * Set in initializeRemoteConfig. It stays null if that step throws, and then every
	 * fetchBanners call returns at once.
	 */
	private static FirebaseRemoteConfig firebaseRemoteConfig;
	private FirebaseRemoteConfigSettings remoteConfigSettings;
	/**
	 * Each fetch result writes this, and showDialogFragment clears it when it shows the dialog.
	 */
	public static boolean showDialog = false;
	/**
	 * Applies only until the first successful fetch, which replaces the interval with zero.
	 */
	public static final int FETCH_INTERVAL_IN_SECONDS = 60;

	@Override
	public void onCreate() {
        super.onCreate();

        // Initialize Joda-Time library
        JodaTimeAndroid.init(this);

        // Remote config errors are logged and swallowed so the rest of start-up still runs.
        try {
            // Remote config
            initializeRemoteConfig();
        } catch (Exception e){
            Log.d("RemoteConfig", e.getMessage());
        }

        // The receiver is registered at runtime only on API 23 and above; this code registers none
        // on older versions.
        if (Build.VERSION.SDK_INT >= 23) {
            RegisterNetworkReceiver();
        }

        // Delete the cached ZoomTables.data file once
        SharedPreferences prefs = getSharedPreferences("google_bug_154855417", MODE_PRIVATE);
        // The marker makes the deletion run once per install, and clearing app data repeats it.
        // delete() on a missing file just returns false.
        if (!prefs.contains("fixed")) {
            File f = new File(getFilesDir(), "ZoomTables.data");
            f.delete();
            prefs.edit().putBoolean("fixed", true).apply();
        }
	}

	/**
	 * Register the network receiver for Android 6.0 above
	 */
	private void RegisterNetworkReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver receiver = new NetworkReceiver();
        registerReceiver(receiver, filter);
    }

	public static boolean isActivityVisible() {
	    return activityVisible;
	}

	public static void activityResumed() {
	    activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}

    /**
     * Initializing firebase remote config.
     */
    private void initializeRemoteConfig(){
        // The default FirebaseApp is initialized before getInstance, which needs it.
        FirebaseApp.initializeApp(this);

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(FETCH_INTERVAL_IN_SECONDS)
                .build();
        // Settings and defaults are applied asynchronously; the fetch below starts without waiting
        // for them.
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        //Fetch data from remote config by app initialization.
        fetchBanners(getApplicationContext(), null);
    }


	/**
	 * Fetches the banners from remote config.
	 */
	public static void fetchBanners(Context context, final FetchBannerListner listner){

		// Covers calls made before onCreate set up Remote Config, or after it failed. The listener
		// is not called here.
		if(firebaseRemoteConfig == null)
            return;

        // The key is the tow_banner string resource formatted with hbc_prod as its argument.
        final String param_name = context.getString(R.string.tow_banner, "hbc_prod");

        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // Reset first, so a failed fetch or an empty banner reports false to the
                        // listener.
                        showDialog = false;
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            try {
                                Log.d(context.getApplicationContext() + " remote config ", " Remote Config params updated: " + updated + " param name >>" + param_name +
                                        " getMinimumFetchIntervalInSeconds >>" + firebaseRemoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds() +
                                        " getFetchTimeoutInSeconds >>" + firebaseRemoteConfig.getInfo().getConfigSettings().getFetchTimeoutInSeconds() );

                                String banner = firebaseRemoteConfig.getString(param_name);
                                Log.d("remote config", "remote config posted from class: " + banner );

                                /*Saving the banner json in shared preferences*/
								context.getApplicationContext()
										.getSharedPreferences("BANNER_PREFS", MODE_PRIVATE)
										.edit()
										.putString("P_BANNER", banner)
										.apply();

                                showDialog = false;
                                // Remote Config returns an empty string for an unknown key, so
                                // only a non-empty banner JSON can set showDialog from its
                                // show_banner value.
                                if(banner != null && !TextUtils.isEmpty(banner))
								{
									Gson gson = new Gson();
									TowBanner towBanner = gson.fromJson(banner, TowBanner.class);
									showDialog = towBanner.getShow_banner();
								}

                                firebaseRemoteConfig.activate();

                                //Reset the minimum fetch interval to zero
                                FirebaseRemoteConfigSettings updateRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                                        .setMinimumFetchIntervalInSeconds(0)
                                        .build();
                                // After one successful fetch the minimum interval drops to zero,
                                // so later calls go to the server each time instead of reusing a
                                // result less than 60 seconds old.
                                firebaseRemoteConfig.setConfigSettingsAsync(updateRemoteConfigSettings);

                                if(listner != null) {
                                    listner.fetchCompleted(showDialog);
                                }

                            } catch (Exception ex){
                                // An error thrown after parsing can leave showDialog already true.
                                // The listener still gets whatever value it holds.
                                Log.d("remote config exception", ex.getMessage() + " cause " + ex.getCause());
                                if(listner != null)
                                    listner.fetchCompleted(showDialog);
                            }
                        } else {
                            // Here the listener gets false, set at the top of onComplete.
                            Log.d(" remote config ", " remote config fetch failed.");
                            if(listner != null)
                                listner.fetchCompleted(showDialog);
                        }
                    }
                });
	}

    /**
     * Reads and clears showDialog, so two calls after one positive fetch show the dialog once.
     * isAfterLogin is passed to the dialog unchanged.
     */
    public static void showDialogFragment(FragmentManager fm, Boolean isAfterLogin)
    {
        if(showDialog)
        {
            showDialog = false;
            BannerDialogFragment dialogFragment = new BannerDialogFragment(isAfterLogin);
            dialogFragment.show(fm, "transparent_dialog");
        }
    }
}
