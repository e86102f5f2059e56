/*
 * Uploads one pending remote-CR inspection per run and then chains to the next one. onPreExecute
 * reads the saved login, doInBackground reads the first row from getInspectionRemoteCR, builds a
 * request with up to ten camera images as Base64 JPEG text, and posts it only when the row's
 * status is "pickup_load". submitAssign turns the response into a JSON error string. onPostExecute
 * parses that string, deletes the local row on both outcomes (plus a sync-status update on
 * success), and starts a new task instance while rows remain, so rows are uploaded one at a time.
 */
package com.solralin.mobile.IaaTow.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.PickupDeliveryRemoteCRService;
import com.solralin.mobile.IaaTow.models.InspectionRemoteCR;
import com.solralin.mobile.IaaTow.models.SubmitAssignRemoteCR;
import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.SubmitAssignRootRemoteCR;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AutoSyncLoadsRemoteCR extends AsyncTask<String, Void, String> {

	String result;
	String TAG = "AutoSyncLoadsRemoteCR";
	Context context;
	/**
	 * Set true once a row is read and false when no further row is waiting.
	 */
	boolean dataPresent;
	String dateTime;
	String loadId;
	String vin;
	String unitId;

	String inspectionStatus;
	int syncStatus = 0;
	Double latitude;
	Double longitude;
	String stockid;
	String towBill;
	
	Database db = null;
	String userId;

	String checkInInd = "";

	SharedPreferences loginPreferences;
	String usernameString;
	String passwordString;


	/**
	 * The Database is only created here; each method opens and closes it around its own queries.
	 */
	public AutoSyncLoadsRemoteCR(Context context, String uID) {
		this.context = context;
		userId = uID;
		db = new Database(this.context);
	}

	/**
	 * Runs on the UI thread before doInBackground; either credential is null when its key was
	 * never saved, and both are copied into the request as they are.
	 */
	@Override
	protected void onPreExecute() {

		loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		usernameString = loginPreferences.getString("login", null);
		passwordString = loginPreferences.getString("password", null);

	}

	/**
	 * Returns "no data available" when no row is pending, the submitAssign result for a
	 * "pickup_load" row, and otherwise null because result is never assigned on that path.
	 */
	@Override
	protected String doInBackground(String... params) {

		db.open();

		Cursor crInspection = db.getInspectionRemoteCR(userId);

		if (crInspection.getCount() == 0) {
			result = "no data available";
			crInspection.close();
			db.close();
			return result;
		}

		// Only the first row is read; the column indexes depend on the cursor layout of
		// getInspectionRemoteCR, and Double.parseDouble throws if a stored coordinate is null or
		// not numeric.
		if (crInspection.moveToFirst()) {

			loadId = crInspection.getString(1);
			unitId = crInspection.getString(2);
			vin = crInspection.getString(3);
			inspectionStatus = crInspection.getString(4);
			syncStatus = crInspection.getInt(12);
			dateTime = crInspection.getString(5);
			latitude = Double.parseDouble(crInspection.getString(6));
			longitude = Double.parseDouble(crInspection.getString(7));
			
			stockid=crInspection.getString(11);
			checkInInd = crInspection.getString(13);
			towBill = crInspection.getString(14);

			dataPresent = true;

		}

		// Cursor and database are closed before the network call, so the database is not held open
		// during the upload.
		crInspection.close();   //close DB queries for crInspection
		db.close(); //close DB for current load

		//Upload load if it was assigned
		new RetrofitBuilder(context);
		PickupDeliveryRemoteCRService service = RetrofitBuilder.getRetrofit().create(PickupDeliveryRemoteCRService.class);


		// Rows with any other status are not sent; the null result makes onPostExecute log "Result
		// is null", leaving the row in place and starting no further task.
		if(inspectionStatus.equalsIgnoreCase("pickup_load")) {
			Call<SubmitAssignResponse> SubmitAssignCall = service.submitAssignedLoad(createRequestForSubmitAssign());
			result = submitAssign(SubmitAssignCall, true);
		}

		return result;
	}

	/**
	 * call.execute is synchronous, which is why this runs only from doInBackground. An HTTP
	 * failure such as 500 becomes {"error": {"code": 500}}, and an IOException returns null.
	 */
	private String submitAssign(Call<SubmitAssignResponse> call, Boolean isAssignedLoad) {
		String jsonOutput = null;
		try {
			/* execute api call */
			Response<SubmitAssignResponse> response = call.execute();
			// helpful debugging statement
			Log.i(TAG, call.request().url().toString());
			if(response.isSuccessful()) {

				//if input was assigned to the driver, delete images.
				if (isAssignedLoad) {
					// delete the uploaded images once the request succeeded
					try {

						// Files are removed on any successful HTTP status, before the body's error
						// code is checked. Receipt and signature files are removed too, although
						// this class sends only camera shots.
						File folder = context.getDir("Shop_Receipt", Context.MODE_PRIVATE);

						//LAD
						for (int i = 0; i < 10; i++) {
							// Same name pattern as in createRequestForSubmitAssign: loadId "L1",
							// stockid "S9" and i 3 give L1_S9_image_cr_3.jpg.
							File file = new File(folder, loadId + "_"
									+ stockid + "_image_cr_" + i
									+ ".jpg");

							if (file.exists()) {
								file.delete();
							}
						}

						//Shop Receipt
						for (int i = 1; i <= 3; i++) {
							File file = new File(folder, loadId + "_"
									+ stockid + "_" + towBill + "_" + i
									+ ".jpg");

							if (file.exists()) {
								file.delete();
							}
						}

						//Signature
						File folder_sig = context.getDir("SIGNATURE",
								Context.MODE_PRIVATE);
						File file_sig = new File(folder_sig, loadId + "_"
								+ stockid + ".jpg");

						if (file_sig.exists()) {
							file_sig.delete();
						}
					} catch (Exception e) {
					}
				}

				// An empty result is replaced with JSON built from body.error, so an error value
				// of 7 yields {"error": {"code": 7}}.
				jsonOutput = new String(response.body().result);
				if(jsonOutput.equals("")) {
					//convert from SubmitAssignResponse class to jsonOutput
					jsonOutput = "{\"error\": {\"code\": " + response.body().error + "}}";
				}

			} else {
				jsonOutput = "{\"error\": {\"code\": " + response.code() + "}}";
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonOutput;
	}

	@Override
	protected void onPostExecute(String resultInput) {

		// Runs on the UI thread with the string returned by doInBackground.
		if (resultInput != null) {
			if (resultInput.equalsIgnoreCase("no data available")) {
				Log.i(TAG, "No data");
			} else {

				boolean requestFlag = false;
				JSONObject errorJSONObj = null;
				// requestFlag is true only for a non-zero integer error.code:
				// {"error":{"code":401}} takes the error path, while code 0, non-JSON text or a
				// missing "error" key all fall through to the success path.
				try {
					JSONObject jsonObj = new JSONObject(resultInput);
					errorJSONObj = jsonObj.getJSONObject("error");

					if (errorJSONObj != null) {

						if (errorJSONObj.getInt("code") != 0) {
							requestFlag = true;
						}
					}

				} catch (Exception e) {
					requestFlag = false;

				}

				// Without this, string concatenation would print "null" in the log lines below.
				if(stockid==null){
					stockid = "";
				}

				//result not blank, check if error flag set to true
				if (resultInput != null && (requestFlag || resultInput.equalsIgnoreCase(""))) {

					// On error the row is removed by loadId alone, so a failed upload is dropped
					// rather than retried.
					this.deleteAllData();
					Log.i(TAG, "Error Syncing Inspection Data with Server for Stock id # " + stockid);

					//sync the next waiting inspection, if any
					db.open();

					Cursor crInspection = db.getInspectionRemoteCR(userId);
					if (crInspection.getCount() > 0) {
						// A fresh instance is needed because an AsyncTask can be executed only
						// once.
						AutoSyncLoadsRemoteCR autoSync = new AutoSyncLoadsRemoteCR(context, userId);
						autoSync.execute();
					} else {
						dataPresent = false;
					}
					crInspection.close();

					db.close();

				} else {

					// On success the row is deleted using the sync-status constant that matches
					// its status, and the load is then marked as uploaded.
					this.deleteData();
					Log.i(TAG, "Inspection data synced with server for Stock id # " + stockid);

					//update sync status after data deleted from LFS
					db.open();
					if (inspectionStatus!=null) {
						if (inspectionStatus.equalsIgnoreCase("pickup_load")) {
							db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PICKUP, Constants.SYNC_STATUS_UPLOADED);
						} else {
							db.updateSyncStatus(loadId, Constants.SYNC_STATUS_DELIVERY, Constants.SYNC_STATUS_UPLOADED);
						}
					}

					//check if any more inspection data is waiting to be synced, a synctask for the next one is executed if there are records
					if (userId != null) {
						Cursor crInspection = db.getInspectionRemoteCR(userId);
						if (crInspection.getCount() > 0) {
							AutoSyncLoadsRemoteCR autoSyncLoads = new AutoSyncLoadsRemoteCR(context, userId);
							autoSyncLoads.execute();
						} else {
							dataPresent = false;
						}
						crInspection.close();
					}

					db.close();

				}
			}

		} else {
			Log.i(TAG, "Result is null");
		}
	}

	public void deleteAllData() {
		db.open();
		db.deleteInspection(loadId);
		db.close();
	}

	public void deleteData() {
		db.open();
		if (inspectionStatus.equals("pickup_load"))
			//delete from inspection table and LFS
			db.deleteInspection(loadId, Constants.SYNC_STATUS_PICKUP);
		else
			//delete from inspection table and LFS
			db.deleteInspection(loadId, Constants.SYNC_STATUS_DELIVERY);
		db.close();
	}

 
    /**
     * Multiplies seconds by 1000 for Date and formats in the device's default time zone and
     * locale, lower-casing the result so "PM" becomes "pm".
     */
    private String convertUnixTimeStampToString(long unixSeconds){
	    Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
	    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a"); // the format of your date
	    String formattedDate = sdf.format(date).toLowerCase();
	    return formattedDate;
    }

    /**
     * Fills ten camera slots; a missing or undecodable file gives "", so each slot index matches
     * its file number. An exception is logged, but the request is still returned, and slots not
     * yet filled stay null.
     */
    private SubmitAssignRootRemoteCR createRequestForSubmitAssign() {

		//get post param data ready for server request
		SubmitAssignRemoteCR params = new SubmitAssignRemoteCR();

		params.username = usernameString; //string
		params.password = passwordString; //string
		params.load_id = loadId;
		params.date = dateTime + ""; //string
		params.CheckinInd = checkInInd + "";
		params.lat = latitude + ""; //string
		params.lon = longitude + ""; //string

		SubmitAssignRootRemoteCR reqObj = new SubmitAssignRootRemoteCR();
		reqObj.params = params;

		//so much try catch to ensure that app does not close if there is an issue creating the JSONObject
		try {
			File folder = context.getDir("Shop_Receipt",
					Context.MODE_PRIVATE);
			//now get base64 of photo(s)

			params.inspections = new ArrayList<InspectionRemoteCR>();
			params.inspections.add(new InspectionRemoteCR());

			params.inspections.get(0).cam_shots = new String[10];
			params.inspections.get(0).unit_id = unitId;
			// The same stored date text is sent both at the top level and inside the inspection.
			params.inspections.get(0).phoneDateTimeAsString = dateTime+"";

			Bitmap bm;
			BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

			//LAD
			for (int i = 0; i < 10; i++) {

				File file = new File(folder, loadId + "_"
						+ stockid + "_image_cr_" + i
						+ ".jpg");

				if (file.exists()) {

					String filePath = file.toString();
					// Each image is decoded at full ARGB_8888, re-encoded as JPEG at quality 40
					// and then Base64-encoded; DEFAULT mode inserts line breaks into the text.
					btmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bm = BitmapFactory.decodeFile(filePath, btmapOptions);
					if (bm == null) {
						params.inspections.get(0).cam_shots[i] = "";
						continue;
					}

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 40, out);
					byte[] imageBytes = out.toByteArray();
					// Recycling frees the pixel memory before the next file is decoded.
					bm.recycle();

					params.inspections.get(0).cam_shots[i] = Base64.encodeToString(
							imageBytes, Base64.DEFAULT);

				}else {
					// Add blank string if image not available
					params.inspections.get(0).cam_shots[i] = "";
				}
			}//end LAD


        } catch (Exception e) {
            Log.e(TAG, "Could not build request for Stock id # " + stockid, e);
        }


        //This will print json on logcat for debugging, without the password
        Gson gsonBuilt = new Gson();
        // The password is cleared only while the JSON is logged, which Gson then omits by default,
        // and is restored so the request still carries it.
        String password = params.password;
        params.password = null;
        Log.i(TAG, gsonBuilt.toJson(reqObj));
        params.password = password;


		return reqObj;
    }
}
