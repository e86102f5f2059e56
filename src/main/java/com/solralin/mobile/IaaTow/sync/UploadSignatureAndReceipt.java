/*
 * Uploads a load's stored shop-receipt images or digital signatures to a server and cleans up
 * local copies once the server accepts them. uploadSavedSignatureReceipt reads one table's rows
 * for a loadID and, for each row, builds an UploadSignatureReceipt request (tower, stock, user id
 * from loginPrefs, Base64 image or signatory name) and enqueues a Retrofit call. A callback that
 * sees Success "true" deletes that row and its image file and bumps a shared success counter. When
 * the counter equals the number of rows read, the load's sync status is set to uploaded. Other
 * outcomes are written through CANUtilities.storeErrorInDatabase and logged. A second path sends a
 * JSON string through ShopReceiptSignatureManager and keeps the same counters.
 */
package com.solralin.mobile.IaaTow.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.dbmodels.DigitalSignatureForDB;
import com.solralin.mobile.IaaTow.dbmodels.ShopReceiptForDB;
import com.solralin.mobile.IaaTow.interfaces.ReceiptSignatureService;
import com.solralin.mobile.IaaTow.managers.ShopReceiptSignatureManager;
import com.solralin.mobile.IaaTow.models.SignatureReceiptResponse;
import com.solralin.mobile.IaaTow.models.UploadSignatureReceipt;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class UploadSignatureAndReceipt{

    String TAG = "ShopReceiptActivity";
    Context mContext;
    Database mDB;
    /**
     * mReceiptCount holds the row count of the latest batch and mImageReceiptSuccessCount the
     * accepted uploads so far; callbacks compare them to decide when a whole load is done, e.g. 3
     * rows read, the third success makes 3 == 3 and marks the load uploaded.
     */
    int mReceiptCount=0, mImageReceiptSuccessCount=0;

    /**
     * Opens mDB once here so every later read, delete and status update on this instance uses the
     * same open database.
     */
    public UploadSignatureAndReceipt(Context context){
        mContext = context;
        mDB = new Database(context);
        mDB.open();
    }

    /**
     * Picks the DigitalSignature table when isSignature is true, else ShopReceipt, binds loadID to
     * the "loadID=?" placeholder and enqueues one asynchronous upload per matching row; it returns
     * before any response arrives, so results show up only through the callbacks.
     */
    public void uploadSavedSignatureReceipt(String loadID, boolean isSignature){
        String tableName = "ShopReceipt";
        if (isSignature) {
            tableName = "DigitalSignature";
        }
        String [] whereArgs = new String[]{loadID};
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(mContext);
        Cursor cursor = null;
        try {
            cursor = mDB.readData(tableName, "loadID=?", whereArgs);
            // Both counters are set before the loop so callbacks compare against the full batch
            // size; calling this again on the same instance restarts the count even if earlier
            // callbacks are still pending.
            mReceiptCount = cursor.getCount();
            mImageReceiptSuccessCount = 0;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (isSignature) {
                        DigitalSignatureForDB signatureForDB = new DigitalSignatureForDB(cursor);
                        ReceiptSignatureService receiptSignatureService = RetrofitBuilder.
                                getRetrofitForReceiptAndSignature().create(ReceiptSignatureService.class);
                        // The signature request is built with Count 1, while the receipt branch
                        // below passes the batch row count as Count.
                        Call<SignatureReceiptResponse> call = receiptSignatureService.uploadReceiptSignature(createJSONRequestForSignatureWithRetrofit(mContext, signatureForDB));
                        uploadSignatureWithRetrofit(call, signatureForDB, mContext);
                    } else {
                        ShopReceiptForDB receiptForDB = new ShopReceiptForDB(cursor);
                        ReceiptSignatureService receiptSignatureService = RetrofitBuilder.
                                getRetrofitForReceiptAndSignature().create(ReceiptSignatureService.class);
                        Call<SignatureReceiptResponse> call = receiptSignatureService.uploadReceiptSignature(createJSONRequestForReceiptWithRetrofit(mContext, receiptForDB, mReceiptCount));
                        uploadReceiptWithRetrofit(call, receiptForDB , mContext);
                    }
                } while (cursor.moveToNext());
            }
        }finally {
            // Closing in finally releases the cursor even if building a request or enqueuing a
            // call throws partway through the rows.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Sends one signature request asynchronously; only an HTTP success with a body whose Success
     * is "true" (any case) removes local data, and every other outcome leaves the row and file in
     * place for a later run.
     */
    private void uploadSignatureWithRetrofit(Call<SignatureReceiptResponse> call, final DigitalSignatureForDB signatureForDB,final Context mContext){
        call.enqueue(new retrofit2.Callback<SignatureReceiptResponse>() {
            @Override
            public void onResponse(Call<SignatureReceiptResponse> call, Response<SignatureReceiptResponse> response) {
                Log.e(TAG,call.request().url().toString());
                if (response.isSuccessful()) {
                    if(response.body()!=null) {
                        if (response.body().Success.equalsIgnoreCase("true")) {
                            Log.i(TAG, "Signature uploaded for " + signatureForDB.getLoadId());
                            ArrayList<String> imagePaths = new ArrayList<String>();
                            imagePaths.add(signatureForDB.getImageURI());
                            // The counter is raised before the comparison below so the final
                            // accepted row of a batch is the one that triggers the status update.
                            mImageReceiptSuccessCount++;
                            // Removing the DigitalSignature rows for this stock and load, plus the
                            // image file, keeps a later call for the same loadID from sending the
                            // signature again.
                            deleteSignatureData(mContext.getContentResolver(), signatureForDB.getStockID(), signatureForDB.getLoadId(), imagePaths);
                            if (mReceiptCount == mImageReceiptSuccessCount) {
                                mDB.updateSyncStatus(signatureForDB.getLoadId(), Constants.SYNC_STATUS_SIGNATURE, Constants.SYNC_STATUS_UPLOADED);
                            }
                        } else {
                            // The server answered but did not report success; its ErrorMessage,
                            // when present, is appended to the stored error text, otherwise an
                            // empty string is.
                            CANUtilities.storeErrorInDatabase(mContext, "20", "Signature could not be uploaded for " +
                                    "LoadID: " + signatureForDB.getLoadId() + "Response: "+((response!=null && response.body()!=null && response.body().ErrorMessage !=null)?response.body().ErrorMessage:""), "", "LoadId " + signatureForDB.getLoadId() , "Signature could not be uploaded ", "Error");
                            Log.i(TAG, " Signature could not be uploaded for " + signatureForDB.getLoadId());
                        }
                    }else{
                        // A successful HTTP status with no body; the ErrorMessage expression can
                        // only yield an empty string in this branch.
                        CANUtilities.storeErrorInDatabase(mContext, "20.1", "Signature could not be uploaded for " + signatureForDB.getLoadId() , "", "LoadId " + signatureForDB.getLoadId() + "Response: "+((response!=null && response.body()!=null && response.body().ErrorMessage !=null)?response.body().ErrorMessage:""), "Signature could not be uploaded ", "Error");
                        Log.i(TAG, " Signature could not be uploaded for " + signatureForDB.getLoadId() + " as response is null");
                    }
                } else {
                    // A non-2xx status; the counter is not raised, so the load's status is not
                    // marked uploaded by this batch.
                    CANUtilities.storeErrorInDatabase(mContext, "20.2", "Signature could not be uploaded for " + signatureForDB.getLoadId() , "", "LoadId " + signatureForDB.getLoadId() + "Response: "+((response!=null && response.body()!=null && response.body().ErrorMessage !=null)?response.body().ErrorMessage:""), "Signature could not be uploaded ", "Error");
                    Log.i(TAG, " Signature could not be uploaded for " + signatureForDB.getLoadId());
                }
            }

            @Override
            public void onFailure(Call<SignatureReceiptResponse> call, Throwable t) {
                // Called when the request could not complete at all; the throwable's message goes
                // only to the log, not to the stored error.
                CANUtilities.storeErrorInDatabase(mContext, "20.3", "Signature could not be uploaded for " + signatureForDB.getLoadId() , "", "LoadId " + signatureForDB.getLoadId() , "Signature could not be uploaded ", "Error");
                Log.i(TAG, " Signature could not be uploaded for " + signatureForDB.getLoadId() + " " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Mirrors the signature callback for one receipt image, but deletes only the row matching this
     * image's sequence and marks the receipt sync status instead.
     */
    private void uploadReceiptWithRetrofit(Call<SignatureReceiptResponse> call, final ShopReceiptForDB receiptForDB, final Context mContext){
        call.enqueue(new retrofit2.Callback<SignatureReceiptResponse>() {
            @Override
            public void onResponse(Call<SignatureReceiptResponse> call, Response<SignatureReceiptResponse> response) {
                Log.e(TAG,call.request().url().toString());
                if (response.isSuccessful()) {
                    if(response.body()!=null) {
                        if (response.body().Success.equalsIgnoreCase("true")) {
                            Log.i(TAG, "Receipt uploaded for " + receiptForDB.getLoadId());
                            ArrayList<String> imagePaths = new ArrayList<String>();
                            imagePaths.add(receiptForDB.getImageURI());
                            mImageReceiptSuccessCount++;
                            // Receipt rows are also keyed by imageSeq, so only this image's row
                            // goes; other receipts for the same load stay until their own uploads
                            // succeed.
                            deleteShopReceiptData(mContext.getContentResolver(), receiptForDB.getStockID(), receiptForDB.getLoadId(), receiptForDB.getImage_seq(), imagePaths);
                            // With 2 receipts read, the first success leaves 1 != 2 and the second
                            // gives 2 == 2, setting SYNC_STATUS_RECEIPT to uploaded.
                            if (mReceiptCount == mImageReceiptSuccessCount) {
                                mDB.updateSyncStatus(receiptForDB.getLoadId(), Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                            }
                        } else {
                            CANUtilities.storeErrorInDatabase(mContext, "21", "Receipt could not be uploaded for " + receiptForDB.getLoadId() + "Response:: "+((response!=null && response.body()!=null && response.body().ErrorMessage !=null)?response.body().ErrorMessage:""), "", "LoadId " + receiptForDB.getLoadId(), "Receipt uploaded Failed", "Error");
                            Log.i(TAG, "Receipt could not be uploaded for " + receiptForDB.getLoadId());
                        }
                    }else{
                        CANUtilities.storeErrorInDatabase(mContext, "21.1", "Receipt could not be uploaded for " + receiptForDB.getLoadId() + "Response:: "+((response!=null && response.body()!=null && response.body().ErrorMessage !=null)?response.body().ErrorMessage:""), "", "LoadId " + receiptForDB.getLoadId(), "Receipt uploaded Failed", "Error");
                        Log.i(TAG, "Receipt could not be uploaded for " + receiptForDB.getLoadId() + " as response is null");
                    }
                } else {
                    CANUtilities.storeErrorInDatabase(mContext, "21.2", "Receipt could not be uploaded for " + receiptForDB.getLoadId() + "Response:: "+((response!=null && response.body()!=null && response.body().ErrorMessage !=null)?response.body().ErrorMessage:""), "", "LoadId " + receiptForDB.getLoadId() , "Receipt uploaded Failed", "Error");
                    Log.i(TAG, "Receipt could not be uploaded for " + receiptForDB.getLoadId());
                }
            }

            @Override
            public void onFailure(Call<SignatureReceiptResponse> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(mContext, "21.3", "Receipt could not be uploaded for " + receiptForDB.getLoadId() , "", "LoadId " + receiptForDB.getLoadId() , "Receipt uploaded Failed", "Error");
                Log.i(TAG, " Signature could not be uploaded for " + receiptForDB.getLoadId() + " " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Reads a file into an array sized from File.length() using one read call; a missing file
     * throws an IOException, which the request builders catch.
     */
    private byte[] getFileByteArray(String imagePath) throws IOException {
        File imageFile;
        FileInputStream fis = null;
        byte[] bFile = new byte[0];
        try {
            //convert image into byte array
            imageFile = new File(imagePath);
            fis = new FileInputStream(imagePath);
            bFile = new byte[(int) imageFile.length()];
            fis.read(bFile);
        }finally {
            if(fis!=null) {
                fis.close();
            }
        }
        return bFile;
    }

    /**
     * Sends a signature as a JSON string through ShopReceiptSignatureManager and an
     * AsyncHttpResponseHandler instead of Retrofit; the request itself always carries Count 1,
     * whatever receiptCount is passed.
     */
    private void uploadSignatureImage(Context context, DigitalSignatureForDB signatureForDB, int receiptCount) {
        new ShopReceiptSignatureManager().uploadReceiptImage(context, createJSONRequestForSignature(context, signatureForDB, receiptCount),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Gson gson = new Gson();
                        // The raw response bytes are turned into a String with the platform
                        // charset and parsed by Gson into the same SignatureReceiptResponse type
                        // the Retrofit path uses.
                        SignatureReceiptResponse signatureReceiptResponse = gson.fromJson(new String(responseBody), SignatureReceiptResponse.class);
                        if (signatureReceiptResponse.Success.equalsIgnoreCase("true")) {
                            Log.i(TAG, "Signature uploaded for "+signatureForDB.getLoadId());
                            ArrayList<String> imagePaths= new ArrayList<String>();
                            imagePaths.add(signatureForDB.getImageURI());
                            // Uses the same shared counters as the Retrofit callbacks, so a load
                            // is marked uploaded only when successes from this instance reach
                            // mReceiptCount.
                            mImageReceiptSuccessCount++;
                            deleteSignatureData(context.getContentResolver(), signatureForDB.getStockID(), signatureForDB.getLoadId(), imagePaths);
                            if(mReceiptCount==mImageReceiptSuccessCount){
                                mDB.updateSyncStatus(signatureForDB.getLoadId(), Constants.SYNC_STATUS_SIGNATURE, Constants.SYNC_STATUS_UPLOADED);
                            }
                        } else {
                            Log.i(TAG, " Signature could not be uploaded for " + signatureForDB.getLoadId());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // In this path a failed signature is only logged, while the receipt path
                        // below also stores the error.
                        Log.i(TAG, " Signature could not be uploaded for " + signatureForDB.getLoadId() + " with " + statusCode);
                    }
                });

    }

    /**
     * Receipt counterpart of uploadSignatureImage; on success it deletes the row for this stock,
     * load and image sequence and its file, and both failure branches store an error record.
     */
    private void uploadShowImage(Context context, ShopReceiptForDB receiptForDB, int receiptCount) {
        new ShopReceiptSignatureManager().uploadReceiptImage(context, createJSONRequestForReceipt(context, receiptForDB, receiptCount),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Gson gson = new Gson();
                        SignatureReceiptResponse signatureReceiptResponse = gson.fromJson(new String(responseBody), SignatureReceiptResponse.class);
                        if (signatureReceiptResponse.Success.equalsIgnoreCase("true")) {
                            Log.i(TAG, "Receipt uploaded for " + receiptForDB.getLoadId());
                            ArrayList<String> imagePaths = new ArrayList<String>();
                            imagePaths.add(receiptForDB.getImageURI());
                            mImageReceiptSuccessCount++;
                            deleteShopReceiptData(context.getContentResolver(), receiptForDB.getStockID(), receiptForDB.getLoadId(), receiptForDB.getImage_seq(), imagePaths);
                            if (mReceiptCount == mImageReceiptSuccessCount) {
                                mDB.updateSyncStatus(receiptForDB.getLoadId(), Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                            }
                        } else {
                            CANUtilities.storeErrorInDatabase(context, "20", "Receipt could not be uploaded for " + receiptForDB.getLoadId(), "", "LoadId " + receiptForDB.getLoadId(), "Receipt could not be uploaded", "Error");
                            Log.i(TAG, "Receipt could not be uploaded for " + receiptForDB.getLoadId() + responseBody);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        CANUtilities.storeErrorInDatabase(context, "20.1", "Receipt could not be uploaded for " + receiptForDB.getLoadId() , "", "LoadId " + receiptForDB.getLoadId() , "Receipt could not be uploaded", "Error");
                        Log.i(TAG, "Receipt could not be uploaded for " + receiptForDB.getLoadId() + responseBody + " with " + statusCode);
                    }
                });

    }

    /**
     * Builds the receipt request as a JSON string with plain Gson; this method never sets
     * DocumentData, and an empty tow bill number is sent as it is.
     */
    private String createJSONRequestForReceipt(Context mContext, ShopReceiptForDB receiptForDB, int mReceiptCountForImage){
        UploadSignatureReceipt signatureReceipt;
        String requestString = "";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        signatureReceipt = new UploadSignatureReceipt();
        signatureReceipt.Version = "V2.0";
        signatureReceipt.StockNumber = receiptForDB.getStockID();
        signatureReceipt.TowBillNumber = receiptForDB.getTowbill();
        signatureReceipt.TowerID = receiptForDB.getTowerid();
        signatureReceipt.TowerName = receiptForDB.getTowername();
        // Requires loginPrefs to hold a numeric "userId" string; the value is parsed into the
        // integer UserID field.
        signatureReceipt.UserID = Integer.parseInt(sharedPreferences.getString("userId", null));
        signatureReceipt.LoadID = receiptForDB.getLoadId();
        // The row's image sequence becomes ShopReceiptNumber so the server can tell the receipts
        // of one load apart.
        signatureReceipt.ShopReceiptNumber = receiptForDB.getImage_seq();
        signatureReceipt.IsSignature = false;
        signatureReceipt.Signatory = "";

        // Count carries the caller's figure; uploadSavedSignatureReceipt passes the number of
        // receipt rows in the batch.
        signatureReceipt.Count = mReceiptCountForImage;
        requestString = gson.toJson(signatureReceipt);
        return requestString;
    }
    /**
     * Builds the receipt request object that Retrofit sends; unlike the string version it fills
     * DocumentData with the image and swaps an empty tow bill number for "0".
     */
    private UploadSignatureReceipt createJSONRequestForReceiptWithRetrofit(Context mContext, ShopReceiptForDB receiptForDB, int mReceiptCountForImage){
        UploadSignatureReceipt signatureReceipt;
        String requestString = "";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        signatureReceipt = new UploadSignatureReceipt();
        signatureReceipt.Version = "V2.0";
        signatureReceipt.StockNumber = receiptForDB.getStockID();
        signatureReceipt.TowBillNumber = receiptForDB.getTowbill();
        // The row's tow bill value is used as it is unless it is empty, in which case "0" is sent
        // instead.
        if(signatureReceipt.TowBillNumber.equalsIgnoreCase("")){
            signatureReceipt.TowBillNumber = "0";
        }
        signatureReceipt.TowerID = receiptForDB.getTowerid();
        signatureReceipt.TowerName = receiptForDB.getTowername();
        signatureReceipt.UserID = Integer.parseInt(sharedPreferences.getString("userId", null));
        signatureReceipt.LoadID = receiptForDB.getLoadId();
        signatureReceipt.ShopReceiptNumber = receiptForDB.getImage_seq();
        signatureReceipt.IsSignature = false;
        signatureReceipt.Signatory = "";
        try {
            // On an IOException the stack trace is printed and DocumentData is not assigned here,
            // but the object is still returned and sent.
            signatureReceipt.DocumentData = encodeByteArrayToString(getFileByteArray(receiptForDB.getImageURI()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        signatureReceipt.Count = mReceiptCountForImage;
        // The JSON string is produced only for the log line; the returned object is what goes to
        // Retrofit.
        requestString = gson.toJson(signatureReceipt);
        Log.i(TAG, requestString);
        return signatureReceipt;
    }

    /**
     * Writes the string's bytes, using the platform charset, to receipt.txt in the app's external
     * files directory, replacing any earlier contents; a write error is printed rather than
     * thrown, and the stream is closed either way.
     */
    private void writeToFile(String data) throws IOException {
        File externalFilesDir = mContext.getExternalFilesDir(null);
        File myFile = new File(externalFilesDir, "receipt.txt");
        FileOutputStream fOut = new FileOutputStream(myFile);
        try {
            try {
                fOut.write(data.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }finally {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the signature request as a JSON string; ShopReceiptNumber and Count are fixed at 1,
     * so SignatureSerializer drops both, and a present signatory name is sent in place of document
     * data.
     */
    private String createJSONRequestForSignature(Context mContext, DigitalSignatureForDB signatureForDB, int mReceiptCountForImage){
        UploadSignatureReceipt signatureReceipt;
        String requestString = "";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        signatureReceipt = new UploadSignatureReceipt();
        signatureReceipt.Version = "V2.0";
        signatureReceipt.StockNumber = signatureForDB.getStockID();
        signatureReceipt.TowBillNumber = signatureForDB.getTowbill();
        signatureReceipt.TowerID = signatureForDB.getTowerID();
        signatureReceipt.TowerName = signatureForDB.getTowerName();
        signatureReceipt.UserID = Integer.parseInt(sharedPreferences.getString("userId", null));
        signatureReceipt.LoadID = signatureForDB.getLoadId();
        signatureReceipt.ShopReceiptNumber = 1;
        signatureReceipt.IsSignature = true;

        //add additional details required for signature
        if(signatureForDB.getFirstLastName()!=null && signatureForDB.getFirstLastName().length()>0) {
            signatureReceipt.Signatory = signatureForDB.getFirstLastName();
            signatureReceipt.DocumentData = null;
        }else{
            signatureReceipt.Signatory = null;
        }
        signatureReceipt.Count = 1;
        Gson gson1 = new GsonBuilder().registerTypeAdapter(UploadSignatureReceipt.class, new SignatureSerializer()).create();
        requestString = gson1.toJson(signatureReceipt);
        return requestString;
    }
    /**
     * Builds the signature object Retrofit sends: a non-empty name is sent with no image data,
     * otherwise the image file is Base64-encoded into DocumentData, and an empty tow bill number
     * is replaced by "0".
     */
    private UploadSignatureReceipt createJSONRequestForSignatureWithRetrofit(Context mContext, DigitalSignatureForDB signatureForDB){
        UploadSignatureReceipt signatureReceipt;
        String requestString = "";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        signatureReceipt = new UploadSignatureReceipt();
        signatureReceipt.Version = "V2.0";
        signatureReceipt.StockNumber = signatureForDB.getStockID();
        signatureReceipt.TowBillNumber = signatureForDB.getTowbill();
        if(signatureReceipt.TowBillNumber.equalsIgnoreCase("")){
            signatureReceipt.TowBillNumber = "0";
        }
        signatureReceipt.TowerID = signatureForDB.getTowerID();
        signatureReceipt.TowerName = signatureForDB.getTowerName();
        signatureReceipt.UserID = Integer.parseInt(sharedPreferences.getString("userId", null));
        signatureReceipt.LoadID = signatureForDB.getLoadId();
        signatureReceipt.ShopReceiptNumber = 1;
        signatureReceipt.IsSignature = true;

        //add additional details required for signature
        if(signatureForDB.getFirstLastName()!=null && signatureForDB.getFirstLastName().length()>0) {
            signatureReceipt.Signatory = signatureForDB.getFirstLastName();
            signatureReceipt.DocumentData = null;
        }else{
            signatureReceipt.Signatory = null;
            // Without a name, the image file is the signature; a read failure is printed and
            // DocumentData is left unset.
            try {
                signatureReceipt.DocumentData = encodeByteArrayToString(getFileByteArray(signatureForDB.getImageURI()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        signatureReceipt.Count = 1;
        // The serializer's output is used only for logging; the body actually sent is produced by
        // the converter that RetrofitBuilder configures.
        Gson gson1 = new GsonBuilder().registerTypeAdapter(UploadSignatureReceipt.class, new SignatureSerializer()).create();
        requestString = gson1.toJson(signatureReceipt);
        Log.i(TAG, requestString);
        return signatureReceipt;
    }

    /**
     * Flag 0 is Base64.DEFAULT, so the encoded text is padded and broken into lines with newlines.
     */
    private String encodeByteArrayToString(byte[] bytes){
        return Base64.encodeToString(bytes, 0);
    }

    /**
     * Deletes the ShopReceipt rows that match stock, load and image sequence, with imageSeq bound
     * as a string, then deletes the listed files; it returns the deleted row count, which callers
     * ignore.
     */
    private int deleteShopReceiptData(ContentResolver resolver, String stockID, String loadID, int imageSeq, ArrayList<String> imagePaths){
        int count = 0;
        String selection = "stockID" + "=? AND " + "loadID" + "=? AND " + "imageSeq" + "=?";
        String [] args = new String[]{stockID, loadID, String.valueOf(imageSeq)};
        count = mDB.deleteData("ShopReceipt", selection, args);
        clearShopReceiptImages(imagePaths);
        return count;
    }

    /**
     * Matches on stock and load only, so every DigitalSignature row for that pair is removed, and
     * then the listed files are deleted.
     */
    private int deleteSignatureData(ContentResolver resolver, String stockID, String loadID, ArrayList<String> imagePaths){
        int count = 0;
        String selection = "stockID" + "=? AND " + "loadID" + "=?";
        String [] args = new String[]{stockID, loadID};
        count = mDB.deleteData("DigitalSignature", selection, args);
        clearShopReceiptImages(imagePaths);
        return count;
    }
    /**
     * Deletes each listed file that exists; the boolean from delete is not checked, and an
     * exception such as a null path stops the loop and is only printed.
     */
    private void clearShopReceiptImages(ArrayList<String> imagePaths){
        try {
            for (String imagePath : imagePaths) {
                File tempFile = new File(imagePath);
                if(tempFile.exists()){
                    tempFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an UploadSignatureReceipt into JSON, leaving out ShopReceiptNumber and Count when they
     * hold 1 and DocumentData and Signatory when they are null.
     */
    public class SignatureSerializer implements JsonSerializer<UploadSignatureReceipt> {
        @Override
        public JsonElement serialize(UploadSignatureReceipt src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // A fresh Gson without this adapter builds the tree; serializing through the passed
            // context would call this serializer again for the same type.
            Gson gson = new GsonBuilder().create();
            JsonObject jsonObject = (JsonObject) gson.toJsonTree(src);
            // A value of 1 is dropped while any other value is kept, e.g. ShopReceiptNumber 1 is
            // removed but 2 stays in the JSON.
            if (src.ShopReceiptNumber == 1) {
                jsonObject.remove("ShopReceiptNumber");
            }
            if (src.Count == 1) {
                jsonObject.remove("Count");
            }
            // Null fields are removed so a signature sent by name carries no DocumentData key and
            // one sent as an image carries no Signatory key.
            if (src.DocumentData == null) {
                jsonObject.remove("DocumentData");
            }
            if (src.Signatory == null) {
                jsonObject.remove("Signatory");
            }
            return jsonObject;
        }
    }


}
