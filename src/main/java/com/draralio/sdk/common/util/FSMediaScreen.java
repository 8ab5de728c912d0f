/*
 * Caches screen dimensions in landscape order: init reads width and height, swaps them so Width is
 * always the longer side, and derives SmallHeight as 9/16 of the shorter side; before init the
 * fields hold 800, 600 and 0.
 */
package com.draralio.sdk.common.util;

import android.content.Context;

public class FSMediaScreen {

    public static int Width = 800;
    public static int Height = 600;
    public static int SmallHeight;

    public static void init(Context context) {
        Width = FSScreen.getScreenWidth(context);
        Height = FSScreen.getScreenHeight(context);

        if (Width < Height) {
            int tmp = Width;
            Width = Height;
            Height = tmp;
        }
        // For example 1920x1080 gives 1080 * 9 / 16 = 607.5, truncated to 607.
        SmallHeight = (int) (Height * 9 / 16f);
    }
}
