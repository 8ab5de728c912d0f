package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT (Tencent ad) SDK's MediaView (the SDK can't be had): the frame a native
 * ad's video plays in. NativeUnifiedADData.bindMediaView puts the placeholder into it.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
