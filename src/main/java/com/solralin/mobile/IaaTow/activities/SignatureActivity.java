/*
 * Collects a signature for one stock and load pair and stores it in the DigitalSignature table.
 * The signature is either drawn with a finger on SignatureView and saved as an image file in
 * private app storage, or replaced by a name typed into a dialog. onCreate reads the intent
 * extras, opens the Database and restores any saved row. Confirming first fetches banners, and
 * fetchCompleted saves and finishes only when no banner is shown. Backing out after drawing or
 * entering a name asks for confirmation, then deletes the stored row and image.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.dbmodels.DigitalSignatureForDB;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SignatureActivity extends BaseActivity implements FetchBannerListner {

    LinearLayout signatureDraw;
    TextView btn_confirm_signature;

    TextView text_year_make_model;

    TextView signName;
    RelativeLayout signNameLayout;
    TextView signAbove;
    CheckBox notSigned;

    /**
     * These are filled from intent extras in initBundle. mStockId and mLoadId together select the
     * DigitalSignature row and name the image file.
     */
    String mYmm, mTowBill, mStockId, mLoadId, mTowerID, mTowerName;
    /**
     * SignatureView appends every touch as an x then a y value. The list is reset when a typed
     * name replaces the drawing.
     */
    ArrayList<Float> counts = new ArrayList<>();
    /**
     * Becomes true on the first move or lift over SignatureView. From then on a save stores an
     * image instead of the typed name, and back asks for confirmation.
     */
    boolean signaturestart = false;
    boolean isFirstLastNameEntered = false;
    /**
     * Set only in storeImageInInternalStorage. Until then the confirmation dialog rebuilds the
     * same path from the load and stock ids.
     */
    String signaturePath;
    Database db;
    /**
     * These fields are kept so each dialog's button handlers can dismiss the dialog they belong
     * to.
     */
    Dialog confirmation_dialog, first_last_name_dialog;
    private static final String DIALOG_MESSAGE = "This action will clear signature that has been collected for this stock. Press OK to continue anyway.";
    /**
     * Set when the restored row holds a typed name rather than an image.
     */
    boolean isFirstTime;
    String TAG = "Signature Activity";

    /**
     * Registered in onResume and unregistered in onPause, so broadcast messages reach the user
     * only while this screen is resumed.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            (new CANUtilities()).notifyUserInsideApp(SignatureActivity.this, message);
        }
    };

    /**
     * Deletes the row for this pair before the image file. A null path throws inside the file
     * step's own catch, and the row is still deleted.
     */
    private int deleteSignatureData(ContentResolver contentResolver, String stock_id, String load_id, String imageURI) {
        String[] args = new String[]{stock_id, load_id};
        int result = db.deleteData("DigitalSignature", "stockID=? AND loadID=?", args);
        clearDigitalSignatureImages(imageURI);
        return result;
    }

    /**
     * Deletes the file only if it exists, so a path with no file is a no-op. Every failure is
     * printed and swallowed, so the caller's row deletion still counts.
     */
    private void clearDigitalSignatureImages(String imagePath) {
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one row matches both ids. A null or empty cursor gives false, and
     * the finally block closes the cursor on every return path.
     */
    public boolean isDigitalSignatureAvaliable(ContentResolver contentResolver, String stock_id, String load_id) {
        String[] args = new String[]{stock_id, load_id};
        Cursor cursor = null;
        try {
            cursor = db.readData("DigitalSignature", "stockID=? AND loadID=?", args);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        ButterKnife.bind(this);

        // setSupportActionBar must run first; only then does getSupportActionBar return this
        // toolbar's action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The database has to be open before the restore below, and before any save or delete,
        // reads or writes the DigitalSignature table.
        this.db = new Database(this);
        this.db.open();
        initBundle();
        text_year_make_model.setText(mYmm);

        // One drawing view goes into the signatureDraw container. Its strokes are what
        // storeImageInInternalStorage later renders.
        final SignatureView sv = new SignatureView(this, null);
        signatureDraw.addView(sv);

        // The click does not save anything. It starts a banner fetch, and fetchCompleted decides
        // whether to save.
        btn_confirm_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.fetchBanners(getApplicationContext(), SignatureActivity.this);
            }
        });
        // Runs after the drawing view is added, so a saved image becomes the container's
        // background behind the empty drawing surface.
        updateSignatureDataIfAvailable();
    }

    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        if(isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            saveDigitalSignature();
            finish();
        }
    }

    /**
     * Missing extras leave every id null and the title unchanged. The load id comes from the key
     * "load_id_from_demo".
     */
    private void initBundle() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if(extras != null) {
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

        // The toolbar's up arrow goes through onBackPressed so that it gets the same discard
        // confirmation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when nothing was drawn and no name was entered in this session. A
        // row restored from an earlier session therefore survives a plain back press.
        if (!signaturestart && !isFirstLastNameEntered) {
            super.onBackPressed();
        } else {
            confirmation_dialog = showConfirmationDialog(this);
        }
    }

    /**
     * Restores the saved signature for this stock and load. The loop keeps only the last matching
     * row. A non-empty image path becomes the container background if the file exists. An empty
     * path means a typed name was saved, so the name is shown and the not-signed box checked.
     */
    private void updateSignatureDataIfAvailable() {
        String[] args = new String[]{mStockId, mLoadId};
        Cursor cursor = null;
        try {
            DigitalSignatureForDB digitalSignatureForDB;
            cursor = db.readData("DigitalSignature", "stockID=? AND loadID=?", args);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    digitalSignatureForDB = new DigitalSignatureForDB(cursor);
                } while (cursor.moveToNext());

                if (digitalSignatureForDB.getImageURI().length() > 0) {
                    File imagePath = new File(digitalSignatureForDB.getImageURI());
                    if (imagePath.exists()) {
                        BitmapDrawable d = new BitmapDrawable(getResources(), imagePath.getAbsolutePath());
                        signatureDraw.setBackgroundDrawable(d);
                    }
                } else {
                    signName.setText(digitalSignatureForDB.getFirstLastName());
                    signNameLayout.setVisibility(View.VISIBLE);
                    isFirstTime = true;
                    notSigned.setChecked(true);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Updates when a row exists for this stock and load, otherwise inserts. The update matches on
     * both stockID and loadID, so only this pair's row is rewritten.
     */
    private void saveDigitalSignature() {
        if (isDigitalSignatureAvaliable(getContentResolver(), mStockId, mLoadId)) {
            String[] args = new String[]{mStockId, mLoadId};
            DigitalSignatureForDB digitalSignatureForDB;
            // With a drawing, the drawing cache is scaled to 300 by 150 and passed to
            // storeImageInInternalStorage, which renders the view again at full size. The row gets
            // the file path and an empty name. Without a drawing, it gets an empty path and the
            // typed name.
            if (signaturestart) {
                signatureDraw.setDrawingCacheEnabled(true);
                final Bitmap torageImage = Bitmap.createScaledBitmap(Bitmap.createBitmap(signatureDraw.getDrawingCache()), 300, 150, true);
                String filePath = storeImageInInternalStorage(SignatureActivity.this, torageImage);
                digitalSignatureForDB = new DigitalSignatureForDB(mLoadId, mStockId, mTowBill, filePath, "", mTowerID, mTowerName);
            } else {
                digitalSignatureForDB = new DigitalSignatureForDB(mLoadId, mStockId, mTowBill, "", String.valueOf(signName.getText()), mTowerID, mTowerName);
            }
            int rs = db.updateData("DigitalSignature", digitalSignatureForDB.getContentValues(), "stockID=? AND loadID=?", args);
            Log.e(TAG, "record updated: " + rs);
        } else {
            DigitalSignatureForDB digitalSignatureForDB;
            if (signaturestart) {
                signatureDraw.setDrawingCacheEnabled(true);
                final Bitmap torageImage = Bitmap.createScaledBitmap(Bitmap.createBitmap(signatureDraw.getDrawingCache()), 300, 150, true);
                String filePath = storeImageInInternalStorage(SignatureActivity.this, torageImage);
                digitalSignatureForDB = new DigitalSignatureForDB(mLoadId, mStockId, mTowBill, filePath, "", mTowerID, mTowerName);
            } else {
                digitalSignatureForDB = new DigitalSignatureForDB(mLoadId, mStockId, mTowBill, "", String.valueOf(signName.getText()), mTowerID, mTowerName);
            }
            long rs = db.insertData("DigitalSignature", digitalSignatureForDB.getContentValues());
            Log.e(TAG, "record insert: " + rs);
        }
        // Marks the signature step of this load as saved, whichever branch ran above.
        db.updateSyncStatus(mLoadId, Constants.SYNC_STATUS_SIGNATURE, Constants.SYNC_STATUS_SAVED);
    }

    /**
     * Writes the container's current look as a PNG into the app-private SIGNATURE directory and
     * returns its path. The file name joins the load and stock ids, so for load 12 and stock 34 it
     * is 12_34.jpg. The path is returned whether or not the write succeeded.
     */
    public String storeImageInInternalStorage(Context context, Bitmap image) {
        File directory = context.getDir("SIGNATURE", Context.MODE_PRIVATE);
        File mypath = new File(directory, mLoadId + "_" + mStockId + ".jpg");
        signaturePath = mypath.toString();
        image.recycle();

        // signature as bitmap
        signatureDraw.setDrawingCacheEnabled(true);
        // Requires the container to be laid out, because createBitmap throws when the width or
        // height is zero.
        Bitmap toStorageImage = Bitmap.createBitmap(signatureDraw.getWidth(), signatureDraw.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(toStorageImage);
        // The bitmap is filled white before the view draws into it, so strokes land on white
        // rather than transparent pixels.
        canvas.drawColor(Color.WHITE);
        signatureDraw.draw(canvas);
        signatureDraw.setDrawingCacheEnabled(false);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            toStorageImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
        }

        toStorageImage.recycle();
        return signaturePath;
    }

    /**
     * Builds and shows a non-cancelable prompt to discard the signature. Returns the dialog, or
     * null if building or showing it throws.
     */
    public Dialog showConfirmationDialog(final Activity activity) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If no image was written in this session, the path is rebuilt the way
                            // storeImageInInternalStorage names it. A file from an earlier session
                            // is then removed too.
                            deleteSignatureData(getContentResolver(), mStockId, mLoadId, signaturePath != null ? signaturePath
                                    : new File(getDir("SIGNATURE", Context.MODE_PRIVATE), mLoadId + "_" + mStockId + ".jpg").toString());
                            if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                                confirmation_dialog.dismiss();
                            }
                            finish();
                        }
                    });

            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                                confirmation_dialog.dismiss();
                            }
                        }
                    });
            builder.setMessage(DIALOG_MESSAGE);
            dialog = builder.create();
            dialog.show();
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks for a typed name in place of a drawing. OK with non-blank text shows the name, enables
     * confirm and resets the drawing state. Blank text unchecks not-signed and disables confirm.
     * Returns the dialog, or null if the build failed before creation.
     */
    public Dialog showFirstLastNameDialog(final Activity activity) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);

            View alertView = getLayoutInflater().inflate(R.layout.signature_first_last_name_dialog_layout, null);
            final EditText ed_first_last_name = alertView.findViewById(R.id.first_last_name);

            builder.setView(alertView);

            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (first_last_name_dialog != null && first_last_name_dialog.isShowing()) {
                                first_last_name_dialog.dismiss();
                            }
                            String name = String.valueOf(ed_first_last_name.getText());

                            // Trimming first means a name made only of spaces counts as blank.
                            if (!TextUtils.isEmpty(name.trim())) {
                                signNameLayout.setVisibility(View.VISIBLE);
                                signName.setText(name);
                                isFirstLastNameEntered = true;
                                btn_confirm_signature.setEnabled(true);
                                counts.clear();
                                counts = new ArrayList<>();
                                signatureDraw.setBackgroundDrawable(null);
                                signatureDraw.removeAllViews();
                                final SignatureView sv = new SignatureView(SignatureActivity.this, null);
                                signatureDraw.addView(sv);
                                // The view added just above is removed again, so the container
                                // ends up with no drawing view and no restored background.
                                signatureDraw.removeAllViews();
                            } else {
                                notSigned.setChecked(false);
                                btn_confirm_signature.setEnabled(false);
                            }
                        }
                    });

            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (first_last_name_dialog != null && first_last_name_dialog.isShowing()) {
                                first_last_name_dialog.dismiss();
                            }
                        }
                    });

            builder.setTitle(R.string.signature_enter_name_res);

            Dialog created = builder.create();
            created.show();
            dialog = created;

            return dialog;
        } catch (Exception e) {
            return dialog;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
        // This registration is paired with the unregister call in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Draws one black, anti-aliased 5-pixel stroke path that follows the finger. As an inner
     * class, it updates the activity's flags and views directly while the user draws.
     */
    public class SignatureView extends View {
        private Paint paint = new Paint();
        private Path path = new Path();
        private Boolean userTouch = false;
        private Boolean drawingEnded = false;

        public SignatureView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(5f);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn before the first touch. After a move or lift, every redraw enables
            // confirm and unchecks not-signed, which undoes a typed-name choice.
            if (userTouch) {
                canvas.drawPath(path, paint);
                if (drawingEnded) {
                    btn_confirm_signature.setEnabled(true);
                    notSigned.setChecked(false);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event is recorded in counts, including the ones this method does not consume
            // below.
            userTouch = true;
            float eventX = event.getX();
            float eventY = event.getY();
            counts.add(eventX);
            counts.add(eventY);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down starts a new subpath at the touch point and returns without redrawing.
                    // Returning true keeps the following move and up events coming to this view.
                    path.moveTo(eventX, eventY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Move and up both extend the path with a straight segment, so a stroke is a
                    // polyline through the sampled points. They also hide the typed name and the
                    // sign-above hint.
                    signaturestart = true;
                    signAbove.setVisibility(GONE);
                    signNameLayout.setVisibility(GONE);
                    path.lineTo(eventX, eventY);
                    drawingEnded = true;
                    break;
                default:
                    // Other actions, such as cancel, are not consumed and draw nothing.
                    return false;
            }
            invalidate();
            return true;
        }
    }
}
