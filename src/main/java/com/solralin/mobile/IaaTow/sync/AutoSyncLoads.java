package com.solralin.mobile.IaaTow.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.PickupDeliveryService;
import com.solralin.mobile.IaaTow.models.Inspection;
import com.solralin.mobile.IaaTow.models.SubmitAssign;
import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.SubmitAssignRoot;
import com.solralin.mobile.IaaTow.models.SubmitPickup;
import com.solralin.mobile.IaaTow.models.SubmitPickupRoot;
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

/**
 * Uploads the first pending inspection row for userId, then on completion removes that row and
 * starts a new AutoSyncLoads if more rows remain. Each task handles one load and the chain
 * continues from onPostExecute.
 */
public class AutoSyncLoads extends AsyncTask<String, Void, String> {

	String result;
	String TAG = "AutoSyncLoads";
	Context context;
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

	String locationRow;
	String locationCol;

	String newBranchId;
	String checkInInd = "";
	
	int outOfRangeDeliveryStatus;

	SharedPreferences loginPreferences;
	String usernameString;
	String passwordString;


	public AutoSyncLoads(Context context, String uID) {
		this.context = context;
		userId = uID;
		db = new Database(this.context);
	}

	@Override
	protected void onPreExecute() {

		// Credentials are read on the UI thread before doInBackground runs. If nothing is stored,
		// both stay null and go into the request as null.
		loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		usernameString = loginPreferences.getString("login", null);
		passwordString = loginPreferences.getString("password", null);

	}

	/**
	 * Returns "no data available" when userId is null or no row is pending. Otherwise it returns
	 * whatever submitAssign returns, which is null after an IOException, or null when the
	 * assigned-load request cannot be built.
	 */
	@Override
	protected String doInBackground(String... params) {

		db.open();
		result = "no data available";
		if (userId != null) {
			Cursor crInspection = db.getInspection(userId);

			if (crInspection.getCount() == 0) {
				result = "no data available";
				crInspection.close();
				db.close();
				return result;
			}

			// Only the first row is read. The column positions must match the column order of
			// Database.getInspection.
			if (crInspection.moveToFirst()) {

				loadId = crInspection.getString(1);
				unitId = crInspection.getString(2);
				vin = crInspection.getString(3);
				inspectionStatus = crInspection.getString(4);
				syncStatus = crInspection.getInt(12);
				dateTime = crInspection.getString(5);
				// Latitude and longitude columns must hold numeric text. A null or non-numeric
				// value throws here and ends the task.
				latitude = Double.parseDouble(crInspection.getString(6));
				longitude = Double.parseDouble(crInspection.getString(7));
				
				stockid=crInspection.getString(11);
				checkInInd = crInspection.getString(13);
				towBill = crInspection.getString(14);
				locationRow = crInspection.getString(15);
				locationCol = crInspection.getString(16);
				newBranchId = crInspection.getString(17);
				// This column must hold integer text, or parseInt throws.
				outOfRangeDeliveryStatus = Integer.parseInt(crInspection.getString(18));

				dataPresent = true;

			}

			// The database is closed before the network call, so it is not held open for the
			// length of the upload.
			crInspection.close();   //close DB queries for crInspection
			db.close(); //close DB for current load

			//Upload load based on whether it was assigned or picked up
			new RetrofitBuilder(context);
			// The RetrofitBuilder instance above is discarded. Only the static getRetrofit()
			// result is used.
			PickupDeliveryService service = RetrofitBuilder.getRetrofit().create(PickupDeliveryService.class);


			// A "pickup_load" row goes to the assigned-load endpoint with images, and its local
			// image files are deleted on success. Any other status goes to the picked-load
			// endpoint, which sends no images.
			if (inspectionStatus.equalsIgnoreCase("pickup_load")) {
				SubmitAssignRoot assignRequest = createRequestForSubmitAssign();
				if (assignRequest == null) {
					return null;
				}
				Call<SubmitAssignResponse> SubmitAssignCall = service.submitAssignedLoad(assignRequest);
				result = submitAssign(SubmitAssignCall, true);
			} else {
				Call<SubmitAssignResponse> SubmitPickupCall = service.submitPickedLoad(createRequestForSubmitPickup());
				result = submitAssign(SubmitPickupCall, false);
			}

		}

		return result;
	}

