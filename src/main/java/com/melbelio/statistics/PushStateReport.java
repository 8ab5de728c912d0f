package com.melbelio.statistics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.renrimex.blockchain.model.source.UserCenterRepository;

/**
 * Reports, when the main screen starts, the state of what reaches the user outside the app: push
 * (system notifications allowed and the push service on), the lock screen, and the phone-state
 * permission.
 */
public class PushStateReport {

    /**
     * Tells the server whether push and the lock screen are on, the same way the switches of the
     * settings page do ("push" / "clockScreen", "on" / "off").
     */
    public static void reportPushState(Context context) {
        UserCenterRepository.getsInstance().pushStateReport("push", isPushOpen(context) ? "on" : "off", null);
        UserCenterRepository.getsInstance().pushStateReport("clockScreen",
                LockScreenUtils.isOpenLockScreen(context) ? "on" : "off", null);
    }

    /**
     * Sends the push and lock-screen states as state statistics (open / close).
     */
    public static void runStateStatistic(Context context) {
        sendState("push", isPushOpen(context) ? AbstractStatistic.State.open : AbstractStatistic.State.close);
        sendState("lock_screen", LockScreenUtils.isOpenLockScreen(context)
                ? AbstractStatistic.State.open : AbstractStatistic.State.close);
    }

    /**
     * Sends whether the app may read the phone state (yes / no) as a state statistic.
     */
    public static void runPhoneStateStatistic(Context context) {
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        sendState("read_phone_state", granted ? AbstractStatistic.State.yes : AbstractStatistic.State.no);
    }

    private static boolean isPushOpen(Context context) {
        return NotifyUtil.checkSystemNotifyState(context) && NPushManager.isOpen();
    }

    private static void sendState(String sType, AbstractStatistic.State state) {
        new StateStatistic.Builder("state")
                .setSType(sType)
                .setState(state.toString())
                .build()
                .sendStatistic();
    }
}
