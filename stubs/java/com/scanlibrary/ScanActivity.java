/*
 * Stand-in for the com.scanlibrary document scanner's ScanActivity, because that library module is not
 * published anywhere this build can get it. It does no document detection: "selectContent" 4 takes a
 * picture with the camera app (MediaStore.ACTION_IMAGE_CAPTURE), 5 picks an image (ACTION_GET_CONTENT
 * image/*, copied). The picture lands in the scratch directory ScanConstants.IMAGE_PATH and is returned as
 * RESULT_OK with "scannedResult" = its content Uri (ScanFileProvider; the caller may delete it) and the
 * "image_seq" it was given; anything else returns RESULT_CANCELED.
 */
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ScanActivity extends Activity {

    private static final int OPEN_CAMERA = 4;
    private static final int OPEN_MEDIA = 5;

    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File directory = ScanFileProvider.directory(this);
        ScanConstants.IMAGE_PATH = directory.getPath();
        if (savedInstanceState != null) {
            // Recreated while the camera or picker is open: its result is still to come.
            picture = new File(savedInstanceState.getString("picture"));
            return;
        }
        directory.mkdirs();
        picture = new File(directory, "scan_" + System.currentTimeMillis() + ".jpg");
        Intent intent;
        int request = getIntent().getIntExtra("selectContent", OPEN_CAMERA);
        if (request == OPEN_MEDIA) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        } else {
            request = OPEN_CAMERA;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, ScanFileProvider.uriFor(this, picture))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, request);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picture", picture.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == OPEN_MEDIA && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(picture)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                picture.delete();
            }
        }
        // The camera writes into the Uri it was given; an empty or missing file means no picture.
        if (resultCode == RESULT_OK && picture.length() > 0) {
            setResult(RESULT_OK, new Intent()
                    .putExtra("scannedResult", ScanFileProvider.uriFor(this, picture))
                    .putExtra("image_seq", getIntent().getIntExtra("image_seq", 0)));
        } else {
            picture.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
