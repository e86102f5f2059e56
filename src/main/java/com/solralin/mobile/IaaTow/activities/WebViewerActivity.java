/*
 * Opens the "url" extra in a JavaScript-enabled WebView after a background connectivity check. It
 * signs the user out when the screen resumes PrefUtil.oneDay or more after it last stopped. The
 * check runs off the UI thread and posts either the page load or an error toast back through a
 * Handler, because WebView and Toast calls belong on the main thread. onStop records the stop time
 * that activeStatus compares against in onResume.
 */
package com.solralin.mobile.IaaTow.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.uicontrols.MyWebViewClient;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.PrefUtil;

import java.util.Calendar;

public class WebViewerActivity extends Activity{
    String url;
    Context context;
    Handler handler;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_web_viewer);
        context = this;
        BaseApplication.showDialogFragment(getFragmentManager(),false);
        // Created in onCreate, so it is bound to the main looper and its posted runnables run on
        // the UI thread.
        handler = new Handler();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        final WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Thread doWork = new Thread(new Runnable() {

            public void run() {
                try {

                    if (CANUtilities.isOnline(context)) {
                        // WebView may only be used on the UI thread
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,"Wifi Error!",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"Connection Error!",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        doWork.start();
    }
    @Override
    protected void onStop() {
        super.onStop();
        PrefUtil.saveTimeWhenStoppedPreference(WebViewerActivity.this,Calendar.getInstance().getTimeInMillis());
    }
    /**
     * Example: a stop at time T followed by a resume at T + PrefUtil.oneDay or later sets the
     * logout preference, opens SignUpActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
     * screen. An earlier resume changes nothing.
     */
    private void activeStatus() {
        Calendar calendar = Calendar.getInstance();
        long millis_current = calendar.getTimeInMillis();
        long millis_stopped = PrefUtil.getTimeWhenStoppedPreference(WebViewerActivity.this);
        if (millis_current >= millis_stopped + PrefUtil.oneDay) {
            PrefUtil.saveLogoutPreference(this,true);
            Intent intent = new Intent(WebViewerActivity.this,SignUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        activeStatus();
    }
}
