/*
 * Collects up to four corner photos of a vehicle for one load and stock, stores each as a JPEG
 * file in an app-private directory, and marks the load's additional pickup pictures as saved.
 * Tapping a corner opens a bottom dialog that chooses camera or gallery and launches the scan
 * activity with the corner index. The result is decoded, scaled to a fixed size that depends on
 * the tenant, stamped with the time, written to a file named from load id, stock id and index, and
 * shown as that corner's thumbnail. The load and stock ids from the intent extras appear in every
 * file name, so initBundle must run before thumbnails load or any picture is saved. The complete
 * button starts a banner fetch whose callback either shows a dialog or records the sync status and
 * closes. Leaving with pictures taken in this instance asks whether to delete them first.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the banner listener so that BaseApplication.fetchBanners can report back to
 * fetchCompleted on this activity.
 */
public class AdditionalPicturesPickupActivity extends BaseActivity implements FetchBannerListner {
    @BindView(R.id.lbl_more_info_ymm)
    TextView text_year_make_model;

    @BindView(R.id.add_additional_pictures_info)
    TextView add_additional_pictures_info;

    @BindView(R.id.btn_additional_pictures_complete)
    TextView btn_additional_pictures_complete;

    @BindView(R.id.rightFrontCornerView)
    ImageView rightFrontCornerView;

    @BindView(R.id.leftFrontCornerView)
    ImageView leftFrontCornerView;

    @BindView(R.id.leftRearCornerView)
    ImageView leftRearCornerView;

    @BindView(R.id.rightRearCornerView)
    ImageView rightRearCornerView;

    @BindView(R.id.rightFrontCornerText)
    TextView rightFrontCornerText;

    @BindView(R.id.leftFrontCornerText)
    TextView leftFrontCornerText;

    @BindView(R.id.leftRearCornerText)
    TextView leftRearCornerText;

    @BindView(R.id.rightRearCornerText)
    TextView rightRearCornerText;

    /**
     * One flag per corner, indexed like image_seq. The first portrait capture for a corner shows
     * an alert. Any later portrait capture for that corner is accepted without one.
     */
    Boolean cameraImageOrientation0 = false;
    Boolean cameraImageOrientation1 = false;
    Boolean cameraImageOrientation2 = false;
    Boolean cameraImageOrientation3 = false;

    /**
     * These come from the intent extras; the two ids form every picture file name, and all three
     * stay null when the intent carries no extras.
     */
    String mLoadId;
    String mYmm;
    String mStockId;
    private static final String DIALOG_MESSAGE = "This action will clear all unsaved pictures collected for delivery. Press OK to continue anyway.";

    /**
     * Tags the scan request; onActivityResult ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 201;
    /**
     * The camera or gallery chooser for the corner last tapped; it is replaced on each tap and is
     * null when showCustomDialog failed.
     */
    Dialog additional_pictures_dialog;
    Dialog confirmation_dialog;
    /**
     * Opened in onCreate, closed in onDestroy, and reopened in fetchCompleted for the status
     * update.
     */
    Database db;
    private String TAG = AdditionalPicturesPickupActivity.class.getSimpleName();

