/*
 * Runtime permission helpers: shared request codes and permission name groups, a request method
 * that dispatches on the type of host passed in, and a check that every listed permission is
 * granted. Results come back through the host's own onRequestPermissionsResult with the request
 * code that was used.
 */
package com.melbelio.biz;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    /**
     * Distinct codes let the result callback tell requests apart; the two-argument request uses
     * mRequestPermissionCode.
     */
    public static final int REQUEST_CODE_FEED_REQUEST_DOWNLOAD = 0x1001;
    public static final int REQUEST_CODE_WEB_AD_REQUEST_DOWNLOAD = 0x1002;
    public static final int REQUEST_CODE_WEB_AD_REQUEST_UPLOAD_STORAGE = 0x1003;
    public static final int REQUEST_CODE_WEB_AD_REQUEST_CONTACT = 0x1004;
    public static final int REQUEST_CODE_SMS_REQUEST_CALL_PHONE=0x1005;

    public static final int mRequestPermissionCode = 0x1000;

    public static final String[] STORAGE = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    public static final String[] STORAGE_WRITE = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static final String[] STORAGE_READ = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    public static final String[]   CAMERA = new String[]{
            "android.permission.CAMERA"
    };
    public static final String[]   RECORD = new String[]{
            "android.permission.RECORD_AUDIO"
    };

    public static final String[] LOCATION = new String[]{
            "android.permission.ACCESS_FINE_LOCATION"
    };

    public static boolean isAndroidM() {
        // Runtime permissions start at API 23 (M); below it they are granted at install time.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    public static void executeRequestPermission(Object target, String[] permissions) {
        executeRequestPermission(target, permissions, mRequestPermissionCode);
    }

    public static void executeRequestPermission(Object target, String[] permissions, int requestCode) {

        // A null or unsupported target requests nothing and so gets no result callback.
        if(target != null) {
            // Activity is tested before the fragment types; a support Fragment receives the result
            // in its own callback.
            if (target instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
            } else if (target instanceof Fragment) {
                Fragment fragment = (Fragment) target;
                fragment.requestPermissions(permissions, requestCode);
            } else if (target instanceof android.app.Fragment && isAndroidM()) {
                android.app.Fragment fragment = (android.app.Fragment) target;
                fragment.requestPermissions(permissions, requestCode);
            }
        }
    }

    public static boolean hasPermission(Context context, String...permissions){
        boolean result = true;
        // Below M this returns true without checking, as install-time permissions are already
        // granted.
        if(isAndroidM()){
            for(String permission : permissions){
                result = ContextCompat.checkSelfPermission(context, permission)== PackageManager.PERMISSION_GRANTED;
                // Stops at the first denied permission; an empty list returns true.
                if(!result){
                    return result;
                }
            }
        }
        return result;
    }

}
