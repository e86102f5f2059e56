/*
 * Runs the receipt task as three sections: a Yes/No question, a picture list, and a row for a
 * saved "no receipt" reason. Pictures come back from ScanActivity and are copied into private
 * storage, and receiptImages tracks them by image_seq for ReceiptImageAdapter. updateReceiptViews
 * keeps the add card and Complete button in step with that list. A No answer, or a tap on the
 * reason row, opens ReceiptReviewReasonActivity; its result either closes this screen or refreshes
 * the reason row. Complete fetches banners first and, when none is shown, saves the ShopReceipt
 * rows and finishes.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.dbmodels.ShopReceiptForDB;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.models.ProcessReceiptImages;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shop receipt task of a paperless pickup: up to three receipt pictures, or the reason there is
 * no receipt (chosen and stored by ReceiptReviewReasonActivity). Pictures are saved in the private
 * "Shop_Receipt" directory as <loadId>_<stockId>_<towBill>_<1..3>.jpg, which the pickup submit
 * reads, and on Complete as ShopReceipt rows, which UploadSignatureAndReceipt uploads.
 */
public class ShopReceiptActivity extends BaseActivity implements FetchBannerListner {

    TextView text_year_make_model;
    CardView card_view_add_receipt;
    TextView add_receipt_info;
    TextView btn_receipt_complete;
    RecyclerView shop_receipt_image_recyclerView;
    /**
     * Question section, hidden once Yes is chosen or pictures already exist.
     */
    LinearLayout section_receipt_yes_no;
    /**
     * Shown only while a ReviewReceipt row exists for this stock and load.
     */
    LinearLayout section_receipt_reason;
    LinearLayout section_shop_receipt;
    RadioGroup rgIsThereShopReceipt;
    Button btnCompleteYesNo;
    TextView lbl_shop_receipt_title;

    /**
     * Request codes telling scanner results apart from reason-screen results in onActivityResult.
     */
    private static final int REQUEST_CODE = 202;
    private static final int REQUEST_CODE_REASON = 203;
    /**
     * Caps both the pictures that can be added and the file names LoadReceipts probes.
     */
    private static final int MAX_RECEIPTS = 3;

    /**
     * Filled from the extras; file names and DB keys are built by concatenation, so a missing tow
     * bill gives a name like "L_S_null_1.jpg".
     */
    String mLoadId, mStockId, mTowerID, mTowerName, mTowBill, mYmm;
    /**
     * Receipt pictures on disk for this load and stock, one per image_seq 1..3.
     */
    ArrayList<ProcessReceiptImages> receiptImages = new ArrayList<>();
    Dialog additional_pictures_dialog;
    /**
     * Opened in onCreate and shared by the save and reason-check methods.
     */
    Database db;
    private String TAG = "ShopReceiptActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_receipt);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new Database(this);
        // Opened before LoadReceipts runs, since LoadReceipts queries ReviewReceipt through it.
        db.open();
        initBundle();

        shop_receipt_image_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Set before LoadReceipts, because updateReceiptViews calls
        // getAdapter().notifyDataSetChanged() and needs an adapter in place.
        shop_receipt_image_recyclerView.setAdapter(new ReceiptImageAdapter());

