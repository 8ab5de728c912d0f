package com.draralio.sdk.ui.configs;

/**
 * Settings of the little-video pages.
 */
public class LittleVideoConfig {

    private static final LittleVideoConfig sInstance = new LittleVideoConfig();

    private AdVideoCallback adVideoCallback;
    private LikeCallback likeCallback;
    private CommentCallback commentCallback;

    private LittleVideoConfig() {
    }

    public static LittleVideoConfig getInstance() {
        return sInstance;
    }

    public AdVideoCallback getAdVideoCallback() {
        return adVideoCallback;
    }

    public LikeCallback getLikeCallback() {
        return likeCallback;
    }

    public CommentCallback getCommentCallback() {
        return commentCallback;
    }
}
