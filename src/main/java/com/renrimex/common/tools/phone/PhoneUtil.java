package com.renrimex.common.tools.phone;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.renrimex.common.tools.rom.MiUiOpsManager;
import com.renrimex.common.tools.rom.utils.MiuiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SMS permissions, the default SMS app and the lock screen permission guide.
 */
public class PhoneUtil {
    private static final String TAG = "PhoneUtil";

    /** The permissions SMS protection needs: reading, receiving and sending SMS. */
    public static final String[] SMS_PERMISSIONS = {
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS
    };

    /** The request code of the "change default SMS app" request. */
    public static final int REQUEST_CODE_DEFAULT_SMS = 101;

    /** Delay before the guide opens over the settings page, so it shows above it. */
    private static final long GUIDE_DELAY_MS = 800;

    /**
     * True when every SMS permission is granted and, on MIUI, the read-SMS app op allows it too.
     */
    public static boolean hasSmsAllPermission(Context context) {
        if (context == null) {
            return false;
        }
        for (String permission : SMS_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return !MiuiUtil.isMIUI() || MiUiOpsManager.checkReadSmsPermission(context);
    }

    /**
     * Asks for the SMS permissions not yet granted; the result comes to the activity's
     * onRequestPermissionsResult with requestCode. Nothing is asked when all are granted.
     */
    public static void requestSmsPermission(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : SMS_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * True when this app is the default SMS app (holds the SMS role from Android Q on).
     */
    public static boolean isDefaultSmsApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_SMS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
        }
        return false;
    }

    /**
     * Asks the user to make this app the default SMS app, for a result with
     * {@link #REQUEST_CODE_DEFAULT_SMS}.
     */
    public static void setDefaultSmsApp(Activity activity) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
        }
        if (intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_DEFAULT_SMS);
        } catch (Exception e) {
            Log.e(TAG, "request default sms app failed: " + e);
        }
    }

    /**
     * Opens the page where the lock screen permissions are switched (on MIUI its permission
     * editor, elsewhere the app details page), then opens guideActivity over it to show the user
     * what to switch on.
     */
    public static void goLockPermissionSettingGuide(final Activity activity, final Class<?> guideActivity) {
        if (activity == null) {
            return;
        }
        Intent settings = null;
        if (MiuiUtil.isMIUI()) {
            settings = MiuiUtils.getPermissionEditorIntent(activity);
            if (settings.resolveActivity(activity.getPackageManager()) == null) {
                settings = null;
            }
        }
        if (settings == null) {
            settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(settings);
        } catch (Exception e) {
            Log.e(TAG, "open lock permission settings failed: " + e);
            return;
        }
        if (guideActivity == null) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent guide = new Intent(appContext, guideActivity);
                guide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                appContext.startActivity(guide);
            }
        }, GUIDE_DELAY_MS);
    }
}
