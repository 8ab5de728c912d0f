package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTAdConstant (the SDK can't be had): the interaction
 * type of an ad that downloads an app.
 */
public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
