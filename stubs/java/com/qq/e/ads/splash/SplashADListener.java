package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent ad) SDK's SplashADListener (the SDK can't be had): splash load,
 * show, countdown and dismissal events.
 */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    /** Remaining show time in ms. */
    void onADTick(long millisUntilFinished);

    void onADExposure();

    /** The splash is fetched; the argument is when it expires (elapsedRealtime ms). */
    void onADLoaded(long expireTimestamp);
}
