/*
 * Collects ten fixed pictures for one load and stock, each shown in its own tappable slot. Tapping
 * a slot opens a bottom dialog that launches the scan activity in camera or gallery mode. The
 * result is scaled by tenant and orientation, stamped with the current time and written as a JPEG
 * to the app-private "Shop_Receipt" directory. The file name is built from mLoadId, mStockId and
 * the slot index, and the same name is rebuilt to restore thumbnails, to test completion and to
 * delete files. The completion button fetches banners, and fetchCompleted then marks the load's
 * additional-pictures sync status as saved and closes the screen. Backing out with pictures taken
 * in this session asks before deleting those files.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BitmapCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.scanlibrary.ScanActivity;
import com.scanlibrary.ScanConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements FetchBannerListner so that BaseApplication.fetchBanners, started from the completion
 * button, can report back through fetchCompleted.
 */
public class AdditionalPicturesRemoteCRActivity extends BaseActivity implements FetchBannerListner {

    @BindView(R.id.add_additional_pictures_info)
    TextView add_additional_pictures_info;
    @BindView(R.id.textYearMakeModels) TextView text_year_make_model;
    /**
     * The slots run in index order 0 to 9: right front, left front, left rear, right rear, dash,
     * damage, odometer, backseat, plate, engine. The same index is sent to the scan activity, read
     * back from its result and used in the file name.
     */
    @BindView(R.id.additional_pictures_right_front_corner) ImageView rightFrontCornerView;
    @BindView(R.id.additional_pictures_left_front_corner) ImageView leftFrontCornerView;
    @BindView(R.id.additional_pictures_left_rear_corner) ImageView leftRearCornerView;
    @BindView(R.id.additional_pictures_right_rear_corner) ImageView rightRearCornerView;
    @BindView(R.id.additional_pictures_dash) ImageView dashView;
    @BindView(R.id.additional_pictures_damage) ImageView damageView;
    @BindView(R.id.additional_pictures_odometer) ImageView odometerView;
    @BindView(R.id.additional_pictures_backseat) ImageView backseatView;
    @BindView(R.id.additional_pictures_plate) ImageView plateView;
    @BindView(R.id.additional_pictures_engine) ImageView engineView;
    @BindView(R.id.complete_additional_pictures) TextView btn_additional_pictures_complete;

    /**
     * Holds the most recent camera/gallery chooser so its click handlers can dismiss it; it is
     * null when showCustomDialog failed to build it.
     */
    Dialog additional_pictures_dialog;
    /**
     * Set by onBackPressed and dismissed by the confirmation dialog's own buttons; it is null if
     * building the dialog threw.
     */
    Dialog confirmation_dialog;

    private static final String DIALOG_MESSAGE = "This action will clear all unsaved pictures that has been collected for this stock. Press OK to continue anyway.";
    /**
     * Only results carrying this request code and RESULT_OK are processed in onActivityResult.
     */
    private static final int REQUEST_CODE = 200;

    /**
     * Filled from intent extras by initBundle. If the extras are missing, these stay null and Java
     * string concatenation puts the text "null" into every file name built from mLoadId and
     * mStockId.
     */
    String mLoadId, mStockId, mTowerID, mTowerName, mTowBill, mYmm;
    /**
     * Slot indices that received a scan result in this activity instance, each stored once. It is
     * not rebuilt from disk, so pictures restored by LoadThumbnails do not trigger the back-press
     * confirmation or get deleted by it.
     */
    private ArrayList<Integer> picturesTakenList = new ArrayList<>();
    Database db;

    /**
     * One flag per slot, index matching the suffix. A flag is set on the first portrait result for
     * that slot, so the landscape warning appears at most once per slot for each activity
     * instance.
     */
    Boolean cameraImageOrientation0 = false;
    Boolean cameraImageOrientation1 = false;
    Boolean cameraImageOrientation2 = false;
    Boolean cameraImageOrientation3 = false;
    Boolean cameraImageOrientation4 = false;
    Boolean cameraImageOrientation5 = false;
    Boolean cameraImageOrientation6 = false;
    Boolean cameraImageOrientation7 = false;
    Boolean cameraImageOrientation8 = false;
    Boolean cameraImageOrientation9 = false;


