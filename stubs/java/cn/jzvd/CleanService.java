package cn.jzvd;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for cn.jzvd.CleanService, which the jzvd 6.2.12 AAR the app has does not hold. The
 * app only starts it once, after start-up, as its "cloud clean" service (a server-driven
 * clean-up) and reads nothing back. This build has no such server, so starting it only logs.
 */
public class CleanService {

    private CleanService() {
    }

    /** Starts the clean-up; here it only logs that it was asked for. */
    public static void startCleanService(Context context) {
        Log.i("CleanService", "cloud clean requested; no clean-up server in this build");
    }
}
