/*
 * Variant of the media row that sizes the still, cover and player areas from the screen width when
 * it is constructed. On bind, after the base binding has run, it also loads a blurred copy of the
 * cover image into the background view.
 */
package com.draralio.sdk.ui.follow;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

public class MediaRecycleVViewHolder extends MediaRecycleViewHolder {


    public MediaRecycleVViewHolder(@NonNull View itemView) {
        super(itemView);
        int screenWidth = FSScreen.getScreenWidth(itemView.getContext());
        // The height is 1.69 times a cover width of 0.59 screen widths. On a 1080 px screen the
        // cover is 637 px wide and all three areas are 1076 px tall.
        int h = (int) (screenWidth * 0.59f * 1.69);

        ViewGroup.LayoutParams still = mStillLayout.getLayoutParams();
        still.width = screenWidth;
        still.height = h;
        mStillLayout.setLayoutParams(still);

        RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) mMediaCoverIv.getLayoutParams();
        coverLp.width = (int) (screenWidth * 0.59f);
        coverLp.height = h;
        mMediaCoverIv.setLayoutParams(coverLp);
        mMediaCoverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams player = mPlayerLayout.getLayoutParams();
        player.width = screenWidth;
        player.height = h;
        mPlayerLayout.setLayoutParams(player);
    }


    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_item_media, null, false);
        return new MediaRecycleVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int position, Object data) {
        // The base bind must run first because it sets mMediaInfo, whose image is read next.
        super.onBindViewHolder(position, data);
        ImageLoader.loadBlur(coverBack, mMediaInfo.getImage(), 10, 2);
    }
}