	/**
	 * Runs the call synchronously. It yields the server's result string, or a built {"error":
	 * {"code": N}} when that string is empty or the HTTP status is not successful, or null on
	 * IOException.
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

						File folder = context.getDir("Shop_Receipt", Context.MODE_PRIVATE);

						//LAD
						for (int i = 0; i < 18; i++) {
							File file = new File(folder, loadId + "_"
									+ stockid + "_image_" + i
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

		// A null result only logs, so the row stays in the database for a later run.
		if (resultInput != null) {
			if (resultInput.equalsIgnoreCase("no data available")) {
				Log.i(TAG, "No data");
			} else {

				boolean requestFlag = false;
				JSONObject errorJSONObj = null;
				try {
					// The request counts as failed only when error.code is non-zero. A result that
					// is not JSON or has no "error" key throws, and the request counts as success.
					// For example, {"error": {"code": 0}} counts as success.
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

				if(stockid==null){
					stockid = "";
				}

				//result not blank, check if error flag set to true
				if (resultInput != null && (requestFlag || resultInput.equalsIgnoreCase(""))) {

					// The failed row is deleted before the query below, so the chained task starts
					// from the next pending row.
					this.deleteAllData();
					Log.i(TAG, "Error Syncing Inspection Data with Server for Stock id # " + stockid);

					//sync the next waiting inspection, if any
					db.open();
					if (userId != null) {
						Cursor crInspection = db.getInspection(userId);
						if (crInspection.getCount() > 0) {
							AutoSyncLoads autoSync = new AutoSyncLoads(context, userId);
							// AsyncTask.execute must be called on the UI thread, which
							// onPostExecute runs on.
							autoSync.execute();
						} else {
							dataPresent = false;
						}
						crInspection.close();
					}

					db.close();

				} else {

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
						Cursor crInspection = db.getInspection(userId);
						if (crInspection.getCount() > 0) {
							AutoSyncLoads autoSyncLoads = new AutoSyncLoads(context, userId);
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

	/**
	 * Deletes by loadId alone, whatever the status. Used after a failed upload.
	 */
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
     * Multiplies seconds by 1000 to get milliseconds, so 90 becomes 90000. The output uses the
     * default time zone and is lowercased, so "PM" becomes "pm".
     */
    private String convertUnixTimeStampToString(long unixSeconds){
	    Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
	    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a"); // the format of your date
	    String formattedDate = sdf.format(date).toLowerCase();
	    return formattedDate;
    }

