package com.melbelio.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.melbelio.MyApplication;

/**
 * Runs while the lock screen is on: each time the screen turns off it starts
 * {@link LockScreenActivity}, which then shows over the keyguard when the screen is turned on,
 * and asks the flavour to load the tools card's next ad. Stops itself when the lock screen is
 * off ({@link LockScreenUtils#isOpenLockScreen}).
 */
public class IxvoRoLockScreenService extends Service {

    private static final String TAG = "IxvoRoLockScreenService";

    private static final String EXTRA_FROM = "EXTRA_FROM";
    private static final String EXTRA_FOREGROUND = "EXTRA_FOREGROUND";

    /** Id of the notice a foreground start shows (see {@link IxvoRoNoticeService}). */
    private static final int NOTIFICATION_ID = 10101016;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && LockScreenUtils.isOpenLockScreen(context)) {
                ILockScreenPush lockScreenPush = MyApplication.multiAppsConfig != null
                        ? MyApplication.multiAppsConfig.getLockScreenPush() : null;
                if (lockScreenPush != null) {
                    lockScreenPush.preFetchToolsData();
                }
                Intent lockScreen = new Intent(context, LockScreenActivity.class);
                lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockScreen);
            }
        }
    };

    /**
     * Starts the service. From the background Android 8 and later refuse this with an
     * IllegalStateException, which the caller handles (e.g. with {@link #invokeForeground}).
     *
     * @param from who started it, for the log
     */
    public static void invoke(Context context, String from) {
        Intent intent = new Intent(context, IxvoRoLockScreenService.class);
        intent.putExtra(EXTRA_FROM, from);
        context.startService(intent);
    }

    /**
     * Starts the service as a foreground service (Android 8 and later), which is allowed from
     * the background; it then shows its notice.
     */
    public static void invokeForeground(Context context, String from) {
        Intent intent = new Intent(context, IxvoRoLockScreenService.class);
        intent.putExtra(EXTRA_FROM, from);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(EXTRA_FOREGROUND, true);
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Log.d(TAG, "started from " + intent.getStringExtra(EXTRA_FROM));
            if (intent.getBooleanExtra(EXTRA_FOREGROUND, false)) {
                IxvoRoNoticeService.setForegroundFromLockScreen(this, NOTIFICATION_ID);
            }
        }
        if (!LockScreenUtils.isOpenLockScreen(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
