/*
 * Shows a dialog in which the user confirms the date and time of a pickup, an image capture or a
 * delivery, and reports the choice to the hosting activity through OnPickupConfirmListener. The
 * allowed time runs from the dispatch time up to the current moment. newInstance stores the
 * dispatch time, mode, branch name, address and drop-off range as arguments; onCreate reads them
 * and geocodes the address, onActivityCreated builds the layout for the tenant and wires the
 * buttons, and onResume starts a lookup of the device location. The date and time pickers call
 * back into onDateSet and onTimeSet, which check the range and keep the accepted value in date. On
 * OK, deliveries for some tenants compare the device position with a branch or a geocoded
 * destination, and an out-of-range result asks for confirmation before submitting with a drop-off
 * status.
 */
package com.solralin.mobile.IaaTow.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.models.Branches;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Tenant;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements both picker listeners, so the pickers opened from lblChangeDate, lblChangeTime and
 * the alert's Continue button all report back to onDateSet and onTimeSet on this instance.
 */
public class PickupConfirmFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {


    /**
     * These views are filled by ButterKnife.bind in onCreateView and can only be used after that
     * call, which onActivityCreated relies on.
     */
    @BindView(R.id.lblTime)
    TextView lblTime;
    @BindView(R.id.lblDate)
    TextView lblDate;
    @BindView(R.id.lblMessage)
    TextView lblMessage;
    @BindView(R.id.lblTitle)
    TextView lblTitle;
    @BindView(R.id.lblOk)
    TextView lblOk;
    @BindView(R.id.lblCancel)
    TextView lblCancel;

    @BindView(R.id.lblChangeDate)
    TextView lblChangeDate;

    @BindView(R.id.lblChangeTime)
    TextView lblChangeTime;

    /**
     * Row and column text are submitted as they stand on every OK path, even when locationRowCol
     * is hidden.
     */
    @BindView(R.id.txtLocationRow)
    EditText txtLocationRow;
    @BindView(R.id.txtLocationCol)
    EditText txtLocationCol;

    @BindView(R.id.branch_info)
    LinearLayout branchInfo;

    @BindView(R.id.branch_spinner)
    Spinner branchSpinner;

    @BindView(R.id.location_row_col)
    LinearLayout locationRowCol;

    @BindView(R.id.separat2)
    View separatorButton2;

    String TAG = "PickupConfirmFragment";
    /**
     * Set in onAttach and used for the tenant lookup, the shared preferences and every dialog; the
     * fragment lifecycle runs onAttach before onActivityCreated reads it.
     */
    Context context;
    /**
     * date holds the accepted moment that OK submits.
     */
    Calendar date;
    /**
     * Scratch copy used by onTimeSet to test a candidate time without changing date.
     */
    Calendar tempDate;
    /**
     * Starting values for the date and time pickers, taken at the moment the view is set up. They
     * change only when a picked value passes both range checks, or in showAlertDialog's Continue
     * handler, which resets the hour and minute to now.
     */
    int pYear, pMonth, pDay, pHr, pMin;
    DatePickerDialog dialog;
    TimePickerDialog timePickerDialog;
    Dialog alertDialog;
    /**
     * Device position in degrees, written by getLastLocation's completion listener or by
     * mLocationCallback. Both stay 0 until a fix arrives, so an OK tap before then measures from
     * latitude 0, longitude 0.
     */
    double curLat;
    double curLog;
    /**
     * Branches loaded from shared preferences for the HBC delivery mode, after the filtering in
     * onActivityCreated; the spinner listener searches this list by name.
     */
    private ArrayList<Branches> branchDataList;
    /**
     * Id of the branch chosen in the spinner. It is null for the placeholder row or when no name
     * matches, and the HBC delivery path refuses OK while it is null.
     */
    private String selectedBranch = null;
    double selectedBranchLat;
    double selectedBranchLog;
    /**
     * Drop-off limit of the chosen branch, in metres; it is divided by 1000 before being compared
     * with a distance in kilometres.
     */
    int selectedBranchDeliveryDistanceforTowAppDropOff;

