/*
 * Stores one IAAError in the local iaaerror table on whichever thread runs it, opening a new
 * Database for the insert and closing it afterwards.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.content.Context;
import android.util.Log;

import com.solralin.mobile.IaaTow.models.IAAError;

/**
 * Runnable to store IAAErrorLog in database.
 */

public class IAAErrorLogRunnable implements Runnable{
    private Context context;
    private IAAError iaaError;
    private String TAG = IAAErrorLogRunnable.class.getSimpleName();
    Database db;
    public IAAErrorLogRunnable(Context context,IAAError iaaError)
    {
        this.context = context;
        this.iaaError = iaaError;
    }

    @Override
    public void run() {

        db = new Database(context);
        db.open();
        try {
            // The id returned by insertData is logged. An IllegalStateException from the insert is
            // printed, and the database is still closed.
            long id = db.insertData("iaaerror", iaaError.getContentValues());
            Log.d(TAG, "run: rows added " + id);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        finally{
            if(db!= null)
                db.close();
        }
    }
}
