package com.draralio.sdk.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions, read from the context's current display metrics.
 */
public class FSScreen {

    /**
     * Converts dp to px, rounded to the nearest pixel: 8 dp at density 3.0 gives 24 px.
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Width in px of the current orientation.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Height in px of the current orientation.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
