/*
 * No-op CommentCallback to subclass: onCommentShow returns false and the other three hooks do
 * nothing, so callers override only what they need.
 */
package com.draralio.sdk.ui.configs;

/**
 * 评论回调
 */
public class CommentSimpleCallback implements CommentCallback {

    @Override
    public void onCommentClick(String vid) {

    }

    @Override
    public boolean onCommentShow(String vid) {
        return false;
    }

    @Override
    public void onCommentHide(String vid) {

    }

    @Override
    public void onCommentSend(String vid) {

    }
}