        // Enabled once Yes or No is checked.
        btnCompleteYesNo.setEnabled(false);
        rgIsThereShopReceipt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                btnCompleteYesNo.setEnabled(true);
            }
        });
        btnCompleteYesNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group's buttons have no ids: Yes is the first child, No the second.
                View checked = rgIsThereShopReceipt.findViewById(rgIsThereShopReceipt.getCheckedRadioButtonId());
                // Index 0 (Yes) reveals the picture section; any other index, here No, goes to the
                // reason screen.
                if (rgIsThereShopReceipt.indexOfChild(checked) == 0) {
                    section_receipt_yes_no.setVisibility(View.GONE);
                    section_shop_receipt.setVisibility(View.VISIBLE);
                } else {
                    openReceiptReviewReason();
                }
            }
        });
        section_receipt_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReceiptReviewReason();
            }
        });
        card_view_add_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTakeImageDialogWindow(v);
            }
        });
        btn_receipt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.fetchBanners(getApplicationContext(), ShopReceiptActivity.this);
            }
        });

        // Runs last so the views, the adapter and the ids from the extras are all ready.
        LoadReceipts();
    }

    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            // Saves before finishing so the rows exist by the time the caller resumes.
            saveShopReceipts();
            finish();
        }
    }

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mLoadId = extras.getString("load_id_from_demo");
            mYmm = extras.getString("ymm");
            mStockId = extras.getString("stock_id");
            mTowBill = extras.getString("tow_bill");
            mTowerID = extras.getString("tower_id");
            mTowerName = extras.getString("tower_name");
            // The year/make/model label stays unset when there are no extras.
            text_year_make_model.setText(mYmm);
        }
    }

    private void openReceiptReviewReason() {
        Intent intent = new Intent(this, ReceiptReviewReasonActivity.class);
        intent.putExtra("load_id_from_demo", mLoadId);
        intent.putExtra("stock_id", mStockId);
        intent.putExtra("tow_bill", mTowBill);
        startActivityForResult(intent, REQUEST_CODE_REASON);
    }

    /**
     * The next free image_seq goes to the scanner, which echoes it back; 4 is the camera and 5 the
     * gallery, as on the other picture screens.
     */
    private void createTakeImageDialogWindow(View v) {
        // Takes the lowest free image_seq: with receipts 1 and 3 present it picks 2, and with 1
        // and 2 it picks 3. The add card is hidden at three receipts, so this runs only while
        // fewer than three exist.
        int seq = 1;
        while (findReceipt(seq) != null) {
            seq++;
        }
        // Final copy so both click listeners capture the same value.
        final int image_seq = seq;
        View dialog_layout = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_dialog_additional_pictures, null);
        RelativeLayout camera = (RelativeLayout) dialog_layout.findViewById(R.id.additional_pictures_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (additional_pictures_dialog != null && additional_pictures_dialog.isShowing()) {
                    additional_pictures_dialog.dismiss();
                }
                startScan(4, image_seq, true);
            }
        });
        RelativeLayout gallery = (RelativeLayout) dialog_layout.findViewById(R.id.additional_pictures_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (additional_pictures_dialog != null && additional_pictures_dialog.isShowing()) {
                    additional_pictures_dialog.dismiss();
                }
                startScan(5, image_seq, true);
            }
        });
        additional_pictures_dialog = AdditionalPicturesRemoteCRActivity.showCustomDialog(this, dialog_layout);
    }

    protected void startScan(int preference, int image_seq, boolean is_add_shop_receipt_image) {
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("selectContent", preference);
        intent.putExtra("image_seq", image_seq);
        intent.putExtra("is_add_shop_receipt_mage", is_add_shop_receipt_image);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reason stored by the driver ends this task; any other OK result only refreshes the
        // reason row from the database.
        if (requestCode == REQUEST_CODE_REASON && resultCode == Activity.RESULT_OK && data != null) {
            // A stored reason completes the task; a reset or a plain back leaves the choice open.
            if (data.getBooleanExtra("from_saved", false)) {
                finish();
            } else {
                section_receipt_reason.setVisibility(isReviewReceiptReasonAvailable() ? View.VISIBLE : View.GONE);
            }
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getExtras().getParcelable("scannedResult");
            int image_seq = data.getExtras().getInt("image_seq");

            Bitmap thumbnail = null;
            try {
                // A read error is only printed, and processing goes on with a null thumbnail.
                thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Removes the scanner's copy from the content provider once read, so only the private
            // file remains.
            getContentResolver().delete(uri, null, null);

            String path = addReceiptInInternalStorage(image_seq, thumbnail);
            // An existing image_seq has its file overwritten in place without adding a duplicate
            // entry; an empty path, meaning the write failed, adds nothing.
            if (path.length() > 0 && findReceipt(image_seq) == null) {
                ProcessReceiptImages receipt = new ProcessReceiptImages();
                receipt.image_seq = image_seq;
                receipt.image_uri = Uri.fromFile(new File(path));
                receiptImages.add(receipt);
            }
            updateReceiptViews();
        }
    }

    /**
     * Writes the picture as a JPEG at quality 100, scaled down like the other pictures, and
     * returns its path, or "" when writing fails.
     */
    private String addReceiptInInternalStorage(int image_seq, Bitmap receipt) {
        File directory = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
        // Same naming pattern as LoadReceipts uses, so a saved picture is found again when the
        // screen reopens.
        File file = new File(directory, mLoadId + "_" + mStockId + "_" + mTowBill + "_" + image_seq + ".jpg");
        String path = file.toString();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap scaled = AdditionalPicturesRemoteCRActivity.getScaledDownBitmap(receipt,
                    Tenant.GetTenant(this).equalsIgnoreCase(Tenant.TENANT_HBC) ? 1600 : 640, false);
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // Frees the scaled bitmap's pixels once it has been written.
            scaled.recycle();
            stream.close();
        } catch (Exception e) {
            Log.i(TAG, "Problem saving receipt", e);
            // The empty path tells onActivityResult not to record this picture.
            path = "";
        }
        return path;
    }

    /**
     * Linear search by image_seq; null when no picture uses that number.
     */
    private ProcessReceiptImages findReceipt(int image_seq) {
        for (ProcessReceiptImages receipt : receiptImages) {
            if (receipt.image_seq == image_seq) {
                return receipt;
            }
        }
        return null;
    }

    /**
     * Restores the receipt pictures saved earlier for this load and stock. Without any, the Yes/No
     * question shows, with the saved "no receipt" reason if there is one.
     */
    private void LoadReceipts() {
        File directory = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
        // Probes seq 1 to 3 in order, so loaded receipts are ordered by seq; later additions are
        // appended, e.g. loaded 1 and 3 plus a new 2 display as 1, 3, 2.
        for (int i = 1; i <= MAX_RECEIPTS; i++) {
            File file = new File(directory, mLoadId + "_" + mStockId + "_" + mTowBill + "_" + i + ".jpg");
            if (file.exists()) {
                ProcessReceiptImages receipt = new ProcessReceiptImages();
                receipt.image_seq = i;
                receipt.image_uri = Uri.fromFile(file);
                receiptImages.add(receipt);
            }
        }
        if (!receiptImages.isEmpty()) {
            section_receipt_yes_no.setVisibility(View.GONE);
            section_shop_receipt.setVisibility(View.VISIBLE);
        } else if (isReviewReceiptReasonAvailable()) {
            section_receipt_reason.setVisibility(View.VISIBLE);
        }
        updateReceiptViews();
    }

    private void updateReceiptViews() {
        // The add card disappears at three pictures, and Complete needs at least one.
        card_view_add_receipt.setVisibility(receiptImages.size() < MAX_RECEIPTS ? View.VISIBLE : View.GONE);
        btn_receipt_complete.setEnabled(!receiptImages.isEmpty());
        shop_receipt_image_recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * One ShopReceipt row per picture, updated when it exists. The receipts replace a "no receipt"
     * reason saved earlier, and the receipt status is marked as waiting for upload.
     */
    private void saveShopReceipts() {
        // Update first, insert only when no row matched; the match uses stock, load and seq, so
        // the tow bill is not part of the key.
        for (ProcessReceiptImages receipt : receiptImages) {
            ShopReceiptForDB receiptForDB = new ShopReceiptForDB(receipt.image_seq, mLoadId, mStockId, mTowBill,
                    receipt.image_uri.getPath(), mTowerID, mTowerName);
            String[] args = new String[]{mStockId, mLoadId, String.valueOf(receipt.image_seq)};
            int updated = db.updateData("ShopReceipt", receiptForDB.getContentValues(), "stockID=? AND loadID=? AND imageSeq=?", args);
            if (updated == 0) {
                db.insertData("ShopReceipt", receiptForDB.getContentValues());
            }
        }
        // Pictures replace any "no receipt" reason rows stored for this stock and load.
        db.deleteData("ReviewReceipt", "stockID=? AND loadID=?", new String[]{mStockId, mLoadId});
        db.updateSyncStatus(mLoadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_SAVED);
    }

    /**
     * True when at least one ReviewReceipt row matches; the finally block closes the cursor even
     * on the return path.
     */
    private boolean isReviewReceiptReasonAvailable() {
        Cursor cursor = null;
        try {
            cursor = db.readData("ReviewReceipt", "stockID=? AND loadID=?", new String[]{mStockId, mLoadId});
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One fixed-height ImageView row per entry in receiptImages, in list order.
     */
    class ReceiptImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Full width and 200 dp tall, converted to pixels for the device.
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CANUtilities.convertDPToPixel(parent.getContext(), 200)));
            // Anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(receiptImages.get(position).image_uri.getPath()));
        }

        @Override
        public int getItemCount() {
            return receiptImages.size();
        }
    }
}
