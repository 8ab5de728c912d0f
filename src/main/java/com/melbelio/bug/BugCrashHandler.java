package com.melbelio.bug;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash capture for testers, switched on from the hidden developer tools: an uncaught exception is
 * written with the device's details to {@code crash/crash-<time>.txt} in the app's external files
 * folder (its internal files folder when there is none), then handed on to the handler that was
 * in place before, so the app still stops as usual.
 */
public class BugCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "BugCrashHandler";

    private static BugCrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private BugCrashHandler() {
    }

    public static synchronized BugCrashHandler getInstance() {
        if (instance == null) {
            instance = new BugCrashHandler();
        }
        return instance;
    }

    /**
     * Starts capturing; calling it again changes nothing.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File file = writeCrash(thread, throwable);
            Log.e(TAG, "crash saved to " + file, throwable);
        } catch (Exception e) {
            Log.e(TAG, "crash not saved", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private File writeCrash(Thread thread, Throwable throwable) throws Exception {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "crash-" + time + ".txt");
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writer.println("time: " + time);
            writer.println("thread: " + thread.getName());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL);
            writer.println("android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
            writer.println();
            throwable.printStackTrace(writer);
        } finally {
            writer.close();
        }
        return file;
    }
}
