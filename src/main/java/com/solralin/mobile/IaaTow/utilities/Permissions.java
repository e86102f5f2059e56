/*
 * Static helpers that check and request the camera, fine location, external storage write and
 * phone call permissions. CheckForPermissionsAll stops at the first permission that is not granted
 * and returns false. It returns true only when all required permissions are granted.
 * AskForPermissionAll asks for all four in one request, and the user's answers reach the
 * activity's onRequestPermissionsResult under the given request code.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Permissions {
    public static boolean CheckForPermissionsAll(Context context) {
        if (!CheckCameraPermissions(context)) {
            return false;
        }
        if (!CheckFineAccessLocationPermissions(context)) {
            return false;
        }
        // The storage write permission is checked only up to API 32. On API 33 and above, the
        // overall result does not depend on it.
        if (Build.VERSION.SDK_INT <= 32) {
            if (!CheckWriteExternalStoragePermissions(context)) {
                return false;
            }
        }
        if (!CheckCallPhonePermissions(context)) {
            return false;
        }
        return true;
    }

    public static boolean CheckCameraPermissions(Context context) {
        return CheckPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean CheckFineAccessLocationPermissions(Context context) {
        return CheckPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean CheckWriteExternalStoragePermissions(Context context) {
        return CheckPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean CheckCallPhonePermissions(Context context) {
        return CheckPermission(context, Manifest.permission.CALL_PHONE);
    }

    private static boolean CheckPermission(Context context, String permission) {
        // Context.checkSelfPermission exists from API 23 onward.
        int permissionCheck = context.checkSelfPermission(permission);
        return (permissionCheck == PackageManager.PERMISSION_GRANTED) ? true : false;
    }

    public static void AskForPermissionAll(Activity activity, int RequestCode) {
        // The storage permission is requested on every SDK level, even though the check above
        // skips it from API 33.
        activity.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, RequestCode);
    }
}
