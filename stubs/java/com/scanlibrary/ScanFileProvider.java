/*
 * Part of the stand-in for the com.scanlibrary document scanner (not published anywhere this build can get
 * it): serves the pictures in ScanActivity's scratch directory as content://<package>.scanlibrary/<file>
 * Uris, so that the camera app can write the picture and the app can read and delete it through its
 * ContentResolver. Declared in the app's manifest.
 */
package com.scanlibrary;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class ScanFileProvider extends ContentProvider {

    static File directory(Context context) {
        return new File(context.getCacheDir(), "scanSample");
    }

    static Uri uriFor(Context context, File file) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(context.getPackageName() + ".scanlibrary")
                .appendPath(file.getName())
                .build();
    }

    private File file(Uri uri) {
        return new File(directory(getContext()), uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
