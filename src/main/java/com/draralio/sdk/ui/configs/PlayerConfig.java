package com.draralio.sdk.ui.configs;

/**
 * Settings of the video pages.
 */
public class PlayerConfig {

    private static final PlayerConfig sInstance = new PlayerConfig();

    /**
     * 0 no comments, 1 likes only, 2 likes and comments.
     */
    private int commentType = 2;
    private ShareCallback shareCallback;

    private PlayerConfig() {
    }

    public static PlayerConfig getInstance() {
        return sInstance;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    /**
     * Does the sharing of a video; null when the host app shares nothing, and then no share
     * button is shown.
     */
    public ShareCallback getShareCallback() {
        return shareCallback;
    }
}
