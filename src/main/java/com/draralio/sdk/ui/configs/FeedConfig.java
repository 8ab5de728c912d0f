package com.draralio.sdk.ui.configs;

import android.content.Context;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.VideoActivity;
import com.draralio.sdk.ui.feed.MediaViewHolder;

/**
 * Settings of the video feed: how its videos play, which buttons its items show, their look, and
 * the host app's callbacks.
 */
public class FeedConfig {

    private static final FeedConfig sInstance = new FeedConfig();

    /**
     * 1 plays a video inside the feed; any other style opens the video page.
     */
    private int playerStyle = 1;
    private boolean feedPlayAuto = false;
    private boolean followShow = true;
    private boolean likeShow = true;
    private boolean avatarClickable = true;
    private MediaViewHolder viewHolder;
    private UserCallback callback;
    private LikeCallback likeCallback;
    private CommentCallback commentCallback;
    private OnRelateVideoListener onRelateVideoListener;

    private FeedConfig() {
    }

    public static FeedConfig getInstance() {
        return sInstance;
    }

    /**
     * Opens the video page for mediaInfo.
     */
    public static void jump(Context context, MediaInfo mediaInfo) {
        VideoActivity.start(context, mediaInfo);
    }

    public int getPlayerStyle() {
        return playerStyle;
    }

    public void setPlayerStyle(int playerStyle) {
        this.playerStyle = playerStyle;
    }

    /**
     * Whether the feed starts the video in the middle of the screen by itself once scrolling
     * stops; only with player style 1.
     */
    public boolean getFeedPlayAuto() {
        return feedPlayAuto;
    }

    public boolean getFollowShow() {
        return followShow;
    }

    public boolean isLikeShow() {
        return likeShow;
    }

    /**
     * The share button shows only when the host app does the sharing (see
     * {@link PlayerConfig#getShareCallback()}).
     */
    public boolean isShareShow() {
        return PlayerConfig.getInstance().getShareCallback() != null;
    }

    /**
     * Shares mediaInfo through the host app's share callback, if it set one.
     */
    public void onShare(Context context, MediaInfo mediaInfo) {
        ShareCallback shareCallback = PlayerConfig.getInstance().getShareCallback();
        if (shareCallback != null) {
            shareCallback.onShare(context, mediaInfo);
        }
    }

    public boolean getAvatarClickable() {
        return avatarClickable;
    }

    /**
     * The host app's own holder for the feed's videos; null uses the SDK's.
     */
    public MediaViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Sees the player events of the feed's videos first; returning true from it consumes one.
     */
    public UserCallback getCallback() {
        return callback;
    }

    public LikeCallback getLikeCallback() {
        return likeCallback;
    }

    public CommentCallback getCommentCallback() {
        return commentCallback;
    }

    public OnRelateVideoListener getOnRelateVideoListener() {
        return onRelateVideoListener;
    }

    /**
     * Drawable and colour resources of the feed items.
     */
    public int getLikeDrawable() {
        return R.drawable.yl_ui_ic_video_praised;
    }

    public int getUnLikeDrawable() {
        return R.drawable.yl_ui_ic_video_praise;
    }

    public int getCommentDrawable() {
        return R.drawable.yl_ui_ic_video_comment;
    }

    public int getShareDrawable() {
        return R.drawable.yl_ui_ic_video_share;
    }

    public int getFeedBackgroundColor() {
        return R.color.yl_white;
    }

    public int getAlbumBackgroundColor() {
        return R.color.yl_album_bg;
    }

    public int getTextAuthorColor() {
        return R.color.yl_color_3;
    }

    public int getTextFromColor() {
        return R.color.yl_color_9;
    }

    public int getTextNumColor() {
        return R.color.yl_color_9;
    }
}
