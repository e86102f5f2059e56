/*
 * Uploads the vehicle inventory saved on the device for one load. The inventory lives in shared
 * preferences as a JSON map from load id to AttributeModel under Constants.INVENTORY_HASH.
 * postInventoryToServer reads this load's entry, createModelForPost turns its selected attributes
 * plus the stored user name and password into the request body, and completeInventoryWithRetrofit
 * sends it asynchronously. Only a "Success" status marks the inventory sync status as uploaded and
 * removes the entry from the map. Rejected or failed posts leave the entry in place and most of
 * them record an error row, so a later call can send the same inventory again.
 */
package com.solralin.mobile.IaaTow.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.InventoryService;
import com.solralin.mobile.IaaTow.managers.InventoryManager;
import com.solralin.mobile.IaaTow.models.AttributeGroup;
import com.solralin.mobile.IaaTow.models.AttributeItems;
import com.solralin.mobile.IaaTow.models.AttributeModel;
import com.solralin.mobile.IaaTow.models.InventoryArrayOfSelectedValues;
import com.solralin.mobile.IaaTow.models.InventoryModel;
import com.solralin.mobile.IaaTow.models.InventoryModelRoot;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.Status;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteInventory {
    String TAG = "CompleteInventory";
    Context context;
    /**
     * Key of this load's entry in the saved inventory map, the load whose sync status is updated,
     * and the LoadId copied into the request.
     */
    String loadId;
    InventoryManager inventoryManager;
    /**
     * Private "loginPrefs" store holding both the saved inventory map and the user name and
     * password sent with each request.
     */
    SharedPreferences loginPreferences;
    AttributeModel attributeModel;
    ArrayList<RecordPayment> recordPaymentArrayList;
    /**
     * Shared between the request set-up and the asynchronous callbacks, which run after
     * postInventoryToServer has returned.
     */
    Database db;

    public CompleteInventory(Context context, String loadId) {
        this.context = context;
        this.loadId = loadId;
        db = new Database(context);
        loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        inventoryManager = new InventoryManager();

    }

    /**
     * Sends this load's saved inventory, if there is one. An empty preference value or a map
     * without loadId ends the method silently, with no request and no database access. The outcome
     * arrives later in a callback, so returning normally says nothing about success.
     */
    public void postInventoryToServer() {
        String hash = getHashFromSharedPrefs();
        Gson gson = new Gson();
        if (!hash.equals("") && !hash.equals(null)) {


            Type type = new TypeToken<HashMap<String, AttributeModel>>() {
            }.getType();

            HashMap<String, AttributeModel> hashMap = gson.fromJson(hash, type);

            attributeModel = hashMap.get(loadId);
            if (attributeModel != null) {

                InventoryService inventoryService = new RetrofitBuilder(context).getRetrofit().create(InventoryService.class);
                // The body is built now, on the calling thread, from the preferences as they
                // stand, so credentials changed afterwards are not used by this call.
                Call<Status> call = inventoryService.postInventory(createJSONForRequestWithRetrofit(attributeModel));
                // Opened only when a request goes out; each callback path closes it.
                db.open();
                completeInventoryWithRetrofit(call);
            }
        }
    }

    /**
     * enqueue returns at once; exactly one of the two callbacks runs when the exchange ends.
     */
    private void completeInventoryWithRetrofit(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {

                Log.e(TAG, call.request().url().toString());
                // Outcomes are told apart as an HTTP success whose body status is "Success", an
                // HTTP success with any other status, and a non-2xx reply; a transport failure
                // goes to onFailure instead.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The comparison is exact and case-sensitive, so a status such as
                        // "success" is treated as a rejection.
                        if (response.body().getStatus().equals("Success")) {
                            // The sync status is marked before the preference entry is removed, so
                            // if the app stops in between, the load already counts as uploaded and
                            // only a stale map entry remains.
                            db.updateSyncStatus(loadId, Constants.SYNC_STATUS_INVENTORY, Constants.SYNC_STATUS_UPLOADED);
                            db.close();
                            Log.i(TAG, "Successfully posted inventory.");
                            deleteAttributeModelFromPrefs();
                        } else {
                            // Error codes 19, 19.1 and 19.2 separate a rejected status, a non-2xx
                            // reply and a transport failure in the stored error log.
                            CANUtilities.storeErrorInDatabase(context, "19","InventoryService Error "+loadId, "", "LoadId "+loadId, "", "Error");
                            db.close();
                            Log.i(TAG, "InventoryService could not be posted for " + loadId);
                        }
                    }
                } else {
                    CANUtilities.storeErrorInDatabase(context, "19.1","InventoryService Error "+loadId, "", "LoadId "+loadId, "", "Error");
                    db.close();
                    Log.i(TAG, "InventoryService could not be posted for " + loadId);
                }

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(context, "19.2","InventoryService Error "+loadId, "", "LoadId "+loadId, "", "Error");
                db.close();
                Log.i(TAG, "InventoryService could not be posted for " + loadId + " " + t.getLocalizedMessage());

            }
        });
    }

    /**
     * Returns the raw JSON of the whole inventory map, or an empty string when nothing has been
     * saved yet.
     */
    private String getHashFromSharedPrefs() {
        return loginPreferences.getString(Constants.INVENTORY_HASH, "");
    }

    private void postInventory(AttributeModel attributeModel) {
        String json = createJSONForPostingInventory(attributeModel);

        inventoryManager.postInventory(context, json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBytes) {
                Gson gson = new Gson();
                String response = new String(responseBytes);
                Log.i(TAG, "InventoryService " + response);

                Status status = gson.fromJson(response, Status.class);
                if (status != null) {
                    if (status.getStatus().equals("Success")) {
                        db.updateSyncStatus(loadId, Constants.SYNC_STATUS_INVENTORY, Constants.SYNC_STATUS_UPLOADED);
                        db.close();
                        Log.i(TAG, "Successfully posted inventory.");
                        if (deleteAttributeModelFromPrefs()) {
                            Log.i(TAG, "Deleted attribute model from hash");
                        } else
                            Log.i(TAG, "Attribute model was not deleted from hash");
                    } else {
                        Log.i(TAG, "InventoryService could not be posted for " + loadId);

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.i(TAG, "InventoryService could not be posted for " + loadId + " with status code " + i);
            }
        });
    }

    private String createJSONForPostingInventory(AttributeModel attributeModel) {

        InventoryModelRoot inventoryModelRoot = new InventoryModelRoot();
        inventoryModelRoot.params = createModelForPost(attributeModel);

        Gson gson = new Gson();
        return gson.toJson(inventoryModelRoot);
    }

    /**
     * Wraps the model in InventoryModelRoot under params; the object is returned unserialized and
     * Retrofit's converter turns it into the request body.
     */
    private InventoryModelRoot createJSONForRequestWithRetrofit(AttributeModel attributeModel) {

        InventoryModelRoot inventoryModelRoot = new InventoryModelRoot();
        inventoryModelRoot.params = createModelForPost(attributeModel);

        // the request carries the user's credentials, so only the load id is logged
        Log.i(TAG, "Inventory request created for " + loadId);
        return inventoryModelRoot;
    }

    /**
     * Flattens the attribute groups into one entry per selected attribute item, in group and item
     * order. Each entry carries the item's attribute id, its selected value and the code of one of
     * its values, chosen by the inner loop.
     */
    private InventoryModel createModelForPost(AttributeModel attributeModel) {
        String username = loginPreferences.getString("userName", null);
        String password = loginPreferences.getString("password", null);

        InventoryModel inventoryModel = new InventoryModel();
        inventoryModel.CkAtts = new ArrayList<>();
        inventoryModel.LoadId = loadId;
        inventoryModel.username = username;
        inventoryModel.password = password;

        for (int i = 0; i < attributeModel.attributeGroups.size(); i++) {

            AttributeGroup attributeGroup = attributeModel.attributeGroups.get(i);

            for (int j = 0; j < attributeGroup.attributeNames.size(); j++) {
                AttributeItems attributeItem = attributeGroup.attributeNames.get(j);
                // Only items whose isSelected text is exactly "true" are sent; getIsSelected()
                // must not return null, since equals is called on it.
                if (attributeItem.getIsSelected().equals("true")) {
                    InventoryArrayOfSelectedValues item = new InventoryArrayOfSelectedValues();
                    // The three fields are rewritten on every pass and the loop stops at the first
                    // value flagged "true", so that value's code is sent; with none flagged, the
                    // last value's code is sent. Example: values with codes 4, 7 and 9 where only
                    // 7 is selected stop at k = 1 and send 7. With an empty value list the entry
                    // is still added, with its fields left at their defaults.
                    for (int k = 0; k < attributeItem.attributeValues.size(); k++) {
                        item.CheckIn_Field_Id = String.valueOf(attributeItem.getAttributeId());
                        item.Feature_Value = attributeItem.getSelectedValue();
                        item.Feature_Code = String.valueOf(attributeItem.attributeValues.get(k).getAttributeCode());
                        if ("true".equals(attributeItem.attributeValues.get(k).isSelected())) break;
                    }

                    inventoryModel.CkAtts.add(item);
                }
            }
        }
        return inventoryModel;
    }

    /**
     * Same lookup as postInventoryToServer without sending anything: true only when the stored map
     * has a non-null entry for loadId. The JSON is parsed afresh on every call.
     */
    public boolean isVehicleInventoryAvailableInSharedPrefs() {
        String hash = getHashFromSharedPrefs();
        Gson gson = new Gson();
        if (!hash.equals("") && !hash.equals(null)) {


            Type type = new TypeToken<HashMap<String, AttributeModel>>() {
            }.getType();

            HashMap<String, AttributeModel> hashMap = gson.fromJson(hash, type);

            AttributeModel model = hashMap.get(loadId);
            if (model != null)
                return true;
        }
        return false;
    }

    /**
     * Removes this load's entry from the stored map and writes the remaining map back. Returns
     * false, writing nothing, when the preference is empty or has no entry for loadId; an entry
     * mapped to null also counts as absent because remove returns null.
     */
    private boolean deleteAttributeModelFromPrefs() {
        boolean isDeleted = false;
        String hash = getHashFromSharedPrefs();
        Gson gson = new Gson();

        SharedPreferences.Editor edit = loginPreferences.edit();
        if (!hash.equals("") && !hash.equals(null)) {


            Type type = new TypeToken<HashMap<String, AttributeModel>>() {
            }.getType();

            HashMap<String, AttributeModel> hashMap = gson.fromJson(hash, type);

            AttributeModel attributeModel = hashMap.remove(loadId);
            if (attributeModel != null) {
                isDeleted = true;
                String json = gson.toJson(hashMap);
                edit.putString(Constants.INVENTORY_HASH, json);
                // commit writes synchronously but its result is not checked, so isDeleted only
                // reports that the entry was found and removed from the parsed map.
                edit.commit();
            }
        }
        return isDeleted;
    }
}
