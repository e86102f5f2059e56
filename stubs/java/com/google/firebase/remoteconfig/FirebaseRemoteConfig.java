/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config),
 * because that artifact is not served here and Firebase's servers are out of reach. Defaults come from the
 * app's defaults XML (<defaultsMap><entry><key/><value/></entry>); fetches are plain HTTP GETs, on a
 * background thread, of the URL in the string resource "remote_config_url", which answers with a JSON
 * object {name: value}. A fetch within the minimum fetch interval of the last successful one keeps the
 * values fetched then. Values are held in memory only.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    /** The values of the last successful fetch, and whether activate() has made them active yet. */
    private Map<String, String> fetched;
    private boolean fetchedActivated;
    /** SystemClock.elapsedRealtime() of the last successful fetch, -1 before the first. */
    private long lastFetchTime = -1;

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    /** One instance per default FirebaseApp. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        XmlResourceParser parser = app.getApplicationContext().getResources().getXml(resourceId);
        Map<String, String> values = new HashMap<>();
        try {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = "";
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value);
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults.putAll(values);
        }
        return Tasks.forResult(null);
    }

    /**
     * Fetches (or, within the minimum fetch interval, keeps the last fetched values) and activates, off the
     * main thread. The task's result is what activate() answers.
     */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch();
                    source.setResult(activateFetched());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }, "FirebaseRemoteConfig fetch").start();
        return source.getTask();
    }

    /** Makes the last fetched values active: true if it did, false if they were already active. */
    public Task<Boolean> activate() {
        return Tasks.forResult(activateFetched());
    }

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    private synchronized boolean activateFetched() {
        if (fetched == null || fetchedActivated) {
            return false;
        }
        active = fetched;
        fetchedActivated = true;
        return true;
    }

    private void fetch() throws IOException, JSONException {
        long timeoutSeconds;
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            if (lastFetchTime >= 0 && now - lastFetchTime < settings.getMinimumFetchIntervalInSeconds() * 1000) {
                return;
            }
            timeoutSeconds = settings.getFetchTimeoutInSeconds();
        }
        Context context = app.getApplicationContext();
        String url = context.getString(context.getResources()
                .getIdentifier("remote_config_url", "string", context.getPackageName()));

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout((int) (timeoutSeconds * 1000));
        connection.setReadTimeout((int) (timeoutSeconds * 1000));
        String body;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote config fetch failed: HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body = bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }

        JSONObject json = new JSONObject(body);
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, json.getString(key));
        }
        synchronized (this) {
            fetched = values;
            fetchedActivated = false;
            lastFetchTime = SystemClock.elapsedRealtime();
        }
    }
}
