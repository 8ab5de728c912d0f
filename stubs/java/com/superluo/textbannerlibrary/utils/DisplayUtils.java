package com.superluo.textbannerlibrary.utils;

import android.content.Context;

/**
 * Stand-in for the TextBannerView library's DisplayUtils (the library can't be had): converts
 * density-independent pixels to pixels for the context's screen.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
