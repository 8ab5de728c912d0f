package com.m7.imkfsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 7moor customer service SDK's PermissionUtils (the SDK can't be had): plain
 * runtime-permission checks.
 */
public class PermissionUtils {

    /**
     * Calls onPermissionGranted at once when all are granted. Otherwise asks the system for the
     * missing ones and calls onPermissionDenied with them: the system's answer is delivered to
     * the Activity, which does not hand it back here.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
            OnPermissionListener listener) {
        if (activity == null) {
            return;
        }
        List<String> denied = denied(activity, permissions);
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        String[] missing = denied.toArray(new String[0]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(missing, requestCode);
        }
        if (listener != null) {
            listener.onPermissionDenied(missing);
        }
    }

    private static List<String> denied(Context context, String[] permissions) {
        List<String> result = new ArrayList<>();
        if (permissions == null) {
            return result;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result;
    }

    /** Result of a permission request. */
    public interface OnPermissionListener {

        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }
}
