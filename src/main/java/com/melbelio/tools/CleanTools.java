/*
 * Static helpers that turn readings from CpuUtil and MemoryUtil into alert flags or numbers for
 * the tools screen, and keep small state in the private SharedPreferences file named by
 * PREFS_FILE. The stored state is the time of the last waste clean, which isWasteCleanDue compares
 * against a ten-minute window, plus two int flags that read as 0 until their change method writes
 * 1. resetShowCleanMaster wipes the whole file, so it also resets the clean time and the news
 * guide flag. The preference methods take no Context and use MyApplication.getInstance() instead.
 */
package com.melbelio.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.renrimex.common.tools.system.CpuUtil;
import com.renrimex.common.tools.system.MemoryUtil;
import com.melbelio.MyApplication;

public class CleanTools {
    public static final String PREFS_KEY_WASTE_CLEAN_TIME = "wasteCleanTime";
    public static final String PREFS_KEY_SHOW_NEWS_GUIDE = "showNewsGuide";
    public static final String PREFS_KEY_SHOW_CLEAN_MASTER = "showCleanMaster";
    public static final String PREFS_FILE = "cleanMaster";

    public static boolean isCpuHigh (Context context) {
        // A null context gives false without calling CpuUtil; otherwise the answer comes entirely
        // from CpuUtil.needCoolDownCpu.
        if (context == null) {
            return false;
        }

        return CpuUtil.needCoolDownCpu(context);
    }

    /**
     * 获取cpu温度
     */
    public static int getCpuTemperature(Context context) {
        // Returns whole degrees. The value from getFakeCupTemp is preferred, and getCupTemp is
        // read only when that is null. The result is 0 for a null context or when both are null,
        // and intValue truncates, so 41.7 becomes 41.
        int cpuTemp = 0;
        if (context != null) {
            Double temperature = CpuUtil.getFakeCupTemp(context);
            if (temperature == null) {
                temperature = CpuUtil.getCupTemp();
            }
            if (temperature != null) {
                cpuTemp = temperature.intValue();
            }
        }
        return cpuTemp;
    }

    /**
     * 获取内存占用百分比
     */
    public static int getMemory(Context context) {
        // Percentage of memory in use, left at 0 when the context or MemoryInfo is null or the
        // device is below Jelly Bean.
        int memory = 0;
        if (context != null) {
            ActivityManager.MemoryInfo memoryInfo = com.renrimex.common.tools.system.MemoryUtil.getMemoryInfo(context);
            if (memoryInfo != null) {
                long availMem = memoryInfo.availMem;
                // MemoryInfo.totalMem exists only from API 16 (Jelly Bean), so older devices skip
                // the calculation entirely.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The multiplication is done in long and the division truncates before the
                    // cast. Example: totalMem 4,000,000,000 and availMem 1,000,000,000 give 100 -
                    // 25 = 75.
                    memory = 100 - (int) (availMem * 100L / memoryInfo.totalMem);

                    Double fakeValue = MemoryUtil.getFakeMemoryPercent(context);
                    if (fakeValue != null) {
                        // The value from getFakeMemoryPercent replaces the measured one only when
                        // the measured figure is above 60; at 60 or below the measurement stands
                        // even if that value exists.
                        if (memory > 60) {
                            memory = fakeValue.intValue();
                        }
                    }
                }
            }
        }
        return memory;
    }

    /**
     * Repeats getMemory's calculation and substitution, then tests the final figure against 60
     * again. A substituted value of 60 or less therefore yields false even though the measured
     * value was above 60. A null context, null MemoryInfo or pre-Jelly Bean device yields false.
     */
    public static boolean isMemoryHigh(Context context) {
        if (context != null) {
            ActivityManager.MemoryInfo memoryInfo = MemoryUtil.getMemoryInfo(context);
            if (memoryInfo != null) {
                long availMem = memoryInfo.availMem;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int memory = 100 - (int) (availMem * 100L / memoryInfo.totalMem);
                    Double fakeValue = MemoryUtil.getFakeMemoryPercent(context);
                    if (fakeValue != null) {
                        if (memory > 60) {
                            memory = fakeValue.intValue();
                        }
                    }
                    if (memory > 60) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 记录本次垃圾清理的时间
     */
    public static void changeWasteClean() {
        // All preference helpers go through MyApplication.getInstance(), so the application
        // instance must exist before any of them run.
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        long cleanTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREFS_KEY_WASTE_CLEAN_TIME, cleanTime);
        // apply writes to disk later, but the in-memory preferences see the new time at once, so
        // isWasteCleanDue reflects it immediately.
        editor.apply();
    }

    /**
     * True when more than ten minutes (600,000 ms) have passed since the time saved by
     * changeWasteClean. With no saved time the default 0 makes it due at once. If the clock is set
     * back before the saved time, the difference is negative and it is not due.
     */
    public static boolean isWasteCleanDue() {

        SharedPreferences preferences  = MyApplication.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        long lastCleanTime = preferences.getLong(PREFS_KEY_WASTE_CLEAN_TIME, 0);


       return System.currentTimeMillis() - lastCleanTime > 10 * 60 * 1000;
    }

    /**
     * 是否展示新闻替代Tab引导
     * @return：true：展示引导；false：已引导过
     */
    public static boolean needShowNewsGuide() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the guide shows until changeShowNewsGuide stores 1 or after
        // resetShowCleanMaster clears the file.
        int showNewsGuide = preferences.getInt(PREFS_KEY_SHOW_NEWS_GUIDE, 0);
        return showNewsGuide == 0;
    }

    /**
     * 修改已引导状态
     */
    public static void changeShowNewsGuide() {
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREFS_KEY_SHOW_NEWS_GUIDE, 1);
        editor.apply();
    }

    /**
     * 是否展示当前Tab
     * @return：true：未修改过显示状态；false：已修改过显示状态
     */
    public static boolean needShowCleanMaster() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Same pattern as the news guide flag: 0 by default, 1 after changeShowCleanMaster.
        int showCleanMaster = preferences.getInt(PREFS_KEY_SHOW_CLEAN_MASTER, 0);
        return showCleanMaster == 0;
    }

    /**
     * 修改显示状态
     */
    public static void changeShowCleanMaster() {
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREFS_KEY_SHOW_CLEAN_MASTER, 1);
        editor.apply();
    }

    /**
     * 重置显示当前Tab状态（清空全部记录）
     */
    public static void resetShowCleanMaster() {
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit();
        // clear removes every key in the file, not only this tab's flag. The saved clean time and
        // the news guide flag go too, so the waste clean becomes due and the guide shows again.
        editor.clear();
        editor.apply();
    }
}
