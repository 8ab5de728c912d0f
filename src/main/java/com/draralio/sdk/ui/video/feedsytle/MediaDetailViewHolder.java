/*
 * Creates and binds media-detail feed cells. Position 0 shows the header layout and every other
 * position shows the body layout, both held in the same item view. Both layouts are sized once, at
 * creation, to a 16:9 area as wide as the parent minus its horizontal padding. Each bind stores
 * the item on the holder, empties and hides the player area, and shows the provider only when it
 * has both an id and a name.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

public class MediaDetailViewHolder extends ItemViewHolder<MediaInfo, InnerFeedViewHolder> {


    @Override
    public InnerFeedViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_media_detail2, parent, false);
        InnerFeedViewHolder holder = new InnerFeedViewHolder(itemView);
        // Example: a 1080 px screen with 24 px padding on each side gives a width of 1032 and a
        // height of 1032 * 9 / 16 = 580, since integer division drops the .5.
        int width = FSScreen.getScreenWidth(parent.getContext()) - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = width * 9 / 16;

        // This cast holds only while the header cover's parent in yl_item_media_detail2 is a
        // RelativeLayout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mMediaCoverH.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // The player areas get the cover's height, so a player added later fills the same space as
        // the cover.
        holder.mPlayerLayoutH.getLayoutParams().height = height;

        ViewGroup.LayoutParams stillParams = holder.mStillLayout.getLayoutParams();
        stillParams.width = width;
        stillParams.height = height;
        holder.mStillLayout.setLayoutParams(stillParams);
        holder.mPlayerLayout.getLayoutParams().height = height;

        return holder;
    }

    @Override
    public void onBindViewHolder(InnerFeedViewHolder holder, int position, MediaInfo item) {
        if (item == null) return;
        holder.mMediaInfo = item;

        // Both layouts live in one view, so each branch must hide the other layout; otherwise a
        // recycled holder could show both.
        if (position == 0) {
            showHeader(holder, item);
        } else {
            showBody(holder, item);
        }
    }

    private void showHeader(InnerFeedViewHolder holder, MediaInfo item) {
        holder.mLayoutRootH.setVisibility(View.VISIBLE);
        holder.mLayoutRoot.setVisibility(View.GONE);

        holder.mMediaTitleTvH.setText(item.getTitle());
        ImageLoader.loadWithDefault(holder.mMediaCoverH, item.getImage(), R.drawable.yl_ui_bg_video_place_holder);
        // Removing children clears any player left from the item this recycled holder showed
        // before.
        holder.mPlayerLayoutH.removeAllViews();
        holder.mPlayerLayoutH.setVisibility(View.GONE);

        if (item.getProvider() != null && !TextUtils.isEmpty(item.getProvider().getId()) && !TextUtils.isEmpty(item.getProvider().getName())) {
            holder.mCpNameH.setVisibility(View.VISIBLE);
            holder.mCpNameH.setText(item.getProvider().getName());
        } else {
            holder.mCpNameH.setVisibility(View.GONE);
        }
    }

    private void showBody(InnerFeedViewHolder holder, MediaInfo item) {
        holder.mLayoutRootH.setVisibility(View.GONE);
        holder.mLayoutRoot.setVisibility(View.VISIBLE);
        holder.mMediaTitleTv.setText(item.getTitle());
        ImageLoader.loadWithDefault(holder.mMediaCoverIv, item.getImage(), R.drawable.yl_ui_bg_video_place_holder);
        holder.mPlayerLayout.removeAllViews();
        holder.mPlayerLayout.setVisibility(View.GONE);
        // The body switches its still cover back on here, since it may have been hidden while this
        // holder was used for earlier content.
        holder.mStillLayout.setVisibility(View.VISIBLE);
        if (item.getProvider() != null && !TextUtils.isEmpty(item.getProvider().getId()) && !TextUtils.isEmpty(item.getProvider().getName())) {
            holder.mCpNameTv.setVisibility(View.VISIBLE);
            holder.mCpNameTv.setText(item.getProvider().getName());
            // Only the body shows the provider avatar; the header shows just the name.
            holder.mCpHeaderIv.setVisibility(View.VISIBLE);
            ImageLoader.loadCpRound(holder.mCpHeaderIv, item.getProvider().getAvatar());
        } else {
            holder.mCpNameTv.setVisibility(View.GONE);
            holder.mCpHeaderIv.setVisibility(View.GONE);
        }
    }
}
