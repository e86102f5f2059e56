/*
 * Shows the user guide PDF stored as a base64 string under "base64String" in the "guide"
 * preferences, rendering annotations and adding a scroll handle.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;

import java.nio.charset.StandardCharsets;

public class UserGuideViewer extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userguideviewer);
        PDFView view = findViewById(R.id.pdfView);
        SharedPreferences guideLoadPreferences = getApplication().getSharedPreferences("guide", Context.MODE_PRIVATE);
        String base64String = guideLoadPreferences.getString("base64String", null);
        try {
            // A missing preference leaves the viewer empty without any error. Malformed base64
            // makes Base64.decode throw, and the catch below records and logs it instead of
            // crashing.
            byte[] decodedPdf = base64String != null ? Base64.decode(base64String.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT) : null;
            if(decodedPdf!=null&&base64String!=null){
                view.fromBytes(decodedPdf).enableAnnotationRendering(true).scrollHandle(new DefaultScrollHandle(this)).load();
            }
        }catch (Exception e){
            CANUtilities.storeErrorInDatabase(UserGuideViewer.this,"4","base64String Issue","","","User Guide","Error");
            Log.d("base64String Issue", e.toString());
        }
    }

}
