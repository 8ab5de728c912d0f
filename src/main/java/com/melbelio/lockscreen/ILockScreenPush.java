package com.melbelio.lockscreen;

/**
 * The flavour's lock-screen content (see {@code MultiAppsConfig.getLockScreenPush()}).
 */
public interface ILockScreenPush {

    /**
     * Loads, ahead of time, the ad the lock screen's tools card shows next
     * ({@code LockScreenAdSDKToolsViewHolder.itemBean}).
     */
    void preFetchToolsData();
}
