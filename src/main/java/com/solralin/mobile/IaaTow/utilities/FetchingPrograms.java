/*
 * Determines whether the logged-in user has the tow-app and remote CR programs and reports both
 * flags to a Handler as booleans. When online, run asks ProgramsService with the stored user id
 * and posts the answer. If a user id is stored, it also replaces that user's row in the local
 * Database with 1/0 flags. When offline, it reads those saved rows and posts the flags found
 * there. The database is opened and closed around each use, and the message is sent only after the
 * database step finishes.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.ProgramsService;
import com.solralin.mobile.IaaTow.models.ProgramInfo;
import com.solralin.mobile.IaaTow.models.ProgramInfoPost;
import com.solralin.mobile.IaaTow.models.ProgramPost;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FetchingPrograms implements Runnable{

    String TAG = FetchingPrograms.class.getSimpleName();
    Handler handler;
    Context context;
    SharedPreferences loginPreferences;
    /**
     * Created once in the constructor, then opened and closed inside run on each path that uses
     * it.
     */
    Database db;

    public FetchingPrograms(Context context,Handler handler)
    {
        this.context = context;
        this.handler = handler;
        db = new Database(context);
    }

    @Override
    public void run() {
        // Covers the whole offline path and only the setup of the online path. The enqueued
        // callback runs later, outside this try.
        try {

            // check connection
            if(CANUtilities.isOnline(context)) {

                RetrofitBuilder builder = new RetrofitBuilder(context);
                Retrofit retroClient = builder.getRetrofit();

                // initiate the call
                ProgramsService service = retroClient.create(ProgramsService.class);
                Call <ProgramInfo> call = service.getPrograms(this.createPojoMethodParams());

                call.enqueue(new Callback<ProgramInfo>() {
                    @Override
                    public void onResponse(Call<ProgramInfo> call, Response<ProgramInfo> response) {
                        Log.i(TAG, call.request().url().toString());
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ProgramInfo programInfo = response.body();
                                if(programInfo!= null)
                                {
                                    Message msg = handler.obtainMessage();
                                    Bundle bundle = new Bundle();

                                    // A null flag from the service is posted as false, so this
                                    // path always fills both keys.
                                    bundle.putBoolean(Constants.HAS_ACCESS_TOW_PROGRAM, (programInfo.getHasAccessToTowApp()!=null ? programInfo.getHasAccessToTowApp() : false));
                                    bundle.putBoolean(Constants.HAS_ACCESS_REMOTE_CR_PROGRAM, (programInfo.getHasAccessToRemoteCR()!=null ? programInfo.getHasAccessToRemoteCR() : false));

                                    msg.setData(bundle);

                                    // Without a stored user id the local table is left unchanged,
                                    // but the message is still sent below.
                                    loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
                                    String USER_ID = loginPreferences.getString("userId", null);

                                    if(USER_ID!= null)
                                    {
                                        Integer towAppProgramOn = 0;
                                        Integer remoteCRProgramOn = 0;

                                        // Flags are stored as integers: true becomes 1, and false
                                        // or null stays 0.
                                        if(programInfo.getHasAccessToTowApp()!=null && programInfo.getHasAccessToTowApp())
                                            towAppProgramOn = 1;

                                        if(programInfo.getHasAccessToRemoteCR()!=null && programInfo.getHasAccessToRemoteCR())
                                            remoteCRProgramOn = 1;

                                        // Deleting the user's rows before inserting keeps one row
                                        // per user. Integer.parseInt needs the stored id to be
                                        // numeric text.
                                        db.open();
                                        // delete existing programs
                                        Integer nUserId = Integer.parseInt(USER_ID);
                                        db.deleteProgramsAll(nUserId);

                                        // insert new ones
                                        db.insertProgram(nUserId,towAppProgramOn,remoteCRProgramOn);
                                        db.close();
                                    }
                                    // Sent after the database write, so the receiver gets the
                                    // message once the table has been updated.
                                    handler.sendMessage(msg);
                                }
                            }
                        } else {
                            // A successful response with a null body posts nothing and logs
                            // nothing.
                            Log.e(TAG, "Programs not available");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProgramInfo> call, Throwable t) {
                        if (t.getLocalizedMessage() != null)
                            Log.e(TAG, t.getLocalizedMessage());
                    }
                });
            }
            else
            {
                // Offline, the flags come from the rows saved by the last successful online fetch
                // for this user.
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();

               loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
               String USER_ID = loginPreferences.getString("userId", null);

               db.open();
                Cursor cursor = null;
                try {
                // A null or non-numeric user id makes parseInt throw. The finally block still
                // closes the database, the outer catch prints the exception, and no message is
                // sent.
                cursor = db.getPrograms(Integer.parseInt(USER_ID));
                if (cursor.moveToFirst()) {
                    // Each row writes the same two keys, so with several rows the last one wins.
                    // With no rows the bundle stays empty. A stored 1 maps to true and any other
                    // value to false.
                    do {
                        Integer towAppProgramOn = cursor.getInt(cursor.getColumnIndex("towAppProgramOn"));
                        Integer remoteCRProgramOn = cursor.getInt(cursor.getColumnIndex("remoteCRProgramOn"));


                        bundle.putBoolean(Constants.HAS_ACCESS_TOW_PROGRAM, (towAppProgramOn == 1 ? true : false));
                        bundle.putBoolean(Constants.HAS_ACCESS_REMOTE_CR_PROGRAM, (remoteCRProgramOn ==1 ? true : false));

                    } while (cursor.moveToNext());
                }

                } finally {
                    if (cursor != null)
                        cursor.close();
                    db.close();
                }

                msg.setData(bundle);

                handler.sendMessage(msg);

                // The log line is written after the cached flags have already been posted.
                Log.e(TAG, "Sync error due to no internet");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Create Program Info for the Request
     * @return ProgramInfoPost
     */
    private ProgramInfoPost createPojoMethodParams()
    {
        // Wraps the stored user id, which may be null, in a ProgramPost under the request's params
        // field, and logs its Gson JSON form before returning it.
        this.loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);

        String USER_ID = loginPreferences.getString("userId", null);
        ProgramInfoPost request = new ProgramInfoPost();
        request.params = new ProgramPost();
        request.params.setNuser_id(USER_ID);

        Gson gson = new Gson();
        Log.i(TAG,gson.toJson(request));
        return request;
    }
}
