package com.draralio.sdk.ui.configs;

/**
 * Told when the user likes or unlikes a video.
 */
public interface LikeCallback {

    /**
     * @param like true for a like, false for taking it back
     */
    void onLike(String vid, boolean like);
}
