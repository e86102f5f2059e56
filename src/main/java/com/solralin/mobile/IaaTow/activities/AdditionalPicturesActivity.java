/*
 * Shows a load's picture slots, and tapping one opens a camera-or-gallery dialog that starts
 * ScanActivity for that slot. onActivityResult scales, time-stamps and saves the returned image as
 * the slot's file, shows its thumbnail and re-evaluates the complete button through
 * AreAllPicturesTaken, which counts files on disk rather than this visit's captures. Complete runs
 * the banner fetch, and fetchCompleted either shows the banner or marks the load's
 * additional-pictures step saved in the Database and finishes. picturesTakenList records this
 * visit's slots so back can offer to delete just those; db is opened in onCreate and closed in
 * onDestroy.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
 * Pickup pictures of an assigned load. Slot n (0..9 the fixed views, 10..29 additional11View to
 * additional30View) is saved in the private "Shop_Receipt" directory as
 * <loadId>_<stockId>_image_<n>.jpg, which the pickup submit sends as cam_shots[n]. The pictures
 * needed are those AssignedLoadDetailActivity checks: at least 4 (5 with the key fob present for
 * HBC and IMPACT); other tenants take slots 0..9 and, when additional pictures are requested, all
 * of slots 10..16.
 */
public class AdditionalPicturesActivity extends BaseActivity implements FetchBannerListner {

    TextView text_year_make_model;
    TextView add_additional_pictures_info;
    TextView add_additional_pictures_info2;
    TextView btn_additional_pictures_complete;
    ImageView rightFrontCornerView, leftFrontCornerView, leftRearCornerView, rightRearCornerView, dashView,
            damageView, odometerView, backseatView, plateView, engineView;
    TextView rightFrontCornerText, leftFrontCornerText, leftRearCornerText, rightRearCornerText, dashText,
            damageText, odometerText, backseatText, plateText, engineText;
    /**
     * Hidden for tenants other than HBC: layoutAdditionalImages unless additional pictures are
     * requested, layoutExtraAdditionalImages always.
     */
    LinearLayout layoutAdditionalImages, layoutExtraAdditionalImages;
    ImageView additional11View, additional12View, additional13View, additional14View, additional15View,
            additional16View, additional17View, additional18View, additional19View, additional20View,
            additional21View, additional22View, additional23View, additional24View, additional25View,
            additional26View, additional27View, additional28View, additional29View, additional30View;
    TextView additional11Text, additional12Text, additional13Text, additional14Text, additional15Text,
            additional16Text, additional17Text, additional18Text, additional19Text, additional20Text,
            additional21Text, additional22Text, additional23Text, additional24Text, additional25Text,
            additional26Text, additional27Text, additional28Text, additional29Text, additional30Text;
    /**
     * onCreate hides additional18Layout for tenants other than HBC.
     */
    RelativeLayout additional11Layout, additional12Layout, additional13Layout, additional14Layout,
            additional15Layout, additional16Layout, additional17Layout, additional18Layout;

    /**
     * Kept so the camera and gallery handlers can dismiss the slot dialog before the scan starts.
     */
    Dialog additional_pictures_dialog;
    /**
     * Kept so the confirmation dialog's own buttons can dismiss it.
     */
    Dialog confirmation_dialog;

    private static final String DIALOG_MESSAGE = "This action will clear all unsaved pictures that has been collected for this stock. Press OK to continue anyway.";
    /**
     * Marks the ScanActivity request; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE = 204;

    /**
     * Filled by initBundle; mLoadId and mStockId name the picture files,
     * mAreAdditionalPicturesRequested counts only as the exact string "true", and mKeysFob raises
     * the minimum when it equals "Present" in any case.
     */
    String mLoadId, mStockId, mTowerID, mTowerName, mTowBill, mYmm, mAreAdditionalPicturesRequested, mKeysFob;
    /**
     * The slot views, indexed by the slot number used in the file names.
     */
    ImageView[] slotViews;
    /**
     * Per slot, set once the landscape warning has been shown for it.
     */
    boolean[] cameraImageOrientation;
    /**
     * Slots captured during this visit; back asks before deleting them.
     */
    private ArrayList<Integer> picturesTakenList = new ArrayList<>();
    /**
     * Opened in onCreate and closed in onDestroy; fetchCompleted reopens it before writing.
     */
    Database db;

