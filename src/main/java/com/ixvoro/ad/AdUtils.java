package com.ixvoro.ad;

import android.content.Context;

/**
 * Measures used when laying out ads.
 */
public class AdUtils {

    /**
     * Height of the screen in pixels.
     */
    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
