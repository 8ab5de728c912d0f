package com.renrimex.common.arch;

import android.os.Environment;

/**
 * Places on shared storage used by the common library.
 */
public class ArchConfig {

    /**
     * The shared storage's public download folder, where upgrade packages and web downloads go.
     */
    public static String getSDCardDownloadPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
