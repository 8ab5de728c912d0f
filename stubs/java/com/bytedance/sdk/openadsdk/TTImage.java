package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTImage (the SDK can't be had): an ad image url.
 */
public class TTImage {
    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
