package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Stand-in for the GDT (Tencent ad) SDK's NativeADUnifiedListener (the SDK can't be had): load
 * result of NativeUnifiedAD.loadData.
 */
public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError error);
}