    private String TAG = "AdditionalPicturesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before views are looked up, and initBundle, which
        // fills text_year_make_model, must run before LoadThumbnails, whose file names use mLoadId
        // and mStockId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_pictures);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initBundle();

        db = new Database(this);
        db.open();

        // Array position is the slot number: index 0 is rightFrontCornerView, index 10
        // additional11View, saved as image_10.
        slotViews = new ImageView[]{rightFrontCornerView, leftFrontCornerView, leftRearCornerView, rightRearCornerView,
                dashView, damageView, odometerView, backseatView, plateView, engineView,
                additional11View, additional12View, additional13View, additional14View, additional15View,
                additional16View, additional17View, additional18View, additional19View, additional20View,
                additional21View, additional22View, additional23View, additional24View, additional25View,
                additional26View, additional27View, additional28View, additional29View, additional30View};
        // One landscape-warning flag per slot, all false at first.
        cameraImageOrientation = new boolean[slotViews.length];
        for (int i = 0; i < slotViews.length; i++) {
            // The slot is copied into a final local so each click handler captures its own number.
            final int seq = i;
            slotViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createTakeImageDialogWindow(v, seq);
                }
            });
        }

        // HBC takes up to all 30 pictures; other tenants only the seven requested ones (slots 10..16).
        boolean areAdditionalPicturesRequested = "true".equals(mAreAdditionalPicturesRequested);
        add_additional_pictures_info2.setVisibility(areAdditionalPicturesRequested ? View.VISIBLE : View.GONE);
        if (!Tenant.GetTenant(this).equals(Tenant.TENANT_HBC)) {
            layoutAdditionalImages.setVisibility(areAdditionalPicturesRequested ? View.VISIBLE : View.GONE);
            additional18Layout.setVisibility(View.GONE);
            layoutExtraAdditionalImages.setVisibility(View.GONE);
        }

        // Starts disabled; LoadThumbnails at the end of onCreate enables it when pictures saved
        // earlier already satisfy AreAllPicturesTaken.
        btn_additional_pictures_complete.setEnabled(false);
        btn_additional_pictures_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion waits for the banner fetch; fetchCompleted decides whether the screen
                // closes.
                BaseApplication.fetchBanners(getApplicationContext(), AdditionalPicturesActivity.this);
            }
        });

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
        // A shown banner opens the dialog fragment and leaves both the sync status and the screen
        // as they are.
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            // onDestroy may have closed it while the banner fetch ran.
            db.open();
            db.updateSyncStatus(mLoadId, Constants.SYNC_STATUS_ADDITIONAL_PICTURES, Constants.SYNC_STATUS_SAVED);
            if (isDestroyed()) {
                db.close();
            }
            finish();
        }
    }

    private void initBundle() {
        // Without extras every field stays null, and pictureFile then builds names such as
        // null_null_image_0.jpg.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mLoadId = extras.getString("load_id_from_demo");
            mYmm = extras.getString("ymm");
            mStockId = extras.getString("stock_id");
            mTowBill = extras.getString("tow_bill");
            mTowerID = extras.getString("tower_id");
            mTowerName = extras.getString("tower_name");
            mAreAdditionalPicturesRequested = extras.getString("are_additional_pictures_requested");
            mKeysFob = extras.getString("keys_fob");
            text_year_make_model.setText(mYmm);
        }
    }

    /**
     * The camera option passes 4 and the gallery option 5 to the scanner, with the slot as
     * image_seq.
     */
    private void createTakeImageDialogWindow(View v, final int seq) {
        // Inflated without a parent and handed to showCustomDialog as the dialog's view.
        View dialog_layout = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_dialog_additional_pictures, null);
        RelativeLayout camera = (RelativeLayout) dialog_layout.findViewById(R.id.additional_pictures_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot dialog is dismissed first so it is no longer showing when the scanner
                // returns.
                if (additional_pictures_dialog != null && additional_pictures_dialog.isShowing()) {
                    additional_pictures_dialog.dismiss();
                }
                startScan(4, seq, true);
            }
        });
        RelativeLayout gallery = (RelativeLayout) dialog_layout.findViewById(R.id.additional_pictures_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (additional_pictures_dialog != null && additional_pictures_dialog.isShowing()) {
                    additional_pictures_dialog.dismiss();
                }
                startScan(5, seq, true);
            }
        });
        // Stored so the two option handlers above can dismiss it.
        additional_pictures_dialog = AdditionalPicturesRemoteCRActivity.showCustomDialog(this, dialog_layout);
    }

    /**
     * The slot travels as image_seq, which onActivityResult reads back from the result's extras.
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

        // Cancelled scans and other request codes fall through with nothing changed.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getExtras().getParcelable("scannedResult");
            int image_seq = data.getExtras().getInt("image_seq");

            // The slot is recorded once, and before the image is loaded, so back's confirmation
            // also covers a slot whose new picture then failed to load, deleting any earlier file
            // there.
            if (!picturesTakenList.contains(image_seq)) {
                picturesTakenList.add(image_seq);
            }

            Bitmap thumbnail = null;
            try {
                // If the bitmap cannot be read the method returns, leaving the scanned image and
                // the temp files in place.
                thumbnail = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // As on the other picture screens: a 4:3 picture, 1600x1200 for HBC and 640x480
            // otherwise, turned when taller than wide, stamped with the time.
            boolean isHBC = Tenant.GetTenant(this).equals(Tenant.TENANT_HBC);
            String strDate = new SimpleDateFormat(isHBC ? "dd-MM-yyyy HH:mm" : "yyyy-MM-dd HH:mm")
                    .format(Calendar.getInstance().getTime());
            int w = isHBC ? 1600 : 640;
            int h = isHBC ? 1200 : 480;
            // A square image counts as landscape; for a tenant other than HBC a 3000x4000 image is
            // scaled to 480x640 and a 4000x3000 one to 640x480.
            boolean isPortrait = thumbnail.getHeight() > thumbnail.getWidth();
            Bitmap resizedBitmap = isPortrait ? Bitmap.createScaledBitmap(thumbnail, h, w, true)
                    : Bitmap.createScaledBitmap(thumbnail, w, h, true);
            Bitmap bitmapTime = AddWatermark(resizedBitmap, strDate);

            // The scanned copy and the scanner's temp files are removed before saving, so only the
            // slot file remains.
            getContentResolver().delete(uri, null, null);
            clearTempImages();

            // An empty path means the write failed; the thumbnail and the button stay as they
            // were.
            String uriString = addPictureInInternalStorage(this, image_seq, bitmapTime);
            if (uriString.isEmpty()) {
                return;
            }

            slotViews[image_seq].setBackground(thumbnailOf(uriString));

            // Recounted from disk after each save, so retaking a slot does not count it twice.
            btn_additional_pictures_complete.setEnabled(AreAllPicturesTaken());

            // The first portrait picture of a slot only warns; it is saved all the same.
            if (!cameraImageOrientation[image_seq] && isPortrait) {
                cameraImageOrientation[image_seq] = true;
                AlertOrientation(this, getString(R.string.capture_in_landscape_mode_error));
                return;
            }
        }
    }

    /**
     * A cancelable message with only a Cancel button; the picture it warns about is already saved.
     */
    public void AlertOrientation(Context context, String message) {
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setMessage(message);
        build.setCancelable(true);
        build.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        build.create().show();
    }

    /**
     * Draws src onto a new bitmap of the same size and config, then the text in white at size 12
     * with its baseline at (20, 20).
     */
    private Bitmap AddWatermark(Bitmap src, String watermark) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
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
     * Decodes the whole saved file as ARGB_8888 and scales it to 400x270 whatever its orientation,
     * so a 480x640 portrait picture is squeezed to 400x270.
     */
    private BitmapDrawable thumbnailOf(String path) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap thumb = BitmapFactory.decodeFile(path, bmOptions);
        return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(thumb, 400, 270, false));
    }

    /**
     * getDir creates the private directory when missing, so callers can write to the returned file
     * directly.
     */
    private File pictureFile(int image_seq) {
        File directory = getApplicationContext().getDir("Shop_Receipt", Context.MODE_PRIVATE);
        return new File(directory, mLoadId + "_" + mStockId + "_image_" + image_seq + ".jpg");
    }

    /**
     * The same count as AssignedLoadDetailActivity's check of the task, from the files on disk.
     */
    private boolean AreAllPicturesTaken() {
        String tenantName = Tenant.GetTenant(this);
        // IMPACT with mKeysFob "present" needs 5; any tenant without the fob needs 4.
        int minimumImageCount = 4;
        if ((tenantName.equals(Tenant.TENANT_HBC) || tenantName.equals(Tenant.TENANT_IMPACT))
                && "Present".equalsIgnoreCase(mKeysFob)) {
            minimumImageCount = 5;
        }
        int count = 0;
        // HBC counts any of the 30 slots: pictures in slots 0, 3, 12 and 25 make 4, enough unless
        // the fob is present.
        if (tenantName.equals(Tenant.TENANT_HBC)) {
            for (int i = 0; i < 30; i++) {
                if (pictureFile(i).exists()) {
                    count++;
                }
            }
            return count >= minimumImageCount;
        }
        // Other tenants count only slots 0..9, then, when requested, need every slot 10..16: four
        // fixed pictures plus slots 10..15 still return false for the missing 16.
        for (int i = 0; i < 10; i++) {
            if (pictureFile(i).exists()) {
                count++;
            }
        }
        if (count < minimumImageCount) {
            return false;
        }
        if ("true".equals(mAreAdditionalPicturesRequested)) {
            for (int i = 10; i < 17; i++) {
                if (!pictureFile(i).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns its path, or "" when writing fails.
     */
    public String addPictureInInternalStorage(Context context, long image_seq, Bitmap scaledThumbImage) {
        // The long slot is narrowed to int for the file name.
        File filePath = pictureFile((int) image_seq);
        String path = filePath.toString();
        try {
            FileOutputStream stream = new FileOutputStream(filePath);
            scaledThumbImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (Exception e) {
            Log.i(TAG, "Problem saving picture", e);
            path = "";
        }
        // Recycled whether or not the write succeeded, so the caller must not use the bitmap
        // afterwards.
        scaledThumbImage.recycle();
        return path;
    }

    private void clearTempImages() {
        try {
            // Deletes the files directly in the scanner's temp folder; a missing folder makes
            // listFiles return null, and the resulting exception is only printed.
            File tempFolder = new File(ScanConstants.IMAGE_PATH);
            for (File f : tempFolder.listFiles())
                f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so it asks the same question as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Asks only when this visit produced pictures; pictures saved on earlier visits alone let
        // back close directly.
        if (!picturesTakenList.isEmpty()) {
            confirmation_dialog = ShowConfirmationDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * OK deletes the pictures taken during this visit and closes; Cancel stays.
     */
    public Dialog ShowConfirmationDialog(Activity activity) {
        Dialog alertDialog = null;
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            // Not cancelable, so only OK or Cancel close it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only this visit's slots are deleted; pictures kept from earlier visits stay
                    // on disk.
                    for (int image_seq : picturesTakenList) {
                        pictureFile(image_seq).delete();
                    }
                    picturesTakenList.clear();
                    if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                        confirmation_dialog.dismiss();
                    }
                    finish();
                }
            });
            dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                        confirmation_dialog.dismiss();
                    }
                }
            });
            dialogBuilder.setMessage(DIALOG_MESSAGE);
            alertDialog = dialogBuilder.create();
            alertDialog.show();
        } catch (Exception ex) {
            alertDialog = null;
        }
        return alertDialog;
    }

    /**
     * Restores the thumbnails of pictures saved earlier for this load and stock.
     */
    private void LoadThumbnails() {
        // Every slot is checked, including those hidden for the tenant, and the hidden views still
        // get their thumbnails.
        for (int i = 0; i < slotViews.length; i++) {
            File file = pictureFile(i);
            if (file.exists()) {
                slotViews[i].setBackground(thumbnailOf(file.toString()));
            }
        }
        // Recomputed once all thumbnails are restored, from the same files.
        btn_additional_pictures_complete.setEnabled(AreAllPicturesTaken());
    }
}
