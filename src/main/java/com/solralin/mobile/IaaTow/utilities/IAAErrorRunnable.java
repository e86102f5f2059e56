/*
 * Sends locally stored error records to a remote service in one batch and clears them after the
 * service accepts them. run() reads every row of the "iaaerror" table into an array of IAAError
 * objects. If the array is not empty, it posts the array asynchronously through the Retrofit
 * IAAErrorService. The rows are deleted only when the response is successful, has a body, and its
 * result equals "success"; any other outcome only logs. Each database access opens db and closes
 * it again in a finally block.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.IAAErrorService;
import com.solralin.mobile.IaaTow.models.IAAError;
import com.solralin.mobile.IaaTow.models.IAAErrorResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IAAErrorRunnable implements Runnable {
    private Context context;
    private Database db;
    private String userId;
    private String TAG = "IAAErrorRunnable";

    public IAAErrorRunnable(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        db = new Database(this.context);
    }

    @Override
    public void run() {
        IAAErrorService iaaErrorService = RetrofitBuilder.getRetrofitForAddServ().create(IAAErrorService.class);
        // An empty table gives a zero-length array rather than null, so this length check alone
        // decides whether a request is made.
        if (createIaaErrorRequestBody().length > 0) {
            // enqueue runs the request on a background thread, so both callbacks run after run()
            // has already returned.
            iaaErrorService.postError(createIaaErrorRequestBody()).enqueue(new Callback<IAAErrorResponse>() {
                @Override
                public void onResponse(Call<IAAErrorResponse> call, Response<IAAErrorResponse> response) {
                    Log.e(TAG, call.request().url().toString());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Any other result, an HTTP error or a network failure only logs, and
                            // the rows stay in the table.
                            if (response.body().result.equals("success")) {
                                Log.d(TAG, "onResponse: sent errors to service ");
                                //delete errors from database
                                deleteErrorFromDatabase();
                            } else {
                                Log.d(TAG, "onResponse: sent errors to service with error " + response.body().Status);
                            }
                        }
                    } else {
                        Log.d(TAG, "onResponse: sending errors to service is not successful");
                    }
                }

                @Override
                public void onFailure(Call<IAAErrorResponse> call, Throwable t) {
                    Log.e(TAG, "onFailure: sending errors to service failed " + t.getLocalizedMessage());
                }
            });
        } else {
            Log.d(TAG, "run: no errors found");
        }
    }

    /**
     * A null result from fetchIaaError becomes a zero-length array, so the caller can always read
     * length. The list copy and the Gson JSON serve only the debug log; the method returns the
     * array itself.
     */
    private IAAError[] createIaaErrorRequestBody() {
        ArrayList<IAAError> iaaErrorArray = fetchIaaError();
        IAAError[] errors;
        if (iaaErrorArray != null) {
            errors = iaaErrorArray.toArray(new IAAError[iaaErrorArray.size()]);
        } else {
            errors = new IAAError[0];
        }
        List<IAAError> errorsList = new ArrayList<>(Arrays.asList(errors));
        Gson gson = new Gson();
        Log.d(TAG, "createIaaErrorRequestBody: " + gson.toJson(errorsList));
        return errors;
    }

    /**
     * Returns null when the cursor is null or has no first row, so callers must handle both null
     * and a list. If an IllegalStateException occurs while reading, the rows gathered so far are
     * returned. The finally block closes the cursor and the database on every path, including the
     * early null return.
     */
    private ArrayList<IAAError> fetchIaaError() {
        db.open();
        Cursor cursor = null;
        ArrayList<IAAError> errorArrayList = new ArrayList<>();
        try {
            cursor = db.readData("iaaerror", null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Once moveToFirst has succeeded, the count is always above zero, so the loop starts
            // at the first row and builds one IAAError per row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    IAAError iaaError = new IAAError(cursor);
                    errorArrayList.add(iaaError);
                } while (cursor.moveToNext());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return errorArrayList;
    }

    /**
     * Runs only from the success branch of onResponse. It calls deleteData on the same table with
     * null for both remaining arguments and logs the returned count.
     */
    private void deleteErrorFromDatabase() {
        db.open();
        try {
            int delCount = db.deleteData("iaaerror", null, null);
            Log.d(TAG, "deleteErrorFromDatabase: deleted errors rows " + delCount);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
