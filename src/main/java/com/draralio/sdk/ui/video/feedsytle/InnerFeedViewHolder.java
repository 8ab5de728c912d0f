package com.draralio.sdk.ui.video.feedsytle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;

/**
 * Views of a feed-style detail row (layout yl_item_media_detail2). Fields ending in H belong to
 * the header form shown at position 0; the others to the body form of every other row.
 */
public class InnerFeedViewHolder extends RecyclerView.ViewHolder {

    public MediaInfo mMediaInfo;

    public View mLayoutRootH;
    public ViewGroup mStillLayoutH;
    public ImageView mMediaCoverH;
    public TextView mMediaTitleTvH;
    public TextView mCpNameH;
    public ViewGroup mPlayerLayoutH;

    public View mLayoutRoot;
    public ViewGroup mStillLayout;
    public ImageView mMediaCoverIv;
    public TextView mMediaTitleTv;
    public ImageView mCpHeaderIv;
    public TextView mCpNameTv;
    public ViewGroup mPlayerLayout;

    public InnerFeedViewHolder(View itemView) {
        super(itemView);
        mLayoutRootH = itemView.findViewById(R.id.layout_root_h);
        mStillLayoutH = itemView.findViewById(R.id.layout_content_h);
        mMediaCoverH = itemView.findViewById(R.id.iv_media_cover_h);
        mMediaTitleTvH = itemView.findViewById(R.id.tv_media_title_h);
        mCpNameH = itemView.findViewById(R.id.tv_cp_name_h);
        mPlayerLayoutH = itemView.findViewById(R.id.layout_player_h);

        mLayoutRoot = itemView.findViewById(R.id.layout_root);
        mStillLayout = itemView.findViewById(R.id.layout_content);
        mMediaCoverIv = itemView.findViewById(R.id.iv_media_cover);
        mMediaTitleTv = itemView.findViewById(R.id.tv_media_title);
        mCpHeaderIv = itemView.findViewById(R.id.iv_cp_head);
        mCpNameTv = itemView.findViewById(R.id.tv_cp_name);
        mPlayerLayout = itemView.findViewById(R.id.layout_player);
    }
}
