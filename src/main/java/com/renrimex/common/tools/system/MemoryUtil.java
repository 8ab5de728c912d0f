package com.renrimex.common.tools.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Memory readings and clean-up. A clean-up ({@link #killOtherProcesses}) records the memory use
 * and CPU temperature measured right after it; for ten minutes those are handed out as the "fake"
 * readings, so a display keeps showing the cleaned state while memory fills up again.
 */
public class MemoryUtil {

    private static final String TAG = "MemoryUtil";

    private static final String PREFS_FILE = "common_cleaned_state";
    private static final String KEY_CLEANED_TIME = "cleaned_time";
    static final String KEY_CLEANED_MEMORY_PERCENT = "cleaned_memory_percent";
    static final String KEY_CLEANED_CPU_TEMP = "cleaned_cpu_temp";

    /**
     * How long after a clean-up its readings are held.
     */
    private static final long HOLD_MILLIS = 10 * 60 * 1000;

    /**
     * The system's memory state, or null when the activity service is unavailable.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * The used-memory percentage held after the last clean-up, while that clean-up is less than
     * ten minutes old; null otherwise.
     */
    public static Double getFakeMemoryPercent(Context context) {
        return readCleanedValue(context, KEY_CLEANED_MEMORY_PERCENT);
    }

    /**
     * Kills the background processes of every other running package, then records the memory use
     * and CPU temperature measured afterwards as the held clean-up readings.
     */
    public static void killOtherProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        String ownPackage = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (!ownPackage.equals(pkg)) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }

        SharedPreferences.Editor editor = prefs(context).edit();
        editor.clear();
        editor.putLong(KEY_CLEANED_TIME, System.currentTimeMillis());
        Integer percent = usedPercent(getMemoryInfo(context));
        if (percent != null) {
            editor.putFloat(KEY_CLEANED_MEMORY_PERCENT, percent);
        }
        Double temp = CpuUtil.getCupTemp();
        if (temp != null) {
            editor.putFloat(KEY_CLEANED_CPU_TEMP, temp.floatValue());
        }
        editor.apply();
    }

    /**
     * Logs /proc/meminfo line by line.
     */
    public static void printMemInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d(TAG, line);
            }
        } catch (IOException e) {
            Log.d(TAG, "meminfo unreadable: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Logs the system's memory state and this app's Java heap.
     */
    public static void printMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Log.d(TAG, "totalMem = " + info.totalMem + ", used = " + usedPercent(info) + "%");
        }
        Log.d(TAG, "availMem = " + info.availMem + ", threshold = " + info.threshold
                + ", lowMemory = " + info.lowMemory);
        Runtime runtime = Runtime.getRuntime();
        Log.d(TAG, "app maxMemory = " + runtime.maxMemory() + ", totalMemory = " + runtime.totalMemory()
                + ", freeMemory = " + runtime.freeMemory());
    }

    static Double readCleanedValue(Context context, String key) {
        SharedPreferences sp = prefs(context);
        long cleanedTime = sp.getLong(KEY_CLEANED_TIME, 0);
        long age = System.currentTimeMillis() - cleanedTime;
        if (cleanedTime == 0 || age < 0 || age > HOLD_MILLIS || !sp.contains(key)) {
            return null;
        }
        return (double) sp.getFloat(key, 0);
    }

    private static Integer usedPercent(ActivityManager.MemoryInfo info) {
        if (info == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || info.totalMem <= 0) {
            return null;
        }
        return 100 - (int) (info.availMem * 100L / info.totalMem);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }
}
