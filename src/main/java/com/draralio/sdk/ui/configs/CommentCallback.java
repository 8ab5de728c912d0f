package com.draralio.sdk.ui.configs;

/**
 * 评论回调
 */
public interface CommentCallback {

    /**
     * The comment entry of a video was tapped.
     */
    void onCommentClick(String vid);

    /**
     * Asked before the SDK opens its own comment list; true means the host shows comments itself.
     */
    boolean onCommentShow(String vid);

    void onCommentHide(String vid);

    void onCommentSend(String vid);
}
