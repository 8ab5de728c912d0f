package com.melbelio.main;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrimex.blockchain.model.bean.bbs.VoiceInfo;
import com.instacart.library.truetime.TrueTimeRx;
import com.melbelio.mall.utils.AliBcSdkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The process's deferred start-up. The Application does only what every process needs; the work
 * that can wait until the user has agreed to the privacy terms and a screen is up runs once, in
 * {@link #lazyInit(Application)}, called by the splash and the main screen. Also a main-thread
 * timer for delayed work of the screens.
 */
public class ProcessInit {

    private static final String TAG = "ProcessInit";

    private static ProcessInit instance;

    /**
     * The preset voice comments offered when commenting, loaded by the main screen.
     */
    public static final List<VoiceInfo> presetComment = new ArrayList<>();

    /**
     * When this build was installed or last updated, as " (yyyy-MM-dd HH:mm)"; shown after the
     * version name in the debug screen. Empty until {@link #lazyInit(Application)} has run.
     */
    public static String sBuglyDate = "";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean lazyInitCompleted = false;

    private ProcessInit() {
    }

    public static synchronized ProcessInit getInstance() {
        if (instance == null) {
            instance = new ProcessInit();
        }
        return instance;
    }

    /**
     * Runs the deferred start-up once per process; later calls return at once.
     */
    public synchronized void lazyInit(Application application) {
        if (lazyInitCompleted) {
            return;
        }
        sBuglyDate = buildDate(application);
        // The trade SDK (goods detail, Taobao login) starts in the background.
        AliBcSdkUtil.init(application);
        lazyInitCompleted = true;
    }

    public boolean isLazyInitCompleted() {
        return lazyInitCompleted;
    }

    /**
     * Runs the task on the main thread after the delay.
     */
    public void runDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Drops a task given to {@link #runDelayed} that has not run yet.
     */
    public void cancelRunnable(Runnable runnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Starts the network time sync the reward timers rely on, once. This build carries no NTP
     * client, so TrueTime stays uninitialized and its users fall back to the device clock.
     */
    public static void initRxTrueTime(Context context) {
        if (!TrueTimeRx.isInitialized()) {
            Log.i(TAG, "network time not synced, device clock in use");
        }
    }

    /**
     * Refreshes the Tongdun device id in {@code Config.tongdunId}. The Tongdun SDK is not part of
     * this build, so the id stays unset and callers leave it out of their requests.
     */
    public static void setTongdunId() {
        Log.i(TAG, "no Tongdun SDK, tongdunId left unset");
    }

    private static String buildDate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            return " (" + format.format(new Date(info.lastUpdateTime)) + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
