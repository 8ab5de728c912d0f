package com.renrimex.logger;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The log file in the app's private files folder that {@link LoggerService} appends to.
 */
public class LogFileManager {

    private static final String LOG_DIR = "logs";
    private static final String LOG_FILE = "logger.txt";

    public static File getLogFile(Context context) {
        return new File(new File(context.getFilesDir(), LOG_DIR), LOG_FILE);
    }

    /**
     * Appends one line to the log file, making it when missing.
     */
    public static synchronized void appendLine(Context context, String line) throws IOException {
        File file = getLogFile(context);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        OutputStream out = new FileOutputStream(file, true);
        try {
            out.write((line + "\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Deletes the log file.
     */
    public static synchronized void deleteLogFile(Context context) {
        File file = getLogFile(context);
        if (file.exists()) {
            file.delete();
        }
    }
}
