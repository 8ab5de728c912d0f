package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTAdDislike (the SDK can't be had): holds the
 * callback of the "not interested" dialog. The placeholder ads show no such dialog.
 */
public interface TTAdDislike {

    /** Outcome of the dislike dialog. */
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