    /**
     * Fills 18 photo slots, 3 receipt slots and 1 signature. A missing or undecodable file gives
     * "", so every slot index still matches the file number. Any other exception part way through
     * returns null, so no incomplete request is sent.
     */
    private SubmitAssignRoot createRequestForSubmitAssign() {

		//get post param data ready for server request
		SubmitAssign params = new SubmitAssign();
		params.username = usernameString; //string
		params.password = passwordString; //string
		params.load_id = loadId;
		params.date = dateTime + ""; //string
		params.name = "";
		params.CheckinInd = checkInInd + "";
		params.lat = latitude + ""; //string
		params.lon = longitude + ""; //string

		SubmitAssignRoot reqObj = new SubmitAssignRoot();
		reqObj.params = params;

		//so much try catch to ensure that app does not close if there is an issue creating the JSONObject
		try {
			File folder = context.getDir("Shop_Receipt",
					Context.MODE_PRIVATE);
			//now get base64 of photo(s)

			params.inspections = new ArrayList<Inspection>();
			params.inspections.add(new Inspection());

			// Slot i holds photo file i.
			params.inspections.get(0).cam_shots = new String[18];
			params.inspections.get(0).unit_id = unitId;

			Bitmap bm;
			BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

			//LAD
			for (int i = 0; i < 18; i++) {

				File file = new File(folder, loadId + "_"
						+ stockid + "_image_" + i
						+ ".jpg");

				if (file.exists()) {

					String filePath = file.toString();
					btmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bm = BitmapFactory.decodeFile(filePath, btmapOptions);
					if (bm == null) {
						params.inspections.get(0).cam_shots[i] = "";
						continue;
					}

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// Photos are re-encoded at JPEG quality 60, and receipts and the signature at
					// 75.
					bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
					byte[] imageBytes = out.toByteArray();
					bm.recycle();

					params.inspections.get(0).cam_shots[i] = Base64.encodeToString(
							imageBytes, Base64.DEFAULT);

				}else {
					// Add blank string if image not available
					params.inspections.get(0).cam_shots[i] = "";
				}
			}//end LAD

			params.inspections.get(0).shop_receipts = new String[3];

			//Shop Receipt
			for (int i = 1; i <= 3; i++) {

				File file = new File(folder, loadId + "_"
						+ stockid + "_" + towBill + "_" + i
						+ ".jpg");

				if (file.exists()) {

					String filePath = file.toString();
					btmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bm = BitmapFactory.decodeFile(filePath, btmapOptions);
					if (bm == null) {
						params.inspections.get(0).shop_receipts[i - 1] = "";
						continue;
					}

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
					byte[] imageBytes = out.toByteArray();
					bm.recycle();

					// Receipt file 1 goes to slot 0.
					params.inspections.get(0).shop_receipts[i - 1] = Base64.encodeToString(
							imageBytes, Base64.DEFAULT);

				}else {
					// Add blank string if image not available
					params.inspections.get(0).shop_receipts[i - 1] = "";
				}
			}

			//Signature
			File folder_sig = context.getDir("SIGNATURE",
					Context.MODE_PRIVATE);
			File file_sig = new File(folder_sig, loadId + "_"
					+ stockid + ".jpg");

			btmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = file_sig.exists() ? BitmapFactory.decodeFile(file_sig.toString(), btmapOptions) : null;
			if (bm != null) {

				// The signature is always stretched to 385x67, whatever its aspect ratio.
				bm = Bitmap.createScaledBitmap(bm, 385, 67, true);

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
				byte[] imageBytes = out.toByteArray();
				bm.recycle();

				params.inspections.get(0).pickup_signee = Base64.encodeToString(
						imageBytes, Base64.DEFAULT);
			} else {
				// Add blank string if image not available
				params.inspections.get(0).pickup_signee = "";
			}


        } catch (Exception e) {
            Log.e(TAG, "Could not build request for Stock id # " + stockid, e);
            return null;
        }


        //This will print json on logcat for debugging, without the password
        Gson gsonBuilt = new Gson();
        // The password is cleared only while logging and is restored before return, so the sent
        // request still carries it.
        String password = params.password;
        params.password = null;
        Log.i(TAG, gsonBuilt.toJson(reqObj));
        params.password = password;


		return reqObj;
    }

	/**
	 * Recycles the input bitmap, so callers must use only the returned one.
	 */
	public Bitmap rotateBitmap(Bitmap bm, float angle) {

		Matrix matrix = new Matrix();
		matrix.preRotate(angle);

		Bitmap rotatedBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
				bm.getHeight(), matrix, true);

		bm.recycle();

		return rotatedBm;
	}

	private SubmitPickupRoot createRequestForSubmitPickup() {

		//get post param data ready for server request
		SubmitPickup params = new SubmitPickup();
		params.username = usernameString; //string
		params.password = passwordString; //string
		params.load_id = loadId;
		params.date = dateTime + ""; //string
		params.latitude = latitude + ""; //string

		params.longitude = longitude + ""; //string
		// A null userId or unitId becomes the text "null" here. A null row, column or branch
		// becomes "".
		params.User_id = userId + ""; //string
		params.unit_id = unitId + ""; //string
		params.Drop_Off_Outside_Range = outOfRangeDeliveryStatus;
		//set location row & column
		params.location_row = "" + (locationRow!=null ? locationRow : "") + "";
		params.location_col = "" + (locationCol!=null ? locationCol : "") + "";
		params.new_branch_id = "" + (newBranchId!=null ? newBranchId : "") + "";


		SubmitPickupRoot reqObj = new SubmitPickupRoot();
		reqObj.params = params;

		//This will print json on logcat for debugging, without the password
		Gson gsonBuilt = new Gson();
		String password = params.password;
		params.password = null;
		Log.i(TAG, gsonBuilt.toJson(reqObj));
		params.password = password;


		return reqObj;
	}
}
