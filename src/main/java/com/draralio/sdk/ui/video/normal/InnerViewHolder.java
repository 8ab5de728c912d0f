package com.draralio.sdk.ui.video.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;

/**
 * Views of a related-media row (layout yl_item_media_detail) and the item bound to it.
 */
public class InnerViewHolder extends RecyclerView.ViewHolder {

    public MediaInfo mMediaInfo;
    public ImageView mMediaCoverIv;
    public TextView mMediaTitleTv;
    public TextView mCpNameTv;
    public TextView videoTime;

    public InnerViewHolder(View itemView) {
        super(itemView);
        mMediaCoverIv = itemView.findViewById(R.id.iv_media_cover);
        mMediaTitleTv = itemView.findViewById(R.id.tv_media_title);
        mCpNameTv = itemView.findViewById(R.id.tv_cp_name);
        videoTime = itemView.findViewById(R.id.tv_media_video_time);
    }
}
