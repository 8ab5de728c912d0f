/*
 * Shows one related video as a list row with a rounded cover, its title, the provider's name and
 * the formatted duration. onCreateViewHolder inflates the row and fixes the cover to a 16:9 box.
 * The box is 35% of the screen width minus the parent's horizontal padding. onBindViewHolder then
 * fills those views from a MediaInfo and keeps that item on the holder.
 */
package com.draralio.sdk.ui.video.normal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.uibase.util.UiUtil;

public class MediaDetailViewHolder extends ItemViewHolder<MediaInfo, InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View mMediaDetailView = inflater.inflate(R.layout.yl_item_media_detail, parent, false);
        InnerViewHolder holder = new InnerViewHolder(mMediaDetailView);

        int screenWidth = FSScreen.getScreenWidth(parent.getContext());
        // The width comes from the screen, not the parent's measured width. For example, a 1080 px
        // screen with 30 px padding on each side gives (1080 - 60) * 0.35 = 357 px. The height is
        // then 357 * 9 / 16 = 200 px, since integer division truncates.
        int coverWidth = (int) ((screenWidth - parent.getPaddingLeft() - parent.getPaddingRight()) * 0.35);
        int coverHeight = coverWidth * 9 / 16;
        ViewGroup.LayoutParams params = holder.mMediaCoverIv.getLayoutParams();
        params.width = coverWidth;
        params.height = coverHeight;
        holder.mMediaCoverIv.setLayoutParams(params);

        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo mMediaInfo) {
        // A null item sets nothing, so the row keeps whatever it showed last.
        if (mMediaInfo != null) {
            holder.mMediaInfo = mMediaInfo;
            holder.mMediaTitleTv.setText(mMediaInfo.getTitle());

            ImageLoader.loadRound(holder.mMediaCoverIv, mMediaInfo.getImage(),
                    UiUtil.dip2px(holder.mMediaCoverIv.getContext(), 5.0f),
                    R.drawable.yl_ui_bg_video_place_holder);

            // The provider name appears only when both its id and its name are non-empty.
            // Otherwise the view is hidden so that no earlier name stays visible.
            if (mMediaInfo.getProvider() != null && !TextUtils.isEmpty(mMediaInfo.getProvider().getId())
                    && !TextUtils.isEmpty(mMediaInfo.getProvider().getName())) {
                holder.mCpNameTv.setVisibility(View.VISIBLE);
                holder.mCpNameTv.setText(mMediaInfo.getProvider().getName());
            } else {
                holder.mCpNameTv.setVisibility(View.GONE);
            }

            holder.videoTime.setText(FSString.formatDuration(mMediaInfo.getDuration()));
        }
    }

}
