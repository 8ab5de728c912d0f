package com.instacart.library.truetime;

import java.util.Date;

/**
 * Stand-in for Instacart's TrueTimeRx (the library can't be had). The real one syncs with NTP
 * servers; this build makes no network calls, so it is never initialized and now() gives the
 * device clock, which is what the callers fall back to when TrueTime is not ready.
 */
public class TrueTimeRx {

    private TrueTimeRx() {
    }

    /** Always false: no NTP sync is made. */
    public static boolean isInitialized() {
        return false;
    }

    /** The device clock's current time. */
    public static Date now() {
        return new Date();
    }
}
