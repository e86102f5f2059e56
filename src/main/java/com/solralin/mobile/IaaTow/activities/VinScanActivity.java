/*
 * Lets the user type or scan a VIN for one item and hands it back to the calling screen. The
 * caller's extras supply the ymm label, any current value, and the section, relativePosition and
 * itemID that identify the item. Done echoes those ids back unchanged with the entered text as an
 * OK result. Tapping the scan area checks the camera permission, launches a ZXing barcode scan and
 * writes the trimmed result into the text field, where it still waits for Done.
 * showEnablePermissionMessage is a static helper for asking again for a denied permission from an
 * activity or a fragment.
 */
package com.solralin.mobile.IaaTow.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.solralin.mobile.IaaTow.R;

public class VinScanActivity extends BaseActivity {
    EditText edt_vehicle_inventory;
    TextView lbl_vin_scan_ymm;
    TextView btnDone;

    RelativeLayout layout_scan_vin;

    /**
     * Last scanned value; it is "" until a scan returns contents.
     */
    String scanValue="";
    int section;
    int relativePosition;
    int itemID;
    ActionBar actionBar;
    /**
     * Fallback VIN used when the vin_value extra is null or blank.
     */
    String originalVin =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_vin);
        // Fills the view fields through VinScanActivity_ViewBinding. It must run before
        // lbl_vin_scan_ymm, btnDone and the other views are touched below.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar=getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Bundle b = getIntent().getExtras();
        String ymm=b.getString("ymm");
        String vin_value=b.getString("vin_value");
        // Bundle.getInt gives 0 for any of these ids the caller did not send.
        section=b.getInt("section");
        relativePosition=b.getInt("relativePosition");
        itemID=b.getInt("itemID");
        originalVin =b.getString("originalVin");
        // Example: vin_value "  " with originalVin "ABC" prefills the field with "ABC". If both
        // are absent, the field keeps its layout text.
        if(vin_value==null||vin_value.trim().equals(""))
            vin_value= originalVin;

        lbl_vin_scan_ymm.setText(ymm);

        // Only non-empty text is returned; an empty field leaves the screen open. The text goes
        // back untrimmed under "scan_value".
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String key_number=String.valueOf(edt_vehicle_inventory.getText());
                if(key_number.length()>0){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("section", section);
                    returnIntent.putExtra("relativePosition", relativePosition);
                    returnIntent.putExtra("itemID", itemID);
                    returnIntent.putExtra("scan_value", key_number);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
        layout_scan_vin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermission();
            }
        });
        if(vin_value!=null)
            edt_vehicle_inventory.setText(vin_value);
    }
    /**
     * Request code 1 ties this request to the case 1 branch of onRequestPermissionsResult. When
     * the permission is already held, the scan starts at once.
     */
    private void checkCameraPermission(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }else{
            navigateToCameraScreen();
        }
    }
    private void navigateToCameraScreen(){
        // Requires both a camera and autofocus; a device lacking either only gets the toast.
        if (isCameraAvailable()) {
            // Start barcode scan
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            scanIntegrator.initiateScan();

        }else{
            Toast.makeText(this,"Rear Facing Camera Unavailable",Toast.LENGTH_SHORT).show();
        }
    }
    public boolean isCameraAvailable() {
        PackageManager pm = getApplication().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    navigateToCameraScreen();
                } else {
                    // permission denied,display message
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                        showEnablePermissionMessage(true,VinScanActivity.this,null,Manifest.permission.CAMERA,1);
                    else
                        Toast.makeText(this, R.string.grant_permission_text, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
    /**
     * With isActivity true the request goes through activity; with false it goes through fragment,
     * which must then be non-null. activity is used in both branches, for the rationale check and
     * as the snackbar's root view. When a rationale is due, the snackbar action asks again;
     * otherwise the request is made directly.
     */
    public static void showEnablePermissionMessage(boolean isActivity, final Activity activity,final Fragment fragment, final String permission, final int permission_code) {
        if (isActivity) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Snackbar.make(activity.findViewById(android.R.id.content), R.string.grant_permission_text, Snackbar.LENGTH_LONG)
                        .setAction(R.string.enable_button_txt_permission_dailog, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{permission},
                                        permission_code);

                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission},
                        permission_code);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Snackbar.make(activity.findViewById(android.R.id.content), R.string.grant_permission_text, Snackbar.LENGTH_LONG)
                        .setAction(R.string.enable_button_txt_permission_dailog, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.requestPermissions(new String[]{permission}, permission_code);
                            }
                        }).show();
            } else {
                fragment.requestPermissions(new String[]{permission}, permission_code);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled scan yields null contents and leaves the field as it was. A scan result
        // replaces anything the user typed.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode,intent);
        //retrieve scan result
        scanValue = result.getContents();
        if(scanValue!=null) {
            scanValue=scanValue.trim();
            edt_vehicle_inventory.setText(scanValue);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        switch(id){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }
}
