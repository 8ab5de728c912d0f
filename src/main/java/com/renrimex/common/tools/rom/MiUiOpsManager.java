package com.renrimex.common.tools.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.renrimex.common.tools.rom.utils.RomUtils;

/**
 * MIUI keeps some permissions as app ops that the runtime permission check does not see: a
 * granted READ_SMS can still be refused by the op, and autostart and show-on-lock-screen exist
 * only as MIUI's own ops.
 */
public class MiUiOpsManager {
    /** MIUI's op for starting on its own (autostart). */
    public static final int OP_AUTO_START = 10008;
    /** MIUI's op for showing on the lock screen. */
    public static final int OP_SHOW_WHEN_LOCKED = 10020;
    /** MIUI's op for opening activities from the background. */
    public static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * True when the read-SMS app op allows this app. Below M the op is not checked.
     */
    public static boolean checkReadSmsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        int mode = manager.checkOpNoThrow(AppOpsManager.OPSTR_READ_SMS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True only when both MIUI's autostart and show-on-lock-screen ops allow this app. Outside
     * MIUI these ops do not exist and the answer is false.
     */
    public static boolean checkAutoStartAndLockPermission(Context context) {
        return RomUtils.checkOp(context, OP_AUTO_START) && RomUtils.checkOp(context, OP_SHOW_WHEN_LOCKED);
    }
}
