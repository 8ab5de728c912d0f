package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTDrawFeedAd (the SDK can't be had): a placeholder
 * full-screen (draw) feed ad; see TTFeedAd.
 */
public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context) {
        super(context);
    }

    /** Whether a tap may pause the video; the placeholder plays none. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
