package com.draralio.sdk.uibase.util;

import android.content.Context;

/**
 * Unit conversions for the SDK's views.
 */
public class UiUtil {

    /**
     * dp to pixels, rounded; 10dp at density 3 gives 30.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pixels to dp, rounded; 1080px at density 3 gives 360.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
