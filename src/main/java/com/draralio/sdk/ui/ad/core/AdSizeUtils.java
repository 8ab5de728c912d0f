package com.draralio.sdk.ui.ad.core;

/**
 * Sizes of ad images.
 */
public class AdSizeUtils {

    /**
     * Width to height ratio of an image, used to give its view the image's shape at a chosen width
     * (height = width / ratio). An image whose size is not known (a side of 0 or less) counts as
     * 16:9.
     */
    public static float getImageScale(int width, int height) {
        if (width <= 0 || height <= 0) {
            return 16f / 9f;
        }
        return width * 1f / height;
    }
}
