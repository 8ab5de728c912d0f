package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT (Tencent ad) SDK's NativeAdContainer (the SDK can't be had): the frame a
 * native ad's views are bound to (NativeUnifiedADData.bindAdToView adds the "广告" mark to it).
 * Usable from layout XML.
 */
public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