    /**
     * Holds the corner indexes (0 to 3) captured in this activity instance, without duplicates. It
     * decides whether back asks for confirmation and which files DeleteAdditionalPicturesData
     * removes; files left from an earlier visit are not in it.
     */
    private ArrayList<Integer> picturesTakenList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_pictures_pickup);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        add_additional_pictures_info.setVisibility(View.VISIBLE);
        // Must run before LoadThumbnails and before any capture, because both build file names
        // from mLoadId and mStockId.
        initBundle();

        db = new Database(this);
        db.open();

        // Starts disabled; LoadThumbnails below and each capture re-evaluate it from the files on
        // disk.
        btn_additional_pictures_complete.setEnabled(false);
        btn_additional_pictures_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives later in fetchCompleted, which decides whether the screen
                // closes.
                BaseApplication.fetchBanners(getApplicationContext(), AdditionalPicturesPickupActivity.this);
            }
        });

        // Corner indexes are 0 right front, 1 left front, 2 left rear and 3 right rear; the same
        // index picks the file name suffix and the thumbnail view when the result returns.
        rightFrontCornerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Restores thumbnails for pictures already saved for this load and stock, such as those
        // from a previous visit.
        LoadThumbnails();
    }

    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            // onDestroy may have closed it while the banner fetch ran.
            db.open();
            db.updateSyncStatus(mLoadId, Constants.SYNC_STATUS_ADDITIONAL_PICKUP_PICTURES, Constants.SYNC_STATUS_SAVED);
            // Closes the connection again only if onDestroy has already run, since no later close
            // would happen then.
            if (isDestroyed()) {
                db.close();
            }
            finish();
        }
    }

    /**
     * Without extras the ids stay null, and string concatenation then puts the text null into the
     * file names.
     */
    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mLoadId = extras.getString("load_id");
            mYmm = extras.getString("ymm");
            mStockId = extras.getString("stock_id");
            text_year_make_model.setText(mYmm);
            add_additional_pictures_info.setText(getString(R.string.additional_pictures_txt));
        }
    }

    /**
     * The clicked view supplies only its context; the parameter is then reused for the inflated
     * dialog layout. Both row listeners capture imgIndex, so whichever source is chosen knows
     * which corner it fills.
     */
    private void createTakeImageDialogWindow(View view, int imgIndex) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        view = inflater.inflate(R.layout.layout_dialog_additional_pictures, null);
        RelativeLayout rlv_camera = (RelativeLayout) view.findViewById(R.id.additional_pictures_camera);
        rlv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before launching so the chooser is not still open when the scan
                // activity returns; the null check covers a failed showCustomDialog.
                if (additional_pictures_dialog != null) {
                    additional_pictures_dialog.dismiss();
                }
                //Called for Camera
                startScan(4, imgIndex, true);
            }
        });

        RelativeLayout rlv_gallery = (RelativeLayout) view.findViewById(R.id.additional_pictures_gallery);
        rlv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (additional_pictures_dialog != null) {
                    additional_pictures_dialog.dismiss();
                }
                //Called for Gallery
                startScan(5, imgIndex, true);
            }
        });

        additional_pictures_dialog = showCustomDialog(AdditionalPicturesPickupActivity.this, view);
    }

    /**
     * image_seq goes out with the request and is read back from the result in onActivityResult to
     * pick the corner.
     */
    protected void startScan(int preference, int imageSeq, boolean isAddShopReceiptImage) {
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("selectContent", preference);
        intent.putExtra("image_seq", imageSeq);
        intent.putExtra("is_add_shop_receipt_mage", isAddShopReceiptImage);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The dialog has to be shown before its window attributes are changed; gravity BOTTOM then
     * anchors it to the bottom of the screen. Any exception gives null instead of propagating,
     * which is why callers check for null before dismissing.
     */
    public static Dialog showCustomDialog(Activity activity, View inflatedLayout) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder
                    .setView(inflatedLayout)
                    .setCancelable(true);
            dialog = builder.create();
            dialog.show();

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored, leaving the corner as
        // it was.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getExtras().getParcelable("scannedResult");
            int image_seq = data.getExtras().getInt("image_seq");
            
            // The index is recorded before decoding, so it stays listed even if the decode or the
            // save below fails, and back will still ask for confirmation.
            if(!picturesTakenList.contains(image_seq))
                picturesTakenList.add(image_seq);

            Bitmap mBitmap = null;
            try {
                // Decoding has to happen before the content resolver delete below removes the
                // scanned image.
                mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            Calendar c = Calendar.getInstance();
            //add watermark
            String timeStamp = "";
            // The HBC tenant gets a day-first stamp and larger output; every other tenant gets a
            // year-first stamp.
            String currentTenant = Tenant.GetTenant(this);
            if( currentTenant.equals(Tenant.TENANT_HBC)){
                timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(c.getTime());
            }
            else{
                timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
            }
            
            boolean isPortraitMode = false;
            int height = mBitmap.getHeight(),
                    width = mBitmap.getWidth();

            // Fixed target sizes ignore the source aspect ratio, and height <= width counts as
            // landscape, so a square photo is stretched. For example, a 4000x3000 photo becomes
            // 640x480 for other tenants and 1600x1200 for HBC, while a 3000x4000 photo becomes
            // 480x640 or 1200x1600 and sets isPortraitMode.
            if( currentTenant.equals(Tenant.TENANT_HBC)){
                if (height <= width) { //horizontal images
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, 1600, 1200, true);
                } else {
                    isPortraitMode = true;
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, 1200, 1600, true);
                }
            }
            else{
                if (height <= width) { //horizontal images
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, 640, 480, true);
                } else {
                    isPortraitMode = true;
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, 480, 640, true);
                }
            }

            // The watermark is drawn onto a new bitmap; the scaled bitmap itself is not drawn on.
            Bitmap watermarkImage = AddWatermark(mBitmap, timeStamp);

            // Removes the scanner's output once it has been decoded; this must stay after
            // getBitmap.
            getContentResolver().delete(uri, null, null);
            clearTempImages();
            // Writing under the corner index overwrites any earlier picture for that corner; an
            // empty path means the write failed, and the thumbnail is then left unchanged.
            String image_url = addPictureInInternalStorage(this, image_seq, watermarkImage);
            if (image_url.isEmpty()) {
                return;
            }

            // prepare the thumbnail:
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The thumbnail is decoded back from the saved file, so it shows what was written, and
            // is then squeezed to a fixed 400x270 without filtering.
            Bitmap bMap = BitmapFactory.decodeFile(image_url, options);
            bMap = Bitmap.createScaledBitmap(bMap, 400, 270, false);

            final BitmapDrawable imgProcessedBitmapDrawable = new BitmapDrawable(getResources(), bMap);

            // A first portrait capture only warns: the file is already written and its index
            // recorded, so its thumbnail shows all the same.
            if (image_seq == 0) {//right front
                if (!cameraImageOrientation0 && isPortraitMode) {
                    cameraImageOrientation0 = true;
                    AlertOrientation(AdditionalPicturesPickupActivity.this, getString(R.string.capture_in_landscape_mode_error));
                }
                rightFrontCornerView.setBackground(imgProcessedBitmapDrawable);

            } else if (image_seq == 1) {//left front
            	if (!cameraImageOrientation1 && isPortraitMode) {
                    cameraImageOrientation1 = true;
                    AlertOrientation(AdditionalPicturesPickupActivity.this, getString(R.string.capture_in_landscape_mode_error));
                }
                leftFrontCornerView.setBackground(imgProcessedBitmapDrawable);
            } else if (image_seq == 2) {//left rear
            	if (!cameraImageOrientation2 && isPortraitMode) {
                    cameraImageOrientation2 = true;
                    AlertOrientation(AdditionalPicturesPickupActivity.this, getString(R.string.capture_in_landscape_mode_error));
                }
                leftRearCornerView.setBackground(imgProcessedBitmapDrawable);
            } else if (image_seq == 3) {//right rear
            	if (!cameraImageOrientation3 && isPortraitMode) {
                    cameraImageOrientation3 = true;
                    AlertOrientation(AdditionalPicturesPickupActivity.this, getString(R.string.capture_in_landscape_mode_error));
                }
                rightRearCornerView.setBackground(imgProcessedBitmapDrawable);
            }

            // Re-evaluated from the files on disk rather than from picturesTakenList, so pictures
            // from earlier visits count too.
            if (AreAllPicturesTaken()) {
                btn_additional_pictures_complete.setEnabled(true);
            } else {
                btn_additional_pictures_complete.setEnabled(false);
            }
        }
    }

    /**
     * Informational only: its single Cancel button closes it, and the saved picture stays.
     */
    public void AlertOrientation(Context ctx, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns a new bitmap rotated by angle degrees, with createBitmap sizing the output to the
     * rotated bounds. The source is recycled, so callers must not use it afterwards.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.preRotate(angle);
        Bitmap rotateBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return rotateBitmap;
    }

    /**
     * Deletes every file in a directory opened by the relative name Image_Delivery. Any exception,
     * including a null listing when that directory is absent, is printed and ignored.
     */
    private void clearTempImages() {
        try {
            File tempDirectory = new File("Image_Delivery");
            File[] files = tempDirectory.listFiles();
            for (File f : files) {
                f.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the four corner files on disk for this load and stock and returns true once at least
     * one exists. For example, if only index 2 was saved, the count is 1 and the complete button
     * is enabled.
     */
    private boolean AreAllPicturesTaken() {
        Context context = getApplicationContext();
        File directory = context.getDir("Image_Delivery", Context.MODE_PRIVATE);
        int picturesTakenCount = 0;
        for (int i = 0; i <= 3; i++) {
            File fileExists = new File(directory, mLoadId + "_" + mStockId + "_image_" + i + ".jpg");
            if (fileExists.exists()) {
                picturesTakenCount++;
            }
        }
        return picturesTakenCount >= 1;
    }

    /**
     * Copies source onto a bitmap of the same size and config, then draws watermarktext in white
     * at text size 12 with its baseline 20 px from the left and top edges. A 640x480 input gives a
     * 640x480 output with the stamp in the top-left corner.
     */
    private Bitmap AddWatermark(Bitmap source, String watermarktext) {
        int w, h;
        Bitmap bmp;
        //get source size
        w = source.getWidth();
        h = source.getHeight();
        //create output bitmap
        bmp = Bitmap.createBitmap(w, h, source.getConfig());
        //create canvas object
        Canvas canvas = new Canvas(bmp);
        //draw source image
        canvas.drawBitmap(source, 0, 0, null);
        //create paint object
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        //apply color
        paint.setColor(Color.WHITE);
        paint.setUnderlineText(false);
        //set text height to find not bigger font size
        paint.setTextSize(12);
        //draw watermark text
        canvas.drawText(watermarktext, 20, 20, paint);
        return bmp;
    }

    /**
     * Saves bitmap as a quality-100 JPEG named <loadId>_<stockId>_image_<id>.jpg in the
     * app-private Image_Delivery directory, for example L1_S2_image_0.jpg. It returns that path,
     * or an empty string on any exception. The passed bitmap is recycled, so callers must read the
     * returned file and not the bitmap.
     */
    public String addPictureInInternalStorage(Context c, long id, Bitmap bitmap) {
        File directory = c.getDir("Image_Delivery", Context.MODE_PRIVATE);

        final File file = new File(directory, mLoadId + "_" + mStockId + "_image_" + id + ".jpg");
        String image_url = file.toString();
        try {
            FileOutputStream out = new FileOutputStream(file);

            double size = BitmapCompat.getAllocationByteCount(bitmap);
            Log.e(TAG, "Bitmap size in bytes: " + size);
            Log.e(TAG, "Bitmap size in MB: " + ((size / 640) / 540));
            Log.e(TAG, "Height " + bitmap.getHeight() + " x " + "Width " + bitmap.getWidth());
            
            Bitmap smallerBitmap = null;
            
            // These thresholds equal the long side that onActivityResult scales to (1600 or 640),
            // so for those inputs getScaledDownBitmap returns the same bitmap object unchanged.
            if(Tenant.GetTenant(c).equalsIgnoreCase(Tenant.TENANT_HBC)){
                smallerBitmap = getScaledDownBitmap(bitmap, 1600, false);
            }
            else{
            	smallerBitmap = getScaledDownBitmap(bitmap, 640, false);
            }

            smallerBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            double secondSize = BitmapCompat.getAllocationByteCount(smallerBitmap);
            Log.e(TAG, "Bitmap size compressed bytes: " + secondSize);
            Log.e(TAG, "Bitmap size compressed MB: " + ((secondSize / 640) / 640));
            Log.e(TAG, "Compressed Height " + smallerBitmap.getHeight() + " x " + "Width " + smallerBitmap.getWidth());

            // Recycled only after compress has finished writing the pixels to the file.
            bitmap.recycle();

            out.close();
        } catch (Exception e) {
            Log.i("DATABASE", "Problem updating picture", e);
            image_url = "";
        }
        bitmap.recycle();
        return image_url;
    }

    /**
     * Shrinks the bitmap so that its longer side equals thresholdSize while keeping the aspect
     * ratio, or returns the input object itself when the longer side is already within the
     * threshold. For example, 2000x1000 with threshold 1600 gives a height of 1000*1600/2000 =
     * 800, so 1600x800, and a 2000x2000 square with threshold 640 gives 640x640.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int thresholdSize, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;
        
        if (width > height && width > thresholdSize) {
            // The product is computed in float before the division and the cast truncates, so
            // 1001*640/2000 = 320.32 becomes 320.
            newHeight = (int) ((float) height * thresholdSize / width);
            newWidth = thresholdSize;
        }

        if (width > height && width <= thresholdSize) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        if (width < height && height > thresholdSize) {
            newWidth = (int) ((float) width * thresholdSize / height);
            newHeight = thresholdSize;
        }

        if (width < height && height <= thresholdSize) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        if (width == height && width > thresholdSize) {
            newWidth = thresholdSize;
            newHeight = newWidth;
        }

        if (width == height && width <= thresholdSize) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        // Reached only when a side exceeds the threshold, because every case that already fits
        // returns early above.
        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Scales by separate x and y factors without filtering; for example, 2000x1000 to 1600x800
     * gives 0.8 and 0.8. The source is recycled unless isNecessaryToKeepOrig is true.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BITMAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        if (!isNecessaryToKeepOrig) bm.recycle();
        return resizedBitmap;
    }

    /**
     * Decodes each existing corner file when the activity is created and shows it as a 400x270
     * thumbnail in the matching view. These indexes are not added to picturesTakenList, so they
     * neither trigger the back confirmation nor get deleted by it.
     */
    private void LoadThumbnails() {
        Context context = getApplicationContext();
        File directory = context.getDir("Image_Delivery", Context.MODE_PRIVATE);
        for (int i = 0; i <= 3; i++) {
            File file = new File(directory, mLoadId + "_" + mStockId + "_image_" + i + ".jpg");
            if (file.exists()) {
                //Load the image
                String image_url = file.toString();

                // prepare the thumbnail:
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bMap = BitmapFactory.decodeFile(image_url, options);
                bMap = Bitmap.createScaledBitmap(bMap, 400, 270, false);

                final BitmapDrawable imgProcessedBitmapDrawable = new BitmapDrawable(getResources(), bMap);

                if (i == 0) {//right front
                    rightFrontCornerView.setBackground(imgProcessedBitmapDrawable);
                } else if (i == 1) {//left front
                    leftFrontCornerView.setBackground(imgProcessedBitmapDrawable);
                } else if (i == 2) {//left rear
                    leftRearCornerView.setBackground(imgProcessedBitmapDrawable);
                } else if (i == 3) {//right rear
                    rightRearCornerView.setBackground(imgProcessedBitmapDrawable);
                }
            }
        }

        if (AreAllPicturesTaken()) {
            btn_additional_pictures_complete.setEnabled(true);
        } else {
            btn_additional_pictures_complete.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Sends the toolbar up arrow through onBackPressed so the unsaved-pictures confirmation
        // applies there too.
        if (i == android.R.id.home) {//Back arrow
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only pictures captured in this instance cause the prompt; otherwise the activity closes
        // at once.
        if (!picturesTakenList.isEmpty()) {
            confirmation_dialog = ShowConfirmationDialog(AdditionalPicturesPickupActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog is not cancelable, so only OK or Cancel closes it: OK deletes this instance's
     * pictures and finishes, Cancel dismisses and stays. Both buttons use the confirmation_dialog
     * field, which onBackPressed assigns after this method returns.
     */
    public Dialog ShowConfirmationDialog(Activity activity) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                             DeleteAdditionalPicturesData(getContentResolver(), mStockId, mLoadId);
                            if (confirmation_dialog != null) {
                                confirmation_dialog.dismiss();
                            }
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (confirmation_dialog != null) {
                                confirmation_dialog.dismiss();
                            }
                        }
                    })
                    .setMessage(DIALOG_MESSAGE);
            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;
    }

    /**
     * Deletes only the files whose indexes are in picturesTakenList, with names built from the
     * mLoadId and mStockId fields, then empties the list; files saved on earlier visits are kept.
     */
    private void DeleteAdditionalPicturesData(ContentResolver resolver, String stockId, String loadId) {
        Context context = getApplicationContext();
        File directory = context.getDir("Image_Delivery", Context.MODE_PRIVATE);
        
        if(picturesTakenList.size() > 0){
            for (int i = 0; i < picturesTakenList.size(); i++) {
                File fileExists = new File(directory, mLoadId + "_" + mStockId + "_image_" + picturesTakenList.get(i) + ".jpg");
                if (fileExists.exists()) {
                    try {
                        fileExists.delete();
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }
        }        
        picturesTakenList.clear();
    }
}
