package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * File actions.
 */
public class FSFile {

    /**
     * Opens the system installer for the APK at path. A missing file is logged and nothing starts.
     * From Android 7 on the file is handed over through the app's FileProvider
     * ({@code <package>.fileprovider}).
     */
    public static void installAPK(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            FSLogcat.e("FSFile", "apk not found: " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
