package com.draralio.sdk.ui.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.util.CacheListener;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

/**
 * Views of a feed item (layout yl_item_media) and the item bound to it. MediaViewHolder binds
 * them; FeedFragment plays into mPlayerLayout and shows pre/post-roll ads in adContainer.
 */
public class InnerViewHolder extends RecyclerView.ViewHolder {

    public MediaInfo mMediaInfo;

    public ViewGroup mStillLayout;
    public ImageView mMediaCoverIv;
    public View mPlayIv;
    public TextView mMediaTimeTv;
    public ViewGroup mPlayerLayout;
    public AdRelativeLayout adContainer;

    public TextView mMediaTitleTv;
    public ViewGroup mCpHeaderLayout;
    public ImageView mCpHeaderIv;
    public TextView mVideoFrom;
    public TextView mCpNameTv;
    public View mPlayCountDivideView;
    public TextView mPlayCountTv;

    public ViewGroup likeContainer;
    public ImageView imageLike;
    public TextView textLike;
    public ViewGroup commentContainer;
    public ImageView imageComment;
    public TextView textComment;
    public ImageView imageShare;

    public AlbumBar bottomAlbum;

    /** Keeps the like state in step with the cache; MemoryCache holds it only weakly. */
    public CacheListener cacheListener;

    public InnerViewHolder(View itemView) {
        super(itemView);
        mStillLayout = itemView.findViewById(R.id.layout_content);
        mMediaCoverIv = itemView.findViewById(R.id.iv_media_cover);
        mPlayIv = itemView.findViewById(R.id.iv_media_play);
        mMediaTimeTv = itemView.findViewById(R.id.tv_media_video_time);
        mPlayerLayout = itemView.findViewById(R.id.layout_player);
        adContainer = itemView.findViewById(R.id.layout_ad_container);

        mMediaTitleTv = itemView.findViewById(R.id.tv_media_title);
        mCpHeaderLayout = itemView.findViewById(R.id.layout_cp_header);
        mCpHeaderIv = itemView.findViewById(R.id.iv_cp_head);
        mVideoFrom = itemView.findViewById(R.id.text_from);
        mCpNameTv = itemView.findViewById(R.id.tv_cp_name);
        mPlayCountDivideView = itemView.findViewById(R.id.v_play_count_divide);
        mPlayCountTv = itemView.findViewById(R.id.tv_media_play_count);

        likeContainer = itemView.findViewById(R.id.rl_like);
        imageLike = itemView.findViewById(R.id.ic_like);
        textLike = itemView.findViewById(R.id.tv_like);
        commentContainer = itemView.findViewById(R.id.rl_comment);
        imageComment = itemView.findViewById(R.id.ic_comment);
        textComment = itemView.findViewById(R.id.tv_comment);
        imageShare = itemView.findViewById(R.id.ic_share);

        bottomAlbum = itemView.findViewById(R.id.layout_bottom_album);
    }

    /**
     * The album bar under a feed item; its title is the child text_album_title.
     */
    public static class AlbumBar extends LinearLayout {

        public TextView albumTitle;

        public AlbumBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            albumTitle = findViewById(R.id.text_album_title);
        }
    }
}
