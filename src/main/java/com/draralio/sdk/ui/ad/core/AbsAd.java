package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;

/**
 * One ad placement: requests its ad, shows it in a container and releases it.
 */
public abstract class AbsAd {

    /**
     * Requests the ad; the result goes to adListener.
     */
    public abstract void request(Activity activity, ViewGroup container, AdListener adListener);

    public abstract void show(ViewGroup container, AdListener adListener);

    public abstract void destroy();
}