    /**
     * Bundle keys shared by newInstance and onCreate; a key changed in one place must also change
     * in the other.
     */
    private static final String ARG_DISPATCH_TIME = "dispatchTime";
    private static final String ARG_FROM_ACTIVITY = "fromActivity";
    private static final String ARG_BRANCH_NAME = "branchName";
    private static final String ARG_ADDRESS = "address";
    private static final String ARG_DELIVERY_RANGE = "dropOfRange";

    /**
     * Dispatch time as a string of seconds since the epoch. onCreate turns a missing value or
     * "null" into "0", and the code multiplies its Long value by 1000, so it must hold a whole
     * number.
     */
    private String mDispatchTime;
    /**
     * Mode constant from Constants that chooses the title, the message and the OK checks; it is -1
     * when the argument is absent.
     */
    private int mFromActivity;
    private String branchName = null;
    private String mAddress = null;
    /**
     * Created in onCreate only when arguments exist, and created again in requestNewLocationData;
     * getLastLocation, which onResume runs, relies on it being set.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code that onRequestPermissionsResult matches to know that a result belongs to
     * requestPermissions here.
     */
    int PERMISSION_ID = 44;
    /**
     * Holds 0, 1 or 2 as described on OnPickupConfirmListener. Because it is a field, a value set
     * on one OK tap stays for later taps while the fragment lives.
     */
    int dropOffStatus=0;
    private OnPickupConfirmListener mListener;
    /**
     * Destination coordinates from getLocationFromAddress. A latitude still at 0 means geocoding
     * was not run, found nothing or failed, and the OK handler treats that as having no
     * destination.
     */
    double mDestAddressLat = 0;
    double mDestAddressLog = 0;
    /**
     * Drop-off radius in metres for the MPI, IMPACT and SGI delivery check. It is 0 when the
     * argument is absent, which makes any positive distance out of range.
     */
    int dropOffRange;

    public PickupConfirmFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PickupConfirmFragment.
     */

