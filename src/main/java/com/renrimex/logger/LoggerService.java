package com.renrimex.logger;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records failures worth keeping: each entry goes to logcat and, off the calling thread, to the
 * log file of {@link LogFileManager}.
 */
public class LoggerService {

    private static final String TAG = "LoggerService";

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    /**
     * Records one entry: time, type, code, message and the channel (publish) id, tab-separated.
     */
    public static void commitLogger(Context context, LogType type, int code, String msg, String publishId) {
        final Context appContext = context.getApplicationContext();
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + "\t" + type.name() + "\t" + code + "\t" + msg + "\t" + publishId;
        Log.i(TAG, line);
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogFileManager.appendLine(appContext, line);
                } catch (IOException e) {
                    Log.w(TAG, "cannot write the log file", e);
                }
            }
        });
    }
}
