package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT (Tencent ad) SDK's banner ADSize (the SDK can't be had): the banner size
 * asked of a BannerView.
 */
public enum ADSize {
    BANNER
}
