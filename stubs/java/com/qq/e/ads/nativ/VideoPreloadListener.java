package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT (Tencent ad) SDK's VideoPreloadListener (the SDK can't be had): result of
 * NativeUnifiedADData.preloadVideo.
 */
public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorNo, String msg);
}