    private String TAG = "AdditionalImagesActivityRemoteCR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solralin.mobile.IaaTow.R.layout.activity_additional_pictures_remote_cr);
        // Binding must come before initBundle, which writes into text_year_make_model.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Must run before LoadThumbnails, because the thumbnail file names need mLoadId and
        // mStockId.
        initBundle();

        add_additional_pictures_info.setVisibility(View.VISIBLE);
        this.db = new Database(this);
        db.open();

        // Enabled only when LoadThumbnails or onActivityResult finds all ten slot files on disk.
        btn_additional_pictures_complete.setEnabled(false);
        btn_additional_pictures_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner fetch calls back fetchCompleted on this activity, which does the sync
                // update and closes the screen.
                BaseApplication.fetchBanners(getApplicationContext(), AdditionalPicturesRemoteCRActivity.this);
            }
        });

        rightFrontCornerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot passes its fixed index; the index travels through the scan activity
                // and comes back in the result extras.
                createTakeImageDialogWindow(v, 0);
            }
        });

        leftFrontCornerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 1);
            }
        });

        leftRearCornerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 2);
            }
        });

        rightRearCornerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 3);
            }
        });

        dashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 4);
            }
        });

        damageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 5);
            }
        });

        odometerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 6);
            }
        });

        backseatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 7);
            }
        });

        plateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 8);
            }
        });

        engineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v, 9);
            }
        });

        // Restores thumbnails for files saved in earlier visits to this load and stock.
        LoadThumbnails();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Called back by fetchBanners. When no banner is to be shown, the load's remote CR sync status
     * is updated and the screen closes.
     */
    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        // When a banner is shown, only the dialog fragment appears; the sync status is left
        // unchanged and the activity stays open.
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            // onDestroy may have closed it while the banner fetch ran.
            db.open();
            db.updateSyncStatusRemoteCR(mLoadId, Constants.SYNC_STATUS_ADDITIONAL_PICTURES, Constants.SYNC_STATUS_SAVED);
            if (isDestroyed()) {
                db.close();
            }
            finish();
        }
    }


    /**
     * Builds the camera/gallery chooser for one slot; seq is final so both click listeners capture
     * the slot index.
     */
    private void createTakeImageDialogWindow(View v, final int seq) {
        LayoutInflater inflater = LayoutInflater.from(v.getContext());
        View dialog_layout = inflater.inflate(R.layout.layout_dialog_additional_pictures, null);

        RelativeLayout additional_pictures_camera = (RelativeLayout) dialog_layout.findViewById
                (R.id.additional_pictures_camera);
        additional_pictures_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is dismissed before the scan activity starts, so it is not left open
                // behind it.
                if (additional_pictures_dialog != null && additional_pictures_dialog.isShowing()) {
                    additional_pictures_dialog.dismiss();
                }

                // The camera view passes 4 as selectContent and the gallery view passes 5; the
                // slot index is forwarded unchanged.
                startScan(4, seq, true);
            }
        });

        RelativeLayout additional_pictures_gallery = (RelativeLayout) dialog_layout.findViewById
                (R.id.additional_pictures_gallery);
        additional_pictures_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (additional_pictures_dialog != null && additional_pictures_dialog.isShowing()) {
                    additional_pictures_dialog.dismiss();
                }

                startScan(5, seq, true);
            }
        });

        // May return null; both click handlers check for null before dismissing.
        additional_pictures_dialog = showCustomDialog(this, dialog_layout);
    }


    /**
     * Shows a cancelable message with only a Cancel button. It is used for the
     * landscape-orientation warning.
     */
    public void AlertOrientation (Context context, String message) {
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setMessage(message);
        build.setCancelable(true);
        build.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog diag = build.create();
        diag.show();
    }

    /**
     * The dialog is shown before its window attributes change, and gravity BOTTOM then pins it to
     * the bottom of the screen. Any exception during building or showing makes the method return
     * null.
     */
    public static Dialog showCustomDialog(Activity activity, View view) {
        Dialog alertDialog = null;

        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,
                    R.style.AppCompatAlertDialogStyle);

            dialogBuilder.setView(view).setCancelable(true);
            alertDialog = dialogBuilder.create();
            alertDialog.show();

            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);

        } catch (Exception ex) {
            alertDialog = null;
        }

        return alertDialog;
    }

    /**
     * The image_seq extra is expected back in the result Intent, where onActivityResult reads it
     * to pick the slot. The flag goes under the key "is_add_shop_receipt_mage" exactly as spelled.
     */
    protected void startScan(int preference, int image_seq, boolean is_add_shop_receipt_image) {
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("selectContent", preference);
        intent.putExtra("image_seq", image_seq);
        intent.putExtra("is_add_shop_receipt_mage", is_add_shop_receipt_image);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans and other request codes fall through with no change to files, thumbnails
        // or the button.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getExtras().getParcelable("scannedResult");
            int image_seq = data.getExtras().getInt("image_seq");

            // The slot is recorded before the bitmap is read, so it stays in the list even when a
            // later step returns early.
            if (!picturesTakenList.contains(image_seq)) {
                picturesTakenList.add(image_seq);
            }

            Bitmap thumbnail = null;
            try {
                // On an IOException the method returns before writing, so the slot file and
                // thumbnail keep their previous state.
                thumbnail = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Update Time Stamp
            Calendar c = Calendar.getInstance();
            // TENANT_HBC gets a day-month-year timestamp and every other tenant gets
            // year-month-day, both with 24-hour time.
            String strDate = "";
            String CURRENT_TENANT = Tenant.GetTenant(this);
            String DATE_FORMAT_HBC = "dd-MM-yyyy HH:mm";
            String DATE_FORMAT = "yyyy-MM-dd HH:mm";

            if (CURRENT_TENANT.equals(Tenant.TENANT_HBC))
            {
                SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT_HBC);
                strDate = sdf1.format(c.getTime());
            }
            else
            {
                SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT);
                strDate = sdf1.format(c.getTime());
            }

            // The size is fixed and ignores the source aspect ratio. Under TENANT_HBC, 4000x3000
            // becomes 1600x1200 with orientation 0, and 3000x4000 becomes 1200x1600 with
            // orientation 1. Other tenants get 640x480 or 480x640, so 1920x1080 is stretched to
            // 640x480. A square source counts as landscape.
            Bitmap resizedBitmap = null;
            int w = thumbnail.getWidth();
            int h = thumbnail.getHeight();

            int int_orientation = 0;

            if (CURRENT_TENANT.equals(Tenant.TENANT_HBC))
            {
                if (h <= w )
                {
                    resizedBitmap = Bitmap.createScaledBitmap(thumbnail, 1600, 1200, true);

                    int_orientation = 0;
                }
                else
                {
                    resizedBitmap = Bitmap.createScaledBitmap(thumbnail, 1200, 1600, true);

                    int_orientation = 1;
                }
            }
            else
            {
                if (h <= w )
                {
                    resizedBitmap = Bitmap.createScaledBitmap(thumbnail, 640, 480, true);

                    int_orientation = 0;
                }
                else
                {
                    resizedBitmap = Bitmap.createScaledBitmap(thumbnail, 480, 640, true);

                    int_orientation = 1;
                }
            }

            // Add timestamp
            Bitmap bitmapTime = AddWatermark(resizedBitmap, strDate);

            // The scanned source is removed through the content resolver and the scan library's
            // temp folder is emptied. After this, the only copy is the file written below.
            getContentResolver().delete(uri,null,null);
            clearTempImages();

            // Overwrites any earlier file for this slot. It recycles bitmapTime and returns an
            // empty string on failure, in which case the thumbnail and button state stay as they
            // were.
            String uriString = this.addPictureInInternalStorage(this, image_seq, bitmapTime);
            if (uriString.isEmpty()) {
                return;
            }

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // The thumbnail is decoded from the saved file rather than from memory, because the
            // in-memory bitmap was recycled during saving. It is then stretched to 400x270 without
            // filtering.
            Bitmap thumb = BitmapFactory.decodeFile(uriString, bmOptions);
            Bitmap scaledThumbnail = Bitmap.createScaledBitmap(thumb, 400, 270, false);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), scaledThumbnail);

            // The file for this slot is already written and the slot already recorded before this
            // check. The first portrait result per slot only shows the warning; its thumbnail
            // shows all the same. A second portrait result for the same slot gets no warning.
            if (image_seq == 0) {

                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation0 && (int_orientation == 1)) {
                    cameraImageOrientation0 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                rightFrontCornerView.setBackground(drawable);
            }
            else if (image_seq == 1) {
                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation1 && (int_orientation == 1)) {
                    cameraImageOrientation1 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                leftFrontCornerView.setBackground(drawable);
            }
            else if (image_seq == 2) {

                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation2 && (int_orientation == 1)) {
                    cameraImageOrientation2 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                leftRearCornerView.setBackground(drawable);
            }
            else if (image_seq == 3) {
                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation3 && (int_orientation == 1)) {
                    cameraImageOrientation3 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                rightRearCornerView.setBackground(drawable);
            }
            else if (image_seq == 4) {

                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation4 && (int_orientation == 1)) {
                    cameraImageOrientation4 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                dashView.setBackground(drawable);
            }
            else if (image_seq == 5) {

                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation5 && (int_orientation == 1)) {
                    cameraImageOrientation5 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }


                damageView.setBackground(drawable);
            }
            else if (image_seq == 6) {

                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation6 && (int_orientation == 1)) {
                    cameraImageOrientation6 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                odometerView.setBackground(drawable);
            }
            else if (image_seq == 7) {

                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation7 && (int_orientation == 1)) {
                    cameraImageOrientation7 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                backseatView.setBackground(drawable);
            }
            else if (image_seq == 8) {

                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation8 && (int_orientation == 1)) {
                    cameraImageOrientation8 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                plateView.setBackground(drawable);
            }
            else if (image_seq == 9) {

                // Show warning dialog if captured in portrait mode
                if (!cameraImageOrientation9 && (int_orientation == 1)) {
                    cameraImageOrientation9 = true;
                    AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                }

                engineView.setBackground(drawable);
            }

            // Completion is recomputed from the files on disk, so slots saved in earlier visits
            // count too.
            if (AreAllPicturesTaken())
            {
                btn_additional_pictures_complete.setEnabled(true);
            }
            else
            {
                btn_additional_pictures_complete.setEnabled(false);
            }
        }
    }

    /**
     * Rotates about the origin and recycles the input; callers must use only the returned bitmap
     * afterwards.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(degree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

    /**
     * Copies src into a new bitmap of the same size and config, then draws the text in white at 12
     * px with its baseline at (20, 20). src is not recycled here.
     */
    private Bitmap AddWatermark(Bitmap src, String watermark) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setUnderlineText(false);
        paint.setTextSize(12);
        canvas.drawText(watermark, 20, 20, paint);

        return result;
    }

    /**
     * Returns true only when every file for slots 0 to 9 exists for the current load and stock. It
     * checks disk state, not picturesTakenList.
     */
    private boolean AreAllPicturesTaken()
    {
        String directory = "Shop_Receipt";
        boolean is_file_exists = false;

        // Get the context wrapper
        Context context = this.getApplicationContext();

        // Create a directory for saving the image
        File directory_load_image = context.getDir(directory, Context.MODE_PRIVATE);

        int count = 0;

        for (int i = 0; i <= 9; i++) {
            File a_file = new File(directory_load_image, mLoadId + "_" + mStockId + "_image_cr_" + i + ".jpg");
            is_file_exists = a_file.exists();
            if (is_file_exists)
            {
                count++;
            }
        }

        // Ten slots exist, so reaching 10 means every slot file is present.
        return (count >= 10) ? true : false;
    }

    /**
     * Writes a JPEG at quality 100 to the slot's file, replacing any earlier one, and returns its
     * absolute path, or "" on any exception. The longest side is capped at 1600 for TENANT_HBC and
     * 640 otherwise. Input from onActivityResult already has those sizes, so for example 640x480
     * against 640 comes back unchanged.
     */
    public String addPictureInInternalStorage(Context context, long image_seq, Bitmap scaledThumbImage) {
        String directory = "Shop_Receipt";

        // Create a directory for saving the image
        File directory_load_image = context.getDir(directory, Context.MODE_PRIVATE);

        // Create a file to save the image
        File filePath = new File(directory_load_image, mLoadId + "_" + mStockId + "_image_cr_" + image_seq + ".jpg");

        String path = filePath.toString();
        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(filePath);

            // Logs allocation size and dimensions before and after scaling, for diagnostics only.
            double bytes = BitmapCompat.getAllocationByteCount(scaledThumbImage);
            Log.e(TAG,"Bitmap size in bytes: " + bytes);
            Log.e(TAG,"Bitmap size in MB: " + bytes/640.0/540.0);
            Log.e(TAG,"Height " + scaledThumbImage.getHeight() + " x Width " + scaledThumbImage.getWidth());

            Bitmap resizedBitmap = null;
            if (Tenant.GetTenant(context).equalsIgnoreCase(Tenant.TENANT_HBC))
                resizedBitmap = getScaledDownBitmap(scaledThumbImage, 1600, false);
            else
                resizedBitmap = getScaledDownBitmap(scaledThumbImage, 640, false);


            // When getScaledDownBitmap returned its input, resizedBitmap is the same object as
            // scaledThumbImage.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            double compressedBytes = BitmapCompat.getAllocationByteCount(resizedBitmap);
            Log.e(TAG,"Bitmap size compressed bytes: " + compressedBytes);
            Log.e(TAG,"Bitmap size compressed MB: " + compressedBytes/640.0/640.0);
            Log.e(TAG,"Compressed Height " + resizedBitmap.getHeight() + " x Width " + resizedBitmap.getWidth());

            // Recycle the bitmap
            scaledThumbImage.recycle();

            stream.close();
        }
        catch (Exception e) {
            Log.i("DATABASE", "Problem updating picture", e);
            // The empty path is the failure signal that onActivityResult checks with isEmpty.
            path = "";
        }

        // Recycle the bitmap
        scaledThumbImage.recycle();

        return path;
    }

    /**
     * Scales so the longest side equals newSize while keeping the aspect ratio. It returns the
     * input itself when the longest side is already at most newSize. For example, 4000x3000 with
     * newSize 1600 gives 1600 by (int)(3000*1600f/4000) = 1200. When a new bitmap is made, the
     * input is recycled unless isNecessaryToKeepOrig is true.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int newSize, boolean isNecessaryToKeepOrig){
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();
        if (inWidth > inHeight && inWidth > newSize) {
            outWidth = newSize;
            // Computed in float and truncated by the int cast, so odd ratios can lose up to one
            // pixel.
            outHeight = (int) (inHeight * (float)newSize/inWidth);
        } else if(inWidth > inHeight && inWidth <= newSize) {
            return bitmap;
        } else if (inWidth < inHeight && inHeight > newSize) {
            outWidth = (int) (inWidth * (float)newSize/inHeight);
            outHeight = newSize;
        } else if (inWidth < inHeight && inHeight <= newSize) {
            return bitmap;
        } else  if (inWidth == inHeight && inWidth > newSize) {
            outWidth = newSize;
            outHeight = newSize;
        } else if (inWidth == inHeight && inWidth <= newSize) {
            return bitmap;
        } else {
            outWidth = inWidth;
            outHeight = inHeight;
        }
        return getResizedBitmap(bitmap,outWidth,outHeight, isNecessaryToKeepOrig);
    }


    /**
     * Builds the new bitmap through a scale matrix with filtering off. The source is recycled
     * unless isNecessaryToKeepOrig is set.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig)
    {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float)newWidth)/width;
        float scaleHeight = ((float)newHeight)/height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        if (!isNecessaryToKeepOrig) {
            bm.recycle();
        }
        return resizedBitmap;
    }
    /**
     * Deletes every file in the scan library's image folder. If the folder is missing, listFiles
     * returns null and the resulting exception is caught and printed.
     */
    private void clearTempImages() {
        try {
            File tempFolder = new File(ScanConstants.IMAGE_PATH);
            for (File f : tempFolder.listFiles())
                f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the load, stock and tower data from the launching Intent; only the year/make/model
     * text is shown on screen.
     */
    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The load id arrives under the key "load_id_from_demo", unlike the other extras.
            mLoadId = extras.getString("load_id_from_demo");

            mYmm = extras.getString("ymm");
            mStockId = extras.getString("stock_id");
            mTowBill = extras.getString("tow_bill");
            mTowerID = extras.getString("tower_id");
            mTowerName = extras.getString("tower_name");

            text_year_make_model.setText(mYmm);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same
            // unsaved-pictures confirmation.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when this session has taken pictures; otherwise it leaves at
        // once.
        if (!picturesTakenList.isEmpty())
        {
            confirmation_dialog = ShowConfirmationDialog(this);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick OK or Cancel. OK deletes this
     * session's slot files and finishes the activity, while Cancel only closes the dialog. If
     * building throws, null is returned and the activity stays open.
     */
    public Dialog ShowConfirmationDialog (Activity activity) {
        Dialog alertDialog = null;

        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,
                    R.style.AppCompatAlertDialogStyle);

            dialogBuilder.setCancelable(false);

            dialogBuilder.setPositiveButton(android.R.string.ok,new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            // Deletes only the slots recorded in picturesTakenList; files saved in
                            // earlier visits remain.
                            DeleteAdditionalPicturesData(getContentResolver(), mStockId, mLoadId);
                            if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                                confirmation_dialog.dismiss();
                            }
                            finish();
                        }
                    }
            );

            dialogBuilder.setNegativeButton(android.R.string.cancel,new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                                confirmation_dialog.dismiss();
                            }

                        }
                    }
            );

            dialogBuilder.setMessage(DIALOG_MESSAGE);

            alertDialog = dialogBuilder.create();
            alertDialog.show();

        } catch (Exception ex) {
            alertDialog = null;
        }

        return alertDialog;
    }

    /**
     * Builds file names from the mLoadId and mStockId fields rather than from its parameters.
     */
    private void DeleteAdditionalPicturesData(ContentResolver contentResolver, String stock_id, String current_load_id) {

        String directory = "Shop_Receipt";
        boolean is_file_exists = false;

        // Get the context wrapper
        Context context = this.getApplicationContext();

        // Create a directory for saving the image
        File directory_load_image = context.getDir(directory, Context.MODE_PRIVATE);

        if (picturesTakenList.size() > 0) {
            for (int index = 0; index < picturesTakenList.size(); index++) {
                File a_file = new File(directory_load_image, mLoadId + "_" + mStockId + "_image_cr_" + picturesTakenList.get (index) + ".jpg");
                is_file_exists = a_file.exists();
                if (is_file_exists) {
                    try {
                        a_file.delete();
                    }
                    catch (Exception e) {
                        // Do nothing
                    }
                }
            }
        }

        // Emptying the list means a later back press leaves without asking.
        picturesTakenList.clear();
    }

    /**
     * Decodes every existing slot file for this load and stock into a 400x270 thumbnail on its
     * matching view. Missing slots keep their layout background.
     */
    private void LoadThumbnails() {

        // Get the context wrapper
        Context context = this.getApplicationContext();

        // Create a directory for saving the image
        String directory_name = "Shop_Receipt";
        File shop_receipt_directory = context.getDir(directory_name, Context.MODE_PRIVATE);

        int count = 0;
        for(int i = 0; i < 10; ++i) {
            File file = new File(shop_receipt_directory, mLoadId + "_" + mStockId + "_image_cr_" + i + ".jpg");

            if (file.exists()) {
                count++;
                String path = file.toString();
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

                Bitmap thumb = BitmapFactory.decodeFile(path, bmOptions);
                Bitmap scaledThumbnail = Bitmap.createScaledBitmap(thumb, 400, 270, false);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), scaledThumbnail);

                if (i == 0) {
                    rightFrontCornerView.setBackground(drawable);
                } else if (i == 1) {
                    leftFrontCornerView.setBackground(drawable);
                } else if (i == 2) {
                    leftRearCornerView.setBackground(drawable);
                } else if (i == 3) {
                    rightRearCornerView.setBackground(drawable);
                } else if (i == 4) {
                    dashView.setBackground(drawable);
                } else if (i == 5) {
                    damageView.setBackground(drawable);
                } else if (i == 6) {
                    odometerView.setBackground(drawable);
                }  else if (i == 7) {
                    backseatView.setBackground(drawable);
                } else if (i == 8) {
                    plateView.setBackground(drawable);
                } else if (i == 9) {
                    engineView.setBackground(drawable);
                }
            }
        }

        // count above 9 means all ten slot files exist; otherwise the button keeps the disabled
        // state set in onCreate.
        if (count > 9) {
            btn_additional_pictures_complete.setEnabled(true);
        }
    }
}
