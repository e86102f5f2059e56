/*
 * Tells the app's screens whether the device is online and, once a connection is up, pushes
 * locally saved work to the server. onReceive sends a local NETWORK_AVAILABLE_ACTION broadcast for
 * any action it receives. Only for a connectivity change with a connected active network does it
 * start both load sync tasks for the stored user id and call syncTasks. syncTasks opens the local
 * Database, uploads saved dry-run reasons from two tables when they hold rows, uploads paperless
 * data for each SyncStatus row, and closes what it opened.
 */
package com.solralin.mobile.IaaTow.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solralin.mobile.IaaTow.dbmodels.SyncStatusForDB;
import com.solralin.mobile.IaaTow.sync.AutoSyncLoads;
import com.solralin.mobile.IaaTow.sync.AutoSyncLoadsRemoteCR;
import com.solralin.mobile.IaaTow.sync.UploadPaperLessData;
import com.solralin.mobile.IaaTow.sync.UploadSavedDryRunReasons;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Action and extra key of the local broadcast; the boolean extra holds CANUtilities.isOnline
     * at the moment this receiver ran.
     */
    public static final String NETWORK_AVAILABLE_ACTION = "network_availability_status";
    public static final String IS_NETWORK_AVAILABLE = "isNetworkAvailable";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sent before the action check, so listeners hear about every broadcast this receiver
        // gets, not only connectivity changes.
        Intent networkStateIntent = new Intent(NETWORK_AVAILABLE_ACTION);
        networkStateIntent.putExtra(IS_NETWORK_AVAILABLE, CANUtilities.isOnline
                (context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(networkStateIntent);

        if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so going offline triggers no
            // sync.
            if (netInfo != null && netInfo.isConnected()) {
                Log.e("NetworkReceiver", "Connected");
                SharedPreferences preferences = context.getSharedPreferences("loginPrefs",
                        Context.MODE_PRIVATE);
                // Null when no user id was stored; it is passed to both sync tasks unchanged.
                String userId = preferences.getString("userId", null);

                new AutoSyncLoads(context, userId).execute();
                new AutoSyncLoadsRemoteCR(context, userId).execute();
                syncTasks(context);
            }
        }
    }

    private void syncTasks(Context context) {
        Database mDatabase = new Database(context);
        mDatabase.open();
        Cursor cursorSyncStatus = null;
        Cursor cursor = mDatabase.readData("DryRun", null, null);
        // Only the row count is used; this cursor is never iterated here.
        if (cursor.getCount() > 0) {
            UploadSavedDryRunReasons mUploadSavedDryRunReasons = new UploadSavedDryRunReasons(context);
            mUploadSavedDryRunReasons.uploadOfflineSavedDryRun();
        }

        Cursor mCursorRemoteCR = mDatabase.readData
                ("DryRunRemoteCR", null, null);
        if (mCursorRemoteCR.getCount() > 0) {
            UploadSavedDryRunReasons mUploadSavedDryRunReasons = new
                    UploadSavedDryRunReasons(context);
            mUploadSavedDryRunReasons.uploadOfflineSavedDryRunRemoteCR();
        }

        // Each SyncStatus row becomes a SyncStatusForDB whose loadId is uploaded with the flag
        // true. An exception on any row ends the loop and is only printed, so the remaining rows
        // are not uploaded on this pass.
        try {
            cursorSyncStatus = mDatabase.readData("SyncStatus",
                    null, null);
            if (cursorSyncStatus != null) {
                if (cursorSyncStatus.moveToFirst()) {
                    do {
                        SyncStatusForDB loadSyncStatus = new SyncStatusForDB(cursorSyncStatus);
                        UploadPaperLessData upd = new UploadPaperLessData(context);
                        upd.uploadData(loadSyncStatus.loadId, true);
                    } while (cursorSyncStatus.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // All three cursors are closed whether or not the loop threw; the database itself is
            // closed only after this block.
            if (cursorSyncStatus != null) {
                cursorSyncStatus.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            if (mCursorRemoteCR != null) {
                mCursorRemoteCR.close();
            }
        }
        mDatabase.close();
    }
}