    public static PickupConfirmFragment newInstance(String dispatchTime, int fromActivity,String branchName, String address, int dropOfRange) {
        // Arguments go into a Bundle so they are restored with the fragment when the system
        // recreates it; onCreate reads them back under the same keys.
        PickupConfirmFragment fragment = new PickupConfirmFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DISPATCH_TIME, dispatchTime);
        args.putInt(ARG_FROM_ACTIVITY, fromActivity);
        args.putString(ARG_BRANCH_NAME, branchName);
        args.putString(ARG_ADDRESS, address);
        args.putInt(ARG_DELIVERY_RANGE, dropOfRange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is read and mFusedLocationClient stays null, so the fragment
        // has to be built through newInstance before onResume calls getLastLocation.
        if (getArguments() != null) {
            mDispatchTime = getArguments().getString(ARG_DISPATCH_TIME);
            // Treats both a missing value and the text "null" as dispatch time 0. The lower bound
            // then becomes the epoch, and no realistic pick is rejected as too early.
            if (mDispatchTime == null || mDispatchTime.equals("null")) {
                mDispatchTime = "0";
            }
            mFromActivity = getArguments().getInt(ARG_FROM_ACTIVITY, -1);
            branchName = getArguments().getString(ARG_BRANCH_NAME);
            mAddress = getArguments().getString(ARG_ADDRESS);

            dropOffRange = getArguments().getInt(ARG_DELIVERY_RANGE);

            // Geocoding runs only when there is an address and a connection. Otherwise
            // mDestAddressLat and mDestAddressLog stay 0, and the geocoding tenants take the
            // status-2 path on OK.
            if (mAddress != null){
                if(CANUtilities.isOnline(getContext())){
                    getLocationFromAddress(mAddress);
                }
            }

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pickup_confirm, container, false);

        ButterKnife.bind(this, view);
        // Removes the dialog's title bar. getDialog() is non-null only when the fragment is shown
        // as a dialog, and the feature must be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Length limits differ by tenant: 3 characters for MPI, 10 for SGI and none for other
        // tenants. setFilters replaces any filters set in the layout.
        if(Tenant.GetTenant(context).equals(Tenant.TENANT_MPI)){

            txtLocationCol.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            txtLocationRow.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        } else if(Tenant.GetTenant(context).equals(Tenant.TENANT_SGI)){

            txtLocationCol.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            txtLocationRow.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        }
        // Only the row field gets the character filter; the column field is limited by length
        // alone.
        txtLocationRow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String rowVal = s.toString();

                // Strip everything except letters, digits and spaces
                String newRowVal = rowVal.replaceAll("[^A-Za-z0-9 ]","");
                // The strip takes effect only for MPI and SGI. When it changes the text, setText
                // fires afterTextChanged again, but the second pass finds nothing to strip and
                // stops. For example, "A-1/2" becomes "A12" and the cursor moves to its end.
                if(Tenant.GetTenant(context).equals(Tenant.TENANT_MPI)){
                    if(!rowVal.equals(newRowVal)){
                        txtLocationRow.setText(newRowVal);
                        txtLocationRow.setSelection(newRowVal.length());
                    }
                } else if(Tenant.GetTenant(context).equals(Tenant.TENANT_SGI)){
                    if(!rowVal.equals(newRowVal)){
                        txtLocationRow.setText(newRowVal);
                        txtLocationRow.setSelection(newRowVal.length());
                    }
                }

            }
        });

        // now is captured once here and later becomes the date picker's maximum, so the upper
        // bound stays at the moment this view was set up.
        final Calendar now = Calendar.getInstance();
        // date starts at the current moment, so OK without any picking submits roughly now, which
        // passes both checks unless the dispatch time lies in the future.
        date = Calendar.getInstance();
        tempDate = Calendar.getInstance();
        pYear = now.get(Calendar.YEAR);
        pMonth = now.get(Calendar.MONTH);
        pDay = now.get(Calendar.DAY_OF_MONTH);
        pHr = now.get(Calendar.HOUR_OF_DAY);
        pMin = now.get(Calendar.MINUTE);
        // All optional sections start hidden; only the delivery branch below shows them.
        locationRowCol.setVisibility(View.GONE);
        separatorButton2.setVisibility(View.GONE);
        branchInfo.setVisibility(View.GONE);
        Log.d("mFromActivity","" + mFromActivity);
        // ASSIGNED_DETAIL and ASSIGNED_DETAIL_CR each get their own title and message. Every other
        // mode, including PICKED_DETAIL and the -1 default, is treated as a delivery confirmation.
        if (mFromActivity == Constants.ASSIGNED_DETAIL) {
            lblTitle.setText(getString(R.string.confirm_pickup_date_time));
            lblMessage.setText(getString(R.string.pickup_time_completed_txt));

            lblDate.setText(convertUnixTimeStampToStringDate(System.currentTimeMillis()));
            lblTime.setText(convertUnixTimeStampToStringTime(System.currentTimeMillis()));
        }else if (mFromActivity == Constants.ASSIGNED_DETAIL_CR) {
            lblTitle.setText(getString(R.string.confirm_images_date_time));
            lblMessage.setText(getString(R.string.pickup_image_completed_txt));

            lblDate.setText(convertUnixTimeStampToStringDate(System.currentTimeMillis()));
            lblTime.setText(convertUnixTimeStampToStringTime(System.currentTimeMillis()));
        }else {
            lblTitle.setText(getString(R.string.confirm_delivery_date_time));
            lblMessage.setText(getString(R.string.pickup_time_delivered_txt));

            lblDate.setText(convertUnixTimeStampToStringDate(System.currentTimeMillis()));
            lblTime.setText(convertUnixTimeStampToStringTime(System.currentTimeMillis()));
            separatorButton2.setVisibility(View.VISIBLE);
            if(Tenant.GetTenant(context).equals(Tenant.TENANT_MPI) || Tenant.GetTenant(context).equals(Tenant.TENANT_SGI)){
                locationRowCol.setVisibility(View.VISIBLE);

            }
            // HBC deliveries read the branch list cached as JSON under the "branches_list" key of
            // the "branches" preferences file.
            if (Tenant.GetTenant(context).equals(Tenant.TENANT_HBC)){
                branchInfo.setVisibility(View.VISIBLE);
                selectedBranch = null;

                SharedPreferences sharedPreferences = context.getSharedPreferences("branches", Context.MODE_PRIVATE);
                String branchDataJson = sharedPreferences.getString("branches_list", null);
                if (branchDataJson != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Branches>>(){}.getType();
                    this.branchDataList = gson.fromJson(branchDataJson, type);

                    List<String> spinnerArray =  new ArrayList<String>();
                    // Position 0 is a placeholder that matches no branch name in the listener,
                    // unless a branch has that same name, so selectedBranch stays null until a
                    // real branch is chosen.
                    spinnerArray.add("Please Select");

                    if(this.branchDataList != null && this.branchDataList.size()> 0){
                        // Drop the placeholder branch and branches marked as removed
                        int removeDummyBranch= -1;
                        // Only the last entry with that id is removed, since the loop keeps
                        // overwriting the index.
                        for(int i=0;i<this.branchDataList.size();i++){
                            if("69".equals(this.branchDataList.get(i).BranchId)){
                                removeDummyBranch = i;
                            }
                        }
                        if(removeDummyBranch != -1){
                            this.branchDataList.remove(removeDummyBranch);
                        }

                        // Walks backwards so that a removal does not shift the indices still to be
                        // visited. The prefix test is case-sensitive, so names starting with "X "
                        // stay.
                        for(int i=this.branchDataList.size()-1;i>=0;i--){
                            if(this.branchDataList.get(i).BranchName.startsWith("x ")){
                                this.branchDataList.remove(i);
                            }
                        }

                        // Spinner labels follow the filtered list order, each one position after
                        // its list index because of the placeholder.
                        for(int i=0;i<this.branchDataList.size();i++){
                            spinnerArray.add(this.branchDataList.get(i).BranchName);
                        }
                    }


                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerArray);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // The listener first clears all four selection fields, so a placeholder pick
                    // or a failed match leaves no stale branch behind.
                    branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            selectedBranch = null;
                            selectedBranchLat =0;
                            selectedBranchLog = 0;

                            selectedBranchDeliveryDistanceforTowAppDropOff = 0;

                            Object selectedBranchText = parent.getItemAtPosition(position);
                            if(selectedBranchText != null) {
                                if (branchDataList != null && branchDataList.size() > 0) {
                                    // Matches on the upper-cased name rather than on position. If
                                    // two branches share a name, the last one wins, because the
                                    // loop does not stop at the first match.
                                    for (int i = 0; i < branchDataList.size(); i++) {
                                        if (branchDataList.get(i).BranchName.toUpperCase().equals(selectedBranchText.toString().toUpperCase())) {
                                            selectedBranch = branchDataList.get(i).BranchId.toString();
                                            selectedBranchLat = branchDataList.get(i).Latitude;
                                            selectedBranchLog = branchDataList.get(i).Longitude;
                                            selectedBranchDeliveryDistanceforTowAppDropOff  = branchDataList.get(i).DeliveryDistanceforTowAppDropOff;
                                        }
                                    }
                                }
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });
                    branchSpinner.setAdapter(adapter);

                } else {
                    Log.i(TAG,"Branch Data not available. Please connect device to network.");
                    CANUtilities.isOnline(context);
                }
            }
        }


        lblChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the last accepted day. Its bounds run from the dispatch time to the now
                // captured earlier; for example, a dispatch time of "1200" gives a minimum of
                // 1,200,000 ms.
                dialog = new DatePickerDialog(context, PickupConfirmFragment.this, pYear, pMonth, pDay);
                long mDispatchTimeInLong = Long.valueOf(mDispatchTime)*1000;

                Date datesa = new Date(mDispatchTimeInLong);
                dialog.getDatePicker().setMinDate(datesa.getTime());
                dialog.setTitle("");
                dialog.setMessage("");
                dialog.getDatePicker().setMaxDate(now.getTimeInMillis() );
                dialog.show();

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }
        });

        lblChangeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the last accepted hour and minute in 12-hour mode. The picker itself
                // has no bounds, so onTimeSet does the range check.
                timePickerDialog = new TimePickerDialog(context, PickupConfirmFragment.this, pHr, pMin, false);
                timePickerDialog.setTitle("");
                timePickerDialog.show();

                timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }
        });

        lblCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the listener.
                getDialog().dismiss();
            }
        });

        lblOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejected day stays in date until a time makes it valid; it is not submitted.
                if (isTimeInFuture(date) || isTimeInPast(date)) {
                    // isTimeInFuture is evaluated again only to choose the message: true gives the
                    // future text, false gives the before-dispatch or before-pickup text.
                    alertDialog = showAlertDialogOnConfirm(isTimeInFuture(date));
                    return;
                }
                // HBC deliveries need a branch before any distance check, because
                // selectedBranchLat and selectedBranchLog are 0 without one.
                if(Tenant.GetTenant(context).equals(Tenant.TENANT_HBC) && mFromActivity == Constants.PICKED_DETAIL ){
                    if(selectedBranch == null){
                        AlertBranchNotProvided();
                        return;
                    }
                }

                if(mFromActivity == Constants.PICKED_DETAIL && (Tenant.GetTenant(context).equals(Tenant.TENANT_HBC))){
                    // distance returns kilometres. For example, a branch 0.8 km away with a 500 m
                    // limit compares 0.8 against 0.5 and raises the out-of-range alert.
                    Double dis = distance(curLat, curLog,selectedBranchLat,selectedBranchLog);

                    // The limit is in metres, so 500 gives 0.5 km. dropOffStatus 1 is set before
                    // the alert so that its OK button reports it.
                    if( dis > (selectedBranchDeliveryDistanceforTowAppDropOff / 1000.0)){
                        dropOffStatus = 1;
                        AlertDeliveryDistance();
                    }else{
                        // Milliseconds are truncated to whole seconds, so 1,234,999 ms submits
                        // 1234.
                        long unixTime = date.getTimeInMillis() / 1000;
                        String locationRow = txtLocationRow.getText().toString();
                        String locationCol = txtLocationCol.getText().toString();
                        mListener.onPickupInteraction(unixTime, locationRow, locationCol, selectedBranch,dropOffStatus);
                        getDialog().dismiss();
                    }
                }else if((Tenant.GetTenant(context).equals(Tenant.TENANT_MPI)
                        || Tenant.GetTenant(context).equals(Tenant.TENANT_IMPACT)
                        || Tenant.GetTenant(context).equals(Tenant.TENANT_SGI)) && mFromActivity == Constants.PICKED_DETAIL){

                    // Geocoding tenants without destination coordinates skip the range check and
                    // submit at once with status 2.
                    if(mDestAddressLat == 0 && mDestAddressLat == 0){
                        dropOffStatus = 2;
                        long unixTime = date.getTimeInMillis() / 1000;
                        String locationRow = txtLocationRow.getText().toString();
                        String locationCol = txtLocationCol.getText().toString();
                        mListener.onPickupInteraction(unixTime, locationRow, locationCol, selectedBranch,dropOffStatus);
                        getDialog().dismiss();
                    }else{
                        Double distance = distance(curLat, curLog,mDestAddressLat,mDestAddressLog);
                        // The range is in metres, so a dropOffRange of 1500 gives a 1.5 km threshold.
                        if(distance > (dropOffRange /1000.0)){
                            dropOffStatus = 1;
                            AlertDeliveryDistance();
                        }else{
                            long unixTime = date.getTimeInMillis() / 1000;
                            String locationRow = txtLocationRow.getText().toString();
                            String locationCol = txtLocationCol.getText().toString();
                            mListener.onPickupInteraction(unixTime, locationRow, locationCol, selectedBranch,dropOffStatus);
                            getDialog().dismiss();
                        }
                    }
                } else {
                    // Every other combination of tenant and mode submits without a distance check,
                    // keeping whatever value dropOffStatus holds.
                    long unixTime = date.getTimeInMillis() / 1000;
                    String locationRow = txtLocationRow.getText().toString();
                    String locationCol = txtLocationCol.getText().toString();
                    mListener.onPickupInteraction(unixTime, locationRow, locationCol, selectedBranch,dropOffStatus);
                    getDialog().dismiss();
                }

            }
        });
    }

    /**
     * Takes the first of up to five geocoder matches. With no match or an IOException, the
     * destination fields keep their previous values, which are 0 on a new fragment.
     */
    public void getLocationFromAddress(String mDestAddress) {


        Geocoder coder = new Geocoder(getContext());

        List<Address> address;

        try {
            address = coder.getFromLocationName(mDestAddress, 5);
            if (address == null || address.isEmpty()) {
                return ;
            }

            Address location = address.get(0);
            mDestAddressLat = location.getLatitude();
            mDestAddressLog= location.getLongitude();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs from onResume and after permissions are granted. It uses a cached fix when one exists
     * and otherwise requests one fresh fix. Either way the position reaches curLat and curLog
     * asynchronously, so it may not be ready when OK is tapped.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation(){
        // check if permissions are given
        if (checkPermissions()) {

            // check if location is enabled
            if (isLocationEnabled()) {

                // getting last
                // location from
                // FusedLocationClient
                // object

                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override

                            public void onComplete(Task<Location> task) {
                                Location location = task.getResult();

                                // A null location means the provider had no cached fix, so a
                                // one-off update is requested instead.
                                if (location == null) {

                                    requestNewLocationData();

                                } else {
                                    curLog = location.getLongitude();
                                    curLat = location.getLatitude();
                                }
                            }
                        });
            } else {
                // With location services off, the user is sent to the system settings; on
                // returning, onResume calls getLastLocation again.
                Toast.makeText(getContext(), "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // if permissions aren't available,
            // request for permissions
            requestPermissions();

        }
    }

    /**
     * Receives the single update requested by requestNewLocationData and writes the same fields as
     * the cached-fix path.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            curLog = mLastLocation.getLongitude();
            curLat = mLastLocation.getLatitude();
        }
    };

    // method to request for new location if
    // getLastLocation() is null
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        // Initializing LocationRequest
        // object with appropriate methods
        LocationRequest mLocationRequest = new LocationRequest();
        // High accuracy, zero intervals and a single update ask for one fix as soon as possible,
        // after which updates stop.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);

        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient
        mFusedLocationClient
                = LocationServices.getFusedLocationProviderClient(getActivity());
        // Callbacks are delivered on the calling thread's looper.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper());
    }

    // method to check for permissions
    private boolean checkPermissions() {
        // Both coarse and fine location must be granted; either one alone counts as not granted.
        return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(),  Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // method to request for permissions
    private void requestPermissions() {
        // Fragment.requestPermissions sends the result to this fragment's
        // onRequestPermissionsResult, tagged with PERMISSION_ID.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }

    // method to check
    // if location is enabled
    private boolean isLocationEnabled() {
        LocationManager
                locationManager
                = (LocationManager) getContext()
                .getSystemService(
                        Context.LOCATION_SERVICE);
        // Location counts as enabled when either the GPS or the network provider is on.
        return locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER)
                ||
                locationManager
                        .isProviderEnabled(
                                LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
        // Results for other request codes are ignored, and a denial ends the attempt until the
        // next onResume.
        if (requestCode == PERMISSION_ID) {
            // Both results, coarse and fine location, must be granted before trying again.
            if (grantResults.length > 1
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED
                    && grantResults[1]
                    == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the device position each time the fragment resumes, including after returning
        // from the settings screen or the permission prompt.
        getLastLocation();
    }


    // Great-circle distance in kilometres
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        // Uses the spherical law of cosines. The central angle in degrees, times 60, gives
        // nautical miles; times 1.1515 gives statute miles; times 1.609344 gives kilometres, and
        // the multiply and divide by 1000 cancel. One degree of arc comes to about 111.2 km. For
        // identical points, rounding can push the cosine just above 1, so acos returns NaN; any
        // comparison with NaN is false, and the OK handler then treats the delivery as in range.
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344 * 1000;
        return dist / 1000;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Captures the host as both context and listener; a host that does not implement
        // OnPickupConfirmListener fails at attach time.
        this.context = context;
        if (context instanceof OnPickupConfirmListener) {
            mListener = (OnPickupConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPickupConfirmListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host reference so the fragment no longer points at the activity after
        // detaching.
        mListener = null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


        // Only year, month and day change, and the hour and minute in date are kept. The checks
        // therefore test the new day at the previously accepted time, so picking today with an
        // accepted time later than now is reported as future.
        date.set(year,monthOfYear,dayOfMonth);

        if (isTimeInFuture(date)) {
            alertDialog = showAlertDialog(true);
        }else if (isTimeInPast(date)) {
            alertDialog = showAlertDialog(false);
        }else{
            // The pickers reopen on this day only when it passed both checks.
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
            date.set(year, monthOfYear, dayOfMonth);
        }

        // The label shows the day just picked, even when it was rejected.
        lblDate.setText(convertUnixTimeStampToStringDate(date.getTimeInMillis()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {


        // Tests the candidate on a copy, so a rejected time leaves date unchanged, unlike in
        // onDateSet.
        tempDate.setTimeInMillis(date.getTimeInMillis());
        tempDate.set(Calendar.HOUR_OF_DAY,hourOfDay);
        tempDate.set(Calendar.MINUTE, minutes);

        if (isTimeInFuture(tempDate)) {
            alertDialog = showAlertDialog(true);
        }else if (isTimeInPast(tempDate)) {
            alertDialog = showAlertDialog(false);
        } else{
            date.set(Calendar.HOUR_OF_DAY,hourOfDay);
            date.set(Calendar.MINUTE, minutes);

            pHr = hourOfDay;
            pMin = minutes;
        }



        // The label shows date, so after a rejection it falls back to the last accepted time.
        lblTime.setText(convertUnixTimeStampToStringTime(date.getTimeInMillis()));
    }

    /**
     * A time is future only when strictly later than the current moment; a time equal to now is
     * allowed.
     */
    private boolean isTimeInFuture(Calendar c) {
        Date dispatcedate = new Date(c.getTimeInMillis());
        Date currentTime = new Date(System.currentTimeMillis());
        if(dispatcedate.after(currentTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A time is past only when strictly earlier than the dispatch time, so a time equal to it is
     * allowed. For a dispatch time of "1200", 1,199,999 ms counts as past and 1,200,000 ms does
     * not.
     */
    private boolean isTimeInPast(Calendar c) {
        Date selectedTime = new Date(c.getTimeInMillis());
        long mDispatchTimeInLong = Long.valueOf(mDispatchTime)*1000;
        Date fixDispatchTime = new Date(mDispatchTimeInLong);
        if(selectedTime.before(fixDispatchTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats in the default locale; HBC puts the day before the month.
     */
    private String convertUnixTimeStampToStringDate(long unixTimeStamp) {
        Date date = new Date(unixTimeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd");
        if(Tenant.GetTenant(getContext()).equals(Tenant.TENANT_HBC)){
            sdf = new SimpleDateFormat("EEE, dd MMM");
        }
        return sdf.format(date);
    }

    /**
     * Uses a 12-hour clock with AM/PM for most tenants and a 24-hour clock for HBC.
     */
    private String convertUnixTimeStampToStringTime(long unixTimeStamp) {
        Date date = new Date(unixTimeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

        if(Tenant.GetTenant(getContext()).equals(Tenant.TENANT_HBC)){
            sdf = new SimpleDateFormat("HH:mm");
        }

        return sdf.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public Dialog showAlertDialog(boolean future) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);
            builder.setPositiveButton("Continue ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id){
                    if(alertDialog != null && alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                    // Continue reopens the time picker at the current time with this fragment as
                    // listener, so the chosen time goes back through onTimeSet and its checks.
                    final Calendar now = Calendar.getInstance();
                    pHr = now.get(Calendar.HOUR_OF_DAY);
                    pMin = now.get(Calendar.MINUTE);

                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, PickupConfirmFragment.this, pHr, pMin, false);
                    timePickerDialog.setTitle("");
                    timePickerDialog.show();

                }
            });


            if (future) builder.setMessage("The date and time selected is a point of time in the future. Select continue to enter a valid time.");
            else {
                // Only ASSIGNED_DETAIL speaks of dispatch; every other mode, including delivery,
                // uses the picked-up wording.
                if (mFromActivity == Constants.ASSIGNED_DETAIL) {
                    builder.setMessage("The date and time selected is prior to the time the vehicle was dispatched. Select continue to enter a valid time.");
                }else {
                    builder.setMessage("The date and time selected is prior to the time the vehicle was picked up. Select continue to enter a valid time.");
                }
            }

            dialog = builder.create();
            if (dialog != null && !dialog.isShowing()) dialog.show();


        } catch (Exception ex) {
            dialog = null;
        }
        return dialog;
    }


    @SuppressLint("SimpleDateFormat")
    public Dialog showAlertDialogOnConfirm(boolean future) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);
            builder.setPositiveButton("Continue ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id){
                    if(alertDialog != null && alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }

                }
            });


            if (future) builder.setMessage("The date and time selected is a point of time in the future. Select continue to enter a valid time.");
            else {
                if (mFromActivity == Constants.ASSIGNED_DETAIL) {
                    builder.setMessage("The date and time selected is prior to the time the vehicle was dispatched. Select continue to enter a valid time.");
                }else {
                    builder.setMessage("The date and time selected is prior to the time the vehicle was picked up. Select continue to enter a valid time.");
                }
            }

            dialog = builder.create();
            if (dialog != null && !dialog.isShowing()) dialog.show();


        } catch (Exception ex) {
            dialog = null;
        }
        return dialog;
    }


    @SuppressLint("SimpleDateFormat")
    public Dialog AlertBranchNotProvided() {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);
            builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id){
                    if(alertDialog != null && alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }

                }
            });

            builder.setMessage("Please provide the destination branch");


            dialog = builder.create();
            if (dialog != null && !dialog.isShowing()) dialog.show();


        } catch (Exception ex) {
            dialog = null;
        }
        return dialog;
    }

    @SuppressLint("SimpleDateFormat")
    public Dialog AlertDeliveryDistance() {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatDeliveryAlertDialogStyle);
            builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id){

                    long unixTime = date.getTimeInMillis() / 1000;
                    String locationRow = txtLocationRow.getText().toString();
                    String locationCol = txtLocationCol.getText().toString();
                    mListener.onPickupInteraction(unixTime, locationRow, locationCol, selectedBranch,dropOffStatus);
                    getDialog().dismiss();
                    getDialog().dismiss();

                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    getDialog().dismiss();
                }
            });


            builder.setMessage("You are attempting to complete delivery of this vehicle outside of the delivery area, are you sure you want to proceed?");


            dialog = builder.create();
            if (dialog != null && !dialog.isShowing()) dialog.show();


        } catch (Exception ex) {
            dialog = null;
        }
        return dialog;
    }


    /**
     * unixTime is in seconds. row and col are the raw field texts. branchId is the id of the
     * selected branch, which is null when none is chosen. dropOffStatus is 0 when no check ran or the
     * delivery was in range, 1 when it was out of range and confirmed, and 2 when there were no
     * destination coordinates.
     */
    public interface OnPickupConfirmListener {
        /**
         * Each call is followed by dismissing the confirmation dialog.
         */
        public void onPickupInteraction(long unixTime, String row, String col, String branchId, int dropOffStatus);
    }

}
