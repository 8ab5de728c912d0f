package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT (Tencent ad) SDK's native ADSize (the SDK can't be had): the wanted size of
 * a native express ad in dp, or FULL_WIDTH / AUTO_HEIGHT.
 */
public class ADSize {
    /** Width that fills the parent. */
    public static final int FULL_WIDTH = -1;
    /** Height chosen by the ad. */
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
