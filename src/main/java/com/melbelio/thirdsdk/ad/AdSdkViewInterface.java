package com.melbelio.thirdsdk.ad;

import android.view.View;

/**
 * One loaded ad that an ad SDK draws in a view of its own.
 */
public interface AdSdkViewInterface {

    /**
     * The view to add to the page; null when the SDK shows the ad itself (e.g. a GDT splash).
     */
    View getDisplayView();

    /**
     * Draws the ad into its view, for SDKs that need it after the view is added.
     */
    void render();

    /**
     * Releases the ad.
     */
    void destroy();
}
