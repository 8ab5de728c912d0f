package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT (Tencent ad) SDK's NativeAD (the SDK can't be had). The code never uses it
 * directly: it looks this class up by name (Class.forName) to tell whether the GDT SDK is present,
 * so its presence here means "the (stand-in) SDK is there".
 */
public final class NativeAD {
    private NativeAD() {
    }
}
