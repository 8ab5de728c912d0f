package com.renrimex.common.widget.tabbar.jptabbar;

import android.content.Context;

/**
 * Unit conversion for the tab bar and the screens that share it.
 */
public class DensityUtils {

    /**
     * dp to pixels on this screen, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * sp to pixels on this screen (follows the user's font size), rounded to the nearest pixel.
     */
    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
