/*
 * Shows a sectioned checklist of vehicle inventory attributes for one load and records which ones
 * the user has filled in. The model comes from a saved per-load JSON entry in SharedPreferences
 * when one exists, otherwise from the bundled CSV resource. Tapping a row opens a VIN scan
 * activity, a yes/no dialog or a VehicleInventoryFragment. Their results return through
 * onActivityResult, selectMissingPartsByDefault or the fragment callbacks, and the completion
 * footer is enabled once the mandatory-selected count equals the size of mandatoryOrderList.
 * Tapping the footer fetches banners; fetchCompleted or the back-press dialog then writes the
 * model and completion flags into JSON maps keyed by load id and, when selectedItemsCount is above
 * zero, marks the load's inventory sync status saved in the database. mandatoryOrderList depends
 * on the tenant and on a saved per-load flag, so it is built in onCreate before initBundle.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.fragments.VehicleInventoryFragment;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.models.AttributeGroup;
import com.solralin.mobile.IaaTow.models.AttributeItems;
import com.solralin.mobile.IaaTow.models.AttributeModel;
import com.solralin.mobile.IaaTow.models.AttributeValues;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.CSVFile;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.Tenant;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class VehicleInventoryActivity extends BaseActivity implements VehicleInventoryFragment.OnFragmentInteractionListener, FetchBannerListner {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.rv_loads)
    RecyclerView loadsRecyclerView;

    @BindView(R.id.lbl_ymm)
    TextView lblYMM;

    ActionBar actionBar;

    /**
     * Created in createList; its footerVH is read by the selection handlers and stays null until
     * the footer row has been bound.
     */
    InventoryAdapter adapter;
    String ymm;

    /**
     * The rows in the adapter hold the same AttributeItems objects, so edits made through the
     * adapter, dialogs or scan result change this model, and this model is what
     * createHashForSharedPrefs serializes.
     */
    AttributeModel attributeModel;

    /**
     * Ids already counted into selectedItemsCount during this screen's life, so reporting the same
     * item twice adds only one.
     */
    ArrayList<Integer> selectedAttributeIds;

    /**
     * Static, so the value is shared by every instance of this activity; initBundle and parseCSV
     * add to it with +=, and onDestroy resets it to zero.
     */
    private static int totalItemsCount;
    /**
     * Recomputed from the model in onResume and incremented by the selection handlers; besides
     * logging, it decides whether createHashForSharedPrefs updates the database sync status.
     */
    private static int selectedItemsCount;

    private static final String DIALOG_MESSAGE = "Do you want to save your progress?";
    /**
     * Kept so the dialog's own buttons can dismiss it.
     */
    Dialog confirmation_dialog;

    SharedPreferences loginPreferences;

    Database db;

    String loadId;

    /**
     * isAnyItemSelected makes back press ask about saving and lets the scroll listener re-check
     * completion; isInventoryCompletedInDevice is true when the model was restored from
     * preferences rather than parsed from the CSV.
     */
    boolean isAnyItemSelected, isInventoryCompletedInDevice = false, isNoSelectedForMissingParts = false, isAllSelectedForThisLoad = false;

    private static final String codeAskedForMissingParts = "0032";
    /**
     * Attribute code compared in updateUI(order, itemId, code, isAdded); only this code adds or
     * removes an order in mandatoryOrderList.
     */
    private static final String codeAskedForMissingPartsPerson = "0033";

    /**
     * Attribute id whose mandatory count in getMandatorySelectedItemsCount also needs a non-blank
     * selected value, not just the selected flag.
     */
    private static final Integer codeAskedForMissingPartsPersonInt = 33;

    /**
     * Attribute orders whose items must be selected; AllCompleted compares the mandatory-selected
     * item count with the size of this list.
     */
    private ArrayList<Integer> mandatoryOrderList = new ArrayList<>();

    String TAG = "VehicleInventoryActivity";

    /**
     * Read from the launching intent and forwarded to VinScanActivity.
     */
    String originalVin = null;

    /**
     * Whether order 10 belongs in mandatoryOrderList; restored by CheckExtraMandatoryForList,
     * switched in updateUI when code 0033 is chosen or cleared, and saved per load for the Impact,
     * MPI and SGI tenants.
     */
    private boolean codeAskedForMissingPartsRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_inventory);
        ButterKnife.bind(this);

        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Orders 1 to 7 are mandatory for every tenant; Impact adds 8 and 9, HBC adds 9 and 10,
        // and other tenants add nothing here, giving 9, 9 and 7 entries.
        mandatoryOrderList.add(1);
        mandatoryOrderList.add(2);
        mandatoryOrderList.add(3);
        mandatoryOrderList.add(4);
        mandatoryOrderList.add(5);
        mandatoryOrderList.add(6);
        mandatoryOrderList.add(7);
        if (Tenant.GetTenant(this).equalsIgnoreCase(Tenant.TENANT_IMPACT)) {
            mandatoryOrderList.add(8);
            mandatoryOrderList.add(9);
        } else if (Tenant.GetTenant(this).equalsIgnoreCase(Tenant.TENANT_HBC)) {
            mandatoryOrderList.add(9);
            mandatoryOrderList.add(10);
        }

        loadsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The extras supply the label text, the load id used as key in every preference map, and
        // the VIN handed to the scan screen; without extras loadId stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ymm = bundle.getString("ymm");
            loadId = getIntent().getStringExtra("load_id_for_inventory");
            lblYMM.setText(ymm);

            originalVin = bundle.getString("originalVin");
        }

        // Loaded before CheckExtraMandatoryForList and initBundle because both read it.
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);

        // When the saved flag for this load is true, order 10 is appended, so for Impact the
        // required count grows from 9 to 10.
        CheckExtraMandatoryForList();
        if (codeAskedForMissingPartsRequired) {
            mandatoryOrderList.add(10);
        }

        // Builds attributeModel and the adapter; it comes last so the mandatory list is final
        // before rows are bound.
        initBundle();
    }

    private String getIsAllSelectedPartsHashFromSharedPrefs() {
        return loginPreferences.getString(Constants.INVENTORY_ALL_SELECTED_LIST_REQUIRED_PARTS, "");
    }

    /**
     * Reads the per-load Boolean map written by createHashForSharedPrefs; a missing or empty
     * preference leaves the flag false.
     */
    private void CheckExtraMandatoryForList() {
        String s = getIsAllSelectedPartsHashFromSharedPrefs();
        Gson gson = new Gson();
        if (!s.equals("") && !s.equals( null )) {
            //Fetch hash
            Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            HashMap<String, Boolean> preferenceHashMap = gson.fromJson(s, type);

            // A load without an entry gets false, otherwise the stored value; e.g. {"L1":true}
            // gives true for load L1 and false for L2.
            if (preferenceHashMap.get(loadId) == null) {
                codeAskedForMissingPartsRequired = false;
            } else {
                codeAskedForMissingPartsRequired = preferenceHashMap.get(loadId) != null
                        ? preferenceHashMap.get(loadId)
                        : false;
            }
        } else {
            codeAskedForMissingPartsRequired = false;
        }
    }

    /**
     * Chooses between the saved model and the CSV defaults, then builds the list through
     * createList in both branches.
     */
    private void initBundle() {

        // JSON map of load id to the full AttributeModel saved by createHashForSharedPrefs.
        String preferenceHash = getHashFromSharedPrefs();

        Gson gson = new Gson();

        // The CSV is read up front, even when a saved model is later used instead.
        InputStream inputStream = getResources().openRawResource(R.raw.attributelist);
        CSVFile csvFile = new CSVFile(inputStream);
        List<String[]> csvRows = csvFile.read();

        if (!preferenceHash.equals("") && !preferenceHash.equals( null )) {
            //Fetch hash
            Type type = new TypeToken<HashMap<String, AttributeModel>>() {
            }.getType();
            HashMap<String, AttributeModel> preferenceHashMap = gson.fromJson(preferenceHash, type);

            AttributeModel model = null;
            // A saved model for this load wins over the CSV defaults, keeping the earlier
            // selections and values.
            if ((model = preferenceHashMap.get(loadId)) == null) {
                parseCSV(csvRows);
            } else {
                attributeModel = model;
                // Tells onResume and the selection handlers that this model was restored from the
                // device.
                isInventoryCompletedInDevice = true;
                // Adds each group's item count to the static total; e.g. groups with 3 and 4 items
                // add 7.
                for (int i = 0; i < attributeModel.attributeGroups.size(); i++) {
                    AttributeGroup attributeGroup = attributeModel.attributeGroups.get(i);
                    totalItemsCount += attributeGroup.attributeNames.size();
                }
                createList();
            }

        } else {
            parseCSV(csvRows);
        }

        // Created after createList; it is only read in selection callbacks, which need user action
        // after onCreate has returned.
        selectedAttributeIds = new ArrayList<>();
    }

    /**
     * Counts items whose isSelected string equals "true" exactly, across every group; the
     * comparison is case-sensitive.
     */
    private int getSelectedItemsCount() {
        int selectedItemsCount = 0;
        for (int key = 0; key < attributeModel.attributeGroups.size(); key++) {
            AttributeGroup attributeGroup = attributeModel.attributeGroups.get(key);
            for (int key2 = 0; key2 < attributeGroup.attributeNames.size(); key2++) {
                AttributeItems attributeItems = attributeGroup.attributeNames.get(key2);
                if (attributeItems.isSelected.equals("true")) {
                    selectedItemsCount++;
                }
            }
        }
        return selectedItemsCount;
    }

    /**
     * Counts selected items whose order is in mandatoryOrderList; each matching item adds one, so
     * the count is per item, not per distinct order.
     */
    private int getMandatorySelectedItemsCount() {
        int selectedItemsCount = 0;
        for (int key = 0; key < attributeModel.attributeGroups.size(); key++) {
            AttributeGroup attributeGroup = attributeModel.attributeGroups.get(key);
            for (int key2 = 0; key2 < attributeGroup.attributeNames.size(); key2++) {
                AttributeItems attributeItems = attributeGroup.attributeNames.get(key2);
                // Example: mandatory orders 1 to 7 and selected items with orders 1, 2, 3 and 9
                // give a count of 3.
                if (attributeItems.isSelected.equals("true") && mandatoryOrderList.contains(attributeItems.getAttributeOrder())) {
                    // For attribute 33 the row counts only when a non-blank value was chosen, so
                    // ticking it without a value leaves the inventory incomplete.
                    if (attributeItems.getAttributeId() == VehicleInventoryActivity.codeAskedForMissingPartsPersonInt) {
                        if (!attributeItems.getSelectedValue().trim().equalsIgnoreCase("")) {
                            selectedItemsCount++;
                        }
                    } else {
                        selectedItemsCount++;
                    }
                }
            }
        }
        return selectedItemsCount;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
        // Registered here and unregistered in onPause, so pushes are shown only while this screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver)
                , new IntentFilter("assignment-event"));

        // JSON map of load id to the completion flag saved by createHashForSharedPrefs.
        String s = getIsAllSelectedHashFromSharedPrefs();
        Gson gson = new Gson();
        if (!s.equals("") && !s.equals( null )) {
            //Fetch hash
            Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            HashMap<String, Boolean> preferenceHashMap = gson.fromJson(s, type);

            // Any entry for this load, true or false, sets isAllSelectedForThisLoad to true; only
            // a missing entry makes it false.
            if (preferenceHashMap.get(loadId) == null) {
                isAllSelectedForThisLoad = false;
                selectedItemsCount = getSelectedItemsCount();
            } else {
                isAllSelectedForThisLoad = true;
                selectedItemsCount = getSelectedItemsCount();
            }
        } else {
            // Without a saved map, the count is only refreshed for a restored model; a fresh CSV
            // model keeps its current count.
            if (isInventoryCompletedInDevice) {
                isAllSelectedForThisLoad = false;
                selectedItemsCount = getSelectedItemsCount();
            }
        }
    }

    /**
     * Logs each local "assignment-event" broadcast and hands its message to CANUtilities to notify
     * the user in the app.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            canUtilities.notifyUserInsideApp(VehicleInventoryActivity.this, message);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The counters are static, so they are cleared here; otherwise the next instance's += in
        // initBundle or parseCSV would start from the old total.
        selectedItemsCount = 0;
        totalItemsCount = 0;
        isInventoryCompletedInDevice = false;
        codeAskedForMissingPartsRequired = false;
        super.onDestroy();
    }

    private AttributeGroup createAttributeGroupModel(String sectionName, int sectionOrder) {
        AttributeGroup attributeGroup = new AttributeGroup();
        attributeGroup.sectionName = sectionName;
        attributeGroup.sectionOrder = sectionOrder;
        return attributeGroup;
    }

    /**
     * Trims the name; isSelected is kept as the string "true" or "false", which the counting
     * methods compare with equals.
     */
    private AttributeItems createAttributeItemsModel(int attributeId, String attributeName, int attributeOrder, String attributeType, String attributeFieldtype, String selectedValue, String isSelected) {
        AttributeItems attributeItems = new AttributeItems();
        attributeItems.attributeId = attributeId;
        attributeItems.attributeName = attributeName.trim();
        attributeItems.attributeOrder = attributeOrder;
        attributeItems.attributeType = attributeType;
        attributeItems.attributeFieldType = attributeFieldtype;
        attributeItems.selectedValue = selectedValue;
        attributeItems.isSelected = isSelected;
        return attributeItems;
    }

    /**
     * Trims the displayed value text; the code may be null when the CSV cell is empty or "NULL".
     */
    private AttributeValues createAttributeValuesModel(String attributeValue, String attributeCode, String isSelected) {
        AttributeValues attributeValues = new AttributeValues();
        attributeValues.attributeValue = attributeValue.trim();
        attributeValues.attributeCode = attributeCode;
        attributeValues.isSelected = isSelected;
        return attributeValues;
    }

    /**
     * Builds attributeModel from rows grouped in file order: a new section name starts a group, a
     * new item name starts an item, and a repeated item name adds one more value to the current
     * item.
     */
    private void parseCSV(List<String[]> csvRows) {
        ArrayList<String> uniqueSectionList = new ArrayList<>();
        ArrayList<String> uniqueItemsList = new ArrayList<>();

        AttributeGroup attributeGroup = null;
        AttributeItems attributeItems = null;

        attributeModel = new AttributeModel();
        attributeModel.attributeGroups = new ArrayList<>();

        /*
        1 - SectionOrder
        2 - SectionName
        3 - ItemOrder
        4 - ItemId
        5 - ItemName
        6 - Value Code
        7 - Value Description
        9 - fieldtype
        11 - Type

        */

        for (int i = 0; i < csvRows.size(); i++) {
            String[] line = csvRows.get(i);

            // Rows need at least 12 fields; a non-numeric value in columns 1, 3 or 4 throws
            // NumberFormatException.
            String sectionName = line[2];

            // sectionName is added to uniqueSectionList only at the end of the loop body, so the
            // first row of each section takes the else branch.
            if (uniqueSectionList.contains(sectionName)) {

                String itemName = line[5];
                String valueDesc = line[7];
                String valueCode = line[6];

                // Empty and "NULL" codes are stored as null.
                if (valueCode.equalsIgnoreCase("NULL") || valueCode.equalsIgnoreCase("")) {
                    valueCode = null;
                }

                // Item names are tracked across all sections. Example rows (A, Doors, v1), (A,
                // Doors, v2), (A, Keys, k1), (B, Tires, t1) give group A with Doors [v1, v2] and
                // Keys [k1], then group B with Tires [t1].
                if (uniqueItemsList.contains(itemName)) {
                    AttributeValues attributeValues = createAttributeValuesModel(valueDesc, valueCode, "false");
                    attributeItems.attributeValues.add(attributeValues);
                } else {
                    // The pending item is added to its group only when the next item starts, so
                    // values can keep being appended until then.
                    if (attributeItems != null) {
                        attributeGroup.attributeNames.add(attributeItems);
                    }

                    AttributeValues attributeValues = createAttributeValuesModel(valueDesc, valueCode, "false");

                    // New items start with an empty selected value and isSelected "false".
                    int attributeId = Integer.parseInt(line[4]);
                    String attributeName = line[5];
                    int attributeOrder = Integer.parseInt(line[3]);
                    String attributeType = line[11];
                    String attributeFieldType = line[9];
                    String attributeSelectedValue = "";
                    String attributeIsSelected = "false";

                    attributeItems = createAttributeItemsModel(attributeId,
                            attributeName,
                            attributeOrder,
                            attributeType,
                            attributeFieldType,
                            attributeSelectedValue,
                            attributeIsSelected);
                    attributeItems.attributeValues = new ArrayList<>();
                    attributeItems.attributeValues.add(attributeValues);

                    uniqueItemsList.add(itemName);
                }
            } else {
                // A new section first flushes the pending item into the previous group and that
                // group into the model.
                if (attributeItems != null) {
                    attributeGroup.attributeNames.add(attributeItems);
                }

                if (attributeGroup != null) {
                    attributeModel.attributeGroups.add(attributeGroup);
                }

                String valueDesc = line[7];
                String valueCode = line[6];

                if (valueCode.equalsIgnoreCase("NULL") || valueCode.equalsIgnoreCase("")) {
                    valueCode = null;
                }

                AttributeValues attributeValues = createAttributeValuesModel(valueDesc, valueCode, "false");

                int attributeId = Integer.parseInt(line[4]);
                String attributeName = line[5];
                int attributeOrder = Integer.parseInt(line[3]);
                String attributeType = line[11];
                String attributeFieldType = line[9];
                String attributeSelectedValue = "";
                String attributeIsSelected = "false";

                attributeItems = createAttributeItemsModel(attributeId,
                        attributeName,
                        attributeOrder,
                        attributeType,
                        attributeFieldType,
                        attributeSelectedValue,
                        attributeIsSelected);
                attributeItems.attributeValues = new ArrayList<>();
                attributeItems.attributeValues.add(attributeValues);

                uniqueItemsList.add(attributeName);

                // The new group gets its items list after the item is built; that item joins it
                // when the next item or section begins or at the last row.
                int sectionOrder = Integer.parseInt(line[1]);
                attributeGroup = createAttributeGroupModel(sectionName, sectionOrder);
                attributeGroup.attributeNames = new ArrayList<>();
            }
            // The final pending item and group are flushed only on the last row; with no rows the
            // model has no groups.
            if (i == csvRows.size() - 1) {
                if (attributeGroup != null) {
                    if (attributeItems != null) {
                        attributeGroup.attributeNames.add(attributeItems);
                    }
                    attributeModel.attributeGroups.add(attributeGroup);
                }
            }
            if (!uniqueSectionList.contains(sectionName)) {
                uniqueSectionList.add(sectionName);
            }
        }

        // Adds every parsed item to the static total used in logs.
        for (int i = 0; i < attributeModel.attributeGroups.size(); i++) {
            AttributeGroup attributeGroup1 = attributeModel.attributeGroups.get(i);
            totalItemsCount += attributeGroup1.attributeNames.size();
        }

        createList();
    }

    /**
     * Maps each section name to its items for the adapter; the LinkedHashMap keeps model order,
     * and a repeated name keeps the first position but the later group's items.
     */
    private void createList() {
        LinkedHashMap<String, List<AttributeItems>> mapData = new LinkedHashMap<>();
        for (AttributeGroup sectionData : attributeModel.attributeGroups) {
            mapData.put(sectionData.sectionName, sectionData.attributeNames);
        }

        adapter = new InventoryAdapter(mapData);
        loadsRecyclerView.setAdapter(adapter);

        // The footer may be bound only after the user scrolls to it, so completion is re-checked
        // on scroll; this listener only enables, never disables.
        loadsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isAnyItemSelected || isInventoryCompletedInDevice) {
                    if (AllCompleted()) {
                        if (adapter.footerVH != null) {
                            if (adapter.footerVH.inventoryComplete != null) {
                                adapter.footerVH.inventoryComplete.setEnabled(true);
                                adapter.footerVH.inventoryComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True when the mandatory-selected count equals the list size; e.g. 7 mandatory orders and 7
     * counted items.
     */
    private Boolean AllCompleted() {
        return getMandatorySelectedItemsCount() == mandatoryOrderList.size() ? true : false;
    }

    /**
     * Logs each parsed row with its fields joined by commas and a 1-based line label.
     */
    private void printCSV(List<String[]> csvRows) {
        for (int i = 0; i < csvRows.size(); i++) {
            String[] line = csvRows.get(i);
            StringBuilder sb = new StringBuilder();
            String prefix = "";
            for (String field : line) {
                sb.append(prefix);
                prefix = ",";
                sb.append(field);
            }
            Log.e("Line " + (i + 1), " " + sb.toString());
        }
    }

    @Override
    public void onFragmentInteraction(int itemID) {
        updateUI(itemID);
    }

    @Override
    public void onFragmentInteraction2(int order, int itemId, String attributeCode, boolean isAdded) {
        updateUI(order, itemId, attributeCode, isAdded);
    }

    /**
     * Copy that updateUI can change without touching mandatoryOrderList until it is assigned.
     */
    private ArrayList<Integer> cloneList(List<Integer> list) {
        ArrayList<Integer> clone = new ArrayList<Integer>(list.size());
        for (Integer item : list) clone.add(item);

        return clone;
    }

    /**
     * Only code 0033 changes the mandatory list; for other codes neworderList stays empty and is
     * not assigned.
     */
    private void updateUI(int order, int itemId, String attributeCode, boolean isAdded) {
        ArrayList<Integer> neworderList = new ArrayList<>();
        if (isAdded) {
            // Choosing 0033 appends the order if absent; e.g. [1..7] with order 10 becomes [1..7,
            // 10], raising the required count to 8.
            if (attributeCode.equalsIgnoreCase(codeAskedForMissingPartsPerson)) {
                codeAskedForMissingPartsRequired = true;
                neworderList = cloneList(mandatoryOrderList);
                if (!mandatoryOrderList.contains(order)) {
                    neworderList.add(order);
                }
            }
        } else {
            if (attributeCode.equalsIgnoreCase(codeAskedForMissingPartsPerson)) {
                codeAskedForMissingPartsRequired = false;
                if (mandatoryOrderList.contains(order)) {
                    for (int i = 0; i < mandatoryOrderList.size(); i++) {
                        // get(i) is unboxed here, so values are compared, and every occurrence of
                        // the order is dropped.
                        if (mandatoryOrderList.get(i) != order) {
                            neworderList.add(mandatoryOrderList.get(i));
                        }
                    }
                } else {
                    neworderList = cloneList(mandatoryOrderList);
                }
            }
        }
        if (attributeCode.equalsIgnoreCase(codeAskedForMissingPartsPerson)) {
            mandatoryOrderList = neworderList;
        }

        updateUI(itemId);

    }

    /**
     * The footer is first disabled and then enabled again only if AllCompleted holds, so clearing
     * a mandatory choice greys it out.
     */
    private void updateUI(int itemID) {

        if (adapter.footerVH != null) {
            if (adapter.footerVH.inventoryComplete != null) {
                adapter.footerVH.inventoryComplete.setEnabled(false);
                adapter.footerVH.inventoryComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
            }
        }

        if (isInventoryCompletedInDevice) {
            // A restored inventory already saved for this load is only re-checked, without
            // counting the id.
            if (isAllSelectedForThisLoad && AllCompleted()) {

                if (adapter.footerVH != null) {
                    if (adapter.footerVH.inventoryComplete != null) {
                        adapter.footerVH.inventoryComplete.setEnabled(true);
                        adapter.footerVH.inventoryComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    }
                }
            } else {
                // Otherwise the item id is counted once per screen life; the footer still depends
                // on AllCompleted, not on this count.
                if (!selectedAttributeIds.contains(itemID)) {
                    selectedAttributeIds.add(itemID);
                    selectedItemsCount++;
                }

                Log.e("WhenAllSelected", "Selected " + selectedItemsCount + " total " + totalItemsCount);
                if (AllCompleted()) {

                    if (adapter.footerVH != null) {
                        if (adapter.footerVH.inventoryComplete != null) {
                            adapter.footerVH.inventoryComplete.setEnabled(true);
                            adapter.footerVH.inventoryComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                        }
                    }
                }
            }
        } else {
            if (!selectedAttributeIds.contains(itemID)) {
                selectedAttributeIds.add(itemID);
                selectedItemsCount++;
            }

            Log.e("Counts ", "Selected " + selectedItemsCount + " total " + totalItemsCount);
            if (AllCompleted()) {

                if (adapter.footerVH != null) {
                    if (adapter.footerVH.inventoryComplete != null) {
                        adapter.footerVH.inventoryComplete.setEnabled(true);
                        adapter.footerVH.inventoryComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    }
                }
            }
        }

        isAnyItemSelected = true;
        // Rebinds every row so check marks, values and asterisks follow the changed model and
        // mandatory list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds one extra section after the attribute groups to hold a single footer row with the
     * completion button.
     */
    public class InventoryAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

        /**
         * Both must differ from the VIEW_TYPE_HEADER value inherited from the library, which
         * onCreateViewHolder checks first.
         */
        final int VIEW_TYPE_FOOTER = 2;
        final int VIEW_TYPE_MAIN = 1;

        /**
         * Holds a LinkedHashMap from createList, so key order matches the section index used in
         * the methods below.
         */
        HashMap<String, List<AttributeItems>> sectionData;

        FooterVH footerVH;

        InventoryAdapter(HashMap<String, List<AttributeItems>> sectionData) {
            this.sectionData = sectionData;
        }

        @Override
        public int getSectionCount() {
            return sectionData.size() + 1; // Extra section is for footer
        }

        @Override
        public int getItemViewType(int section, int relativePosition, int absolutePosition) {
            if (isPositionFooter(section))
                return VIEW_TYPE_FOOTER;

            return VIEW_TYPE_MAIN;
        }

        private boolean isPositionFooter(int section) {
            return sectionData.size() == section ? true : false;
        }

        @Override
        public int getItemCount(int section) {
            // Sections are indexed through a fresh list of keys built on each call; the footer
            // section has exactly one row.
            if (section != sectionData.size()) {
                List<String> keysList = new ArrayList<>(sectionData.keySet());
                String sectionName = keysList.get(section);
                List<AttributeItems> itemsList = sectionData.get(sectionName);
                return itemsList.size();
            } else
                return 1;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
            // The library still binds a header for the footer section, so its title is hidden.
            if (section == sectionData.size()) {
                SectionVH sectionVH = (SectionVH) holder;
                sectionVH.sectionTitle.setVisibility(View.GONE);
            } else {
                SectionVH sectionVH = (SectionVH) holder;
                List<String> keysList = new ArrayList<>(sectionData.keySet());
                String sectionName = keysList.get(section);

                sectionVH.sectionTitle.setVisibility(View.VISIBLE);
                sectionVH.sectionTitle.setText(sectionName);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section,
                                     final int relativePosition, int absolutePosition) {
            // The footer holder is stored so the activity can enable or disable its button; a tap
            // fetches banners and the result returns in fetchCompleted.
            if (holder instanceof FooterVH) {
                footerVH = (FooterVH) holder;
                footerVH.inventoryComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseApplication.fetchBanners(getApplicationContext(), VehicleInventoryActivity.this);
                    }
                });
            } else {
                ItemVH itemVH = (ItemVH) holder;

                List<String> keysList = new ArrayList<>(sectionData.keySet());
                String inventoryItemName = keysList.get(section);
                // The row's item is the same object as in attributeModel, so dialogs and fragments
                // edit the model directly.
                final AttributeItems attributeItems = sectionData.get(inventoryItemName).get(relativePosition);
                itemVH.name.setText(attributeItems.getAttributeName());
                itemVH.value.setText(attributeItems.getSelectedValue());
                itemVH.index.setText("" + (attributeItems.getAttributeOrder()));

                // Mandatory orders get an asterisk; this follows mandatoryOrderList on each
                // rebind.
                if (!mandatoryOrderList.contains(attributeItems.getAttributeOrder())) {
                    itemVH.mandatory.setText("");
                } else {
                    itemVH.mandatory.setText("*");
                }

                itemVH.layoutRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tenant decides which orders open special flows: HBC uses 0 and 4, MPI
                        // and SGI use 1 and 5, others 1 and 6.
                        int vinScanOrder = 0;
                        int personalItemsOrder = 0;

                        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                            vinScanOrder = 0;
                            personalItemsOrder = 4;
                        } else if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI)
                                || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)) {
                            vinScanOrder = 1;
                            personalItemsOrder = 5;
                        } else {
                            vinScanOrder = 1;
                            personalItemsOrder = 6;
                        }

                        // The personal-items order asks yes or no first; the VIN order opens the
                        // scan screen; every other order opens the fragment.
                        if (attributeItems.getAttributeOrder() == personalItemsOrder) {
                            personalItems_dialog = showConfirmationDialogForPersonalItems(VehicleInventoryActivity.this, attributeItems);
                        } else if (attributeItems.getAttributeOrder() == vinScanOrder) {
                            Intent intent = new Intent(getApplicationContext(), VinScanActivity.class);
                            intent.putExtra("ymm", ymm);
                            intent.putExtra("itemID", attributeItems.getAttributeId());
                            // Section and position go to the scan screen and come back in its
                            // result, so onActivityResult can find this row.
                            intent.putExtra("section", section);
                            intent.putExtra("relativePosition", relativePosition);
                            intent.putExtra("vin_value", attributeItems.getSelectedValue());
                            intent.putExtra("originalVin", originalVin);
                            startActivityForResult(intent, 55);
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            VehicleInventoryFragment dialogFragment = new VehicleInventoryFragment();
                            dialogFragment.newInstance(attributeItems, "").show(fm, "custom_fragment");
                        }
                    }
                });

                // Selected rows show the check image in place of their order number.
                if (attributeItems.getIsSelected().equals("true")) {
                    itemVH.imgSelected.setVisibility(View.VISIBLE);
                    itemVH.index.setVisibility(View.INVISIBLE);
                } else {
                    itemVH.imgSelected.setVisibility(View.INVISIBLE);
                    itemVH.index.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header type gets a section title, main type a row, and any other type the footer.
            if (viewType == VIEW_TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_section_header, parent, false);
                return new SectionVH(view);
            } else {
                View view;
                if (viewType == VIEW_TYPE_MAIN) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_row, parent, false);
                    return new ItemVH(view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_section_footer, parent, false);
                    return new FooterVH(view);
                }
            }
        }

        public class SectionVH extends RecyclerView.ViewHolder {
            TextView sectionTitle;

            public SectionVH(View itemView) {
                super(itemView);
                sectionTitle = (TextView) itemView.findViewById(R.id.section_title);
            }
        }

        public class ItemVH extends RecyclerView.ViewHolder {
            TextView name;
            TextView value;
            TextView index;
            RelativeLayout layoutRow;
            ImageView imgSelected;
            TextView mandatory;

            public ItemVH(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.lbl_attribute_name);
                value = (TextView) itemView.findViewById(R.id.lbl_attribute_value);
                index = (TextView) itemView.findViewById(R.id.lbl_attribute_index);
                layoutRow = (RelativeLayout) itemView.findViewById(R.id.layout_attribute);
                imgSelected = (ImageView) itemView.findViewById(R.id.img_selected);
                mandatory = (TextView) itemView.findViewById(R.id.lbl_attribute_mandatory);
            }
        }

        public class FooterVH extends RecyclerView.ViewHolder {
            TextView inventoryComplete;

            public FooterVH(View itemView) {
                super(itemView);
                inventoryComplete = (TextView) itemView.findViewById(R.id.btn_vehicle_inventory_complete);
            }
        }
    }

    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            // Saves with the completeness flag, then finishes; e.g. 7 of 7 mandatory items stores
            // true.
            if (getMandatorySelectedItemsCount() == mandatoryOrderList.size()) {
                createHashForSharedPrefs(true);
            } else {
                createHashForSharedPrefs(false);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 55 is the VIN scan; its extras echo back the item id, section and position
            // sent from the row.
            if (requestCode == 55) {
                Bundle bundle = data.getExtras();
                String scanValue = bundle.getString("scan_value");

                int itemID = bundle.getInt("itemID");
                int section = bundle.getInt("section");
                int relativePosition = bundle.getInt("relativePosition");

                List<String> keysList = new ArrayList<>(adapter.sectionData.keySet());
                String sectionName = keysList.get(section);

                // Marks the row selected with the scanned value, then recounts and refreshes the
                // list through updateUI.
                adapter.sectionData.get(sectionName).get(relativePosition).setIsSelected("true");
                adapter.sectionData.get(sectionName).get(relativePosition).setSelectedValue(scanValue);

                updateUI(itemID);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only a selection made on this screen triggers the save prompt; a restored inventory
        // without new taps exits directly.
        if (isAnyItemSelected) {
            confirmation_dialog = showConfirmationDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes up to three JSON maps keyed by loadId, keeping other loads' entries, then commits
     * them together.
     */
    private void createHashForSharedPrefs(boolean isAllSelected) {
        Gson gson = new Gson();
        SharedPreferences.Editor preferencesEditor = loginPreferences.edit();

        String s = loginPreferences.getString(Constants.INVENTORY_HASH, "");
        if (!s.equals("") && !s.equals( null )) {
            //Fetch hash
            Type type = new TypeToken<HashMap<String, AttributeModel>>() {
            }.getType();
            // Example: a saved {"L1": model} with loadId L2 becomes a map holding both L1 and L2;
            // an existing entry is replaced.
            HashMap<String, AttributeModel> preferenceHashMap = gson.fromJson(s, type);

            if (preferenceHashMap.get(loadId) == null) {
                preferenceHashMap.put(loadId, attributeModel);
            } else {
                preferenceHashMap.remove(loadId);
                preferenceHashMap.put(loadId, attributeModel);
            }
            String json = gson.toJson(preferenceHashMap);
            preferencesEditor.putString(Constants.INVENTORY_HASH, json);
        } else {
            //Create the hash
            HashMap<String, AttributeModel> preferenceHashMap = new LinkedHashMap<>();
            preferenceHashMap.put(loadId, attributeModel);
            String json = gson.toJson(preferenceHashMap);
            preferencesEditor.putString(Constants.INVENTORY_HASH, json);
        }

        String isAllSelectedPartsHash = loginPreferences.getString(Constants.INVENTORY_ALL_SELECTED_LIST, "");
        String isAllSelectedPartsHashRequired = loginPreferences.getString(Constants.INVENTORY_ALL_SELECTED_LIST_REQUIRED_PARTS, "");
        // The required-parts flag is saved only for the Impact, MPI and SGI tenants, and
        // CheckExtraMandatoryForList reads it back.
        if (Tenant.GetTenant(getApplicationContext()).equalsIgnoreCase(Tenant.TENANT_IMPACT)
                || Tenant.GetTenant(getApplicationContext()).equalsIgnoreCase(Tenant.TENANT_MPI)
                || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)
        ) {

            if (!isAllSelectedPartsHashRequired.equals("") && !isAllSelectedPartsHashRequired.equals(null)) {
                //Fetch hash
                Type type = new TypeToken<HashMap<String, Boolean>>() {
                }.getType();
                HashMap<String, Boolean> preferenceHashMap = gson.fromJson(isAllSelectedPartsHashRequired, type);
                Boolean fetchedAllSelectedWithMissingSelectedForThisLoadCheck = preferenceHashMap.get(loadId);
                fetchedAllSelectedWithMissingSelectedForThisLoadCheck = preferenceHashMap.get(loadId);
                if (fetchedAllSelectedWithMissingSelectedForThisLoadCheck == null) {
                    preferenceHashMap.put(loadId, codeAskedForMissingPartsRequired);
                } else {
                    preferenceHashMap.remove(loadId);
                    preferenceHashMap.put(loadId, codeAskedForMissingPartsRequired);
                }
                String json = gson.toJson(preferenceHashMap);
                preferencesEditor.putString(Constants.INVENTORY_ALL_SELECTED_LIST_REQUIRED_PARTS, json);
            } else {
                //Create the hash
                HashMap<String, Boolean> preferenceHashMap = new LinkedHashMap<>();
                preferenceHashMap.put(loadId, codeAskedForMissingPartsRequired);
                String json = gson.toJson(preferenceHashMap);
                preferencesEditor.putString(Constants.INVENTORY_ALL_SELECTED_LIST_REQUIRED_PARTS, json);
            }
        }

        // Stores whether every mandatory item was selected; onResume treats any entry for the load
        // as already completed.
        if (!isAllSelectedPartsHash.equals("") && !isAllSelectedPartsHash.equals(null)) {
            //Fetch hash
            Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            HashMap<String, Boolean> preferenceHashMap = gson.fromJson(isAllSelectedPartsHash, type);
            Boolean fetchedAllSelectedForThisLoadCheck = preferenceHashMap.get(loadId);
            fetchedAllSelectedForThisLoadCheck = preferenceHashMap.get(loadId);
            if (fetchedAllSelectedForThisLoadCheck == null) {
                preferenceHashMap.put(loadId, isAllSelected);
            } else {
                preferenceHashMap.remove(loadId);
                preferenceHashMap.put(loadId, isAllSelected);
            }
            String json = gson.toJson(preferenceHashMap);
            preferencesEditor.putString(Constants.INVENTORY_ALL_SELECTED_LIST, json);
        } else {
            //Create the hash
            HashMap<String, Boolean> preferenceHashMap = new LinkedHashMap<>();
            preferenceHashMap.put(loadId, isAllSelected);
            String json = gson.toJson(preferenceHashMap);
            preferencesEditor.putString(Constants.INVENTORY_ALL_SELECTED_LIST, json);
        }

        // commit writes synchronously, so the saved data is in place before the screen finishes.
        preferencesEditor.commit();

        // The sync status changes only when at least one item was counted.
        if (selectedItemsCount > 0) {
            db = new Database(this);

            db.open();
            db.updateSyncStatus(loadId, Constants.SYNC_STATUS_INVENTORY, Constants.SYNC_STATUS_SAVED);
            db.close();
        }


    }

    /**
     * Empty string when no model has been saved yet.
     */
    private String getHashFromSharedPrefs() {
        String s = loginPreferences.getString(Constants.INVENTORY_HASH, "");
        return s;
    }

    /**
     * Empty string when no completion flag has been saved yet.
     */
    private String getIsAllSelectedHashFromSharedPrefs() {
        String s = loginPreferences.getString(Constants.INVENTORY_ALL_SELECTED_LIST, "");
        return s;
    }

    /**
     * Not cancelable, so the user must choose: YES saves with the completeness flag and finishes,
     * NO finishes without saving; on any exception it returns null.
     */
    public Dialog showConfirmationDialog(Activity activity) {

        Dialog dialog = null;
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

            builder.setCancelable(false);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (confirmation_dialog != null) {
                        confirmation_dialog.dismiss();
                    }
                    if (getMandatorySelectedItemsCount() == mandatoryOrderList.size()) {
                        createHashForSharedPrefs(true);
                    } else {
                        createHashForSharedPrefs(false);
                    }
                    finish();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (confirmation_dialog != null) {
                        confirmation_dialog.dismiss();
                    }
                    finish();
                }
            });
            builder.setMessage(DIALOG_MESSAGE);
            dialog = builder.create();
            dialog.show();
        } catch (Exception exception) {
            dialog = null;
        }
        return dialog;
    }

    /**
     * Kept so the personal-items dialog can dismiss itself from its buttons.
     */
    Dialog personalItems_dialog;

    /**
     * Asks with the item's name as message: YES opens the fragment to pick a value, NO records
     * "No" through selectMissingPartsByDefault; on any exception it returns null.
     */
    public Dialog showConfirmationDialogForPersonalItems(Activity activity, final AttributeItems attributeItems) {
        Dialog dialog = null;
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle2);

            builder.setCancelable(false);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (personalItems_dialog != null) {
                        personalItems_dialog.dismiss();
                    }
                    FragmentManager fm = getSupportFragmentManager();
                    VehicleInventoryFragment dialogFragment = new VehicleInventoryFragment();
                    dialogFragment.newInstance(attributeItems, "").show(fm, "custom_fragment");
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (personalItems_dialog != null) {
                        personalItems_dialog.dismiss();
                    }

                    selectMissingPartsByDefault(attributeItems);
                }
            });
            builder.setMessage(attributeItems.getAttributeName());
            dialog = builder.create();
            dialog.show();
        } catch (Exception exception) {
            dialog = null;
        }
        return dialog;
    }

    /**
     * Sets "No" and marks the item selected, then counts its id once and enables the footer if
     * AllCompleted holds.
     */
    private void selectMissingPartsByDefault(AttributeItems attributeItems) {

        attributeItems.setSelectedValue("No");
        attributeItems.setIsSelected("true");

        if (isInventoryCompletedInDevice) {
            isNoSelectedForMissingParts = true;
            if (isAllSelectedForThisLoad && AllCompleted()) {

                if (adapter.footerVH != null) {
                    if (adapter.footerVH.inventoryComplete != null) {
                        adapter.footerVH.inventoryComplete.setEnabled(true);
                        adapter.footerVH.inventoryComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    }
                }
            } else {
                if (!selectedAttributeIds.contains(attributeItems.getAttributeId())) {
                    selectedAttributeIds.add(attributeItems.getAttributeId());
                    selectedItemsCount++;
                }
                Log.e("No AllSelected", "Selected " + selectedItemsCount + " total " + totalItemsCount);
                if (AllCompleted()) {
                    if (adapter.footerVH != null) {
                        if (adapter.footerVH.inventoryComplete != null) {
                            adapter.footerVH.inventoryComplete.setEnabled(true);
                            adapter.footerVH.inventoryComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                        }
                    }
                }
            }
        } else {
            if (!selectedAttributeIds.contains(attributeItems.getAttributeId())) {
                selectedAttributeIds.add(attributeItems.getAttributeId());
                selectedItemsCount++;
            }
            Log.e("No AllSelected", "Selected " + selectedItemsCount + " total " + totalItemsCount);
            if (AllCompleted()) {
                if (adapter.footerVH != null) {
                    if (adapter.footerVH.inventoryComplete != null) {
                        adapter.footerVH.inventoryComplete.setEnabled(true);
                        adapter.footerVH.inventoryComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    }
                }
            }
        }

        isAnyItemSelected = true;
        // Rebinds the rows so the item shows its check mark and "No" value.
        adapter.notifyDataSetChanged();
    }
}
