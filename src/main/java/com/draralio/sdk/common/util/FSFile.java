package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * File actions.
 */
public class FSFile {

    /**
     * Opens the system installer for the APK at path. A missing file is logged and nothing starts.
     */
    public static void installAPK(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            FSLogcat.e("FSFile", "apk not found: " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
