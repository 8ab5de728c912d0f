/*
 * Binds an ad entity into a related-content list card: onCreateViewHolder inflates the card and
 * finds its views, and onBindViewHolder fills the title, description and rounded cover from the
 * first material, reports the exposure and wires clicks. A card whose entity has no materials is
 * collapsed to zero height rather than removed from the list. Clicks go to the entity's ad view
 * when registerInteraction claims them; otherwise VideoOnClickListener opens the ad through Adjump
 * using the entity stored on the holder.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.AdSizeUtils;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

public class RelateAdViewHolder extends ItemViewHolder<AdEntity, RelateAdViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        View layoutView = inflater.inflate(R.layout.yl_item_media_detail, parent, false);
        InnerViewHolder holder = new InnerViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final InnerViewHolder holder, int position, AdEntity adEntity) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        //广告信息为空，卡片赋值0
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().size() == 0) {
            // Holders are recycled, so the height is set both ways: zero hides an empty ad card,
            // and the else branch restores WRAP_CONTENT when the same holder later gets a real ad.
            layoutParams.height = 0;
            holder.rootView.setLayoutParams(layoutParams);
            return;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.rootView.setLayoutParams(layoutParams);
        }


        int scrrenW = FSScreen.getScreenWidth(holder.rootView.getContext())
                - holder.rootView.getPaddingLeft() - holder.rootView.getPaddingRight();
        int width = scrrenW / 2;
        int height = width * 9 / 16;

        // Stored on the holder so click listeners read the entity bound most recently, not the one
        // bound when they were created.
        holder.adEntity = adEntity;
        AdEntity.Material material = adEntity.getMaterials().get(0);
        // The title is the localized ad prefix string followed by the subtitle; a null subtitle
        // appends the text "null".
        holder.mTvAdTitle.setText(holder.itemView.getContext().getString(R.string.yl_ad_s) + material.getSubTitle());
        if (TextUtils.isEmpty(material.getSubTitle())) {
            holder.mTvAdDesc.setVisibility(View.GONE);
        } else {
            holder.mTvAdDesc.setVisibility(View.VISIBLE);
            holder.mTvAdDesc.setText(material.getTitle());
        }

        // The cover gets rounded corners of radius 20 and is sized only in the callback, once the
        // source image size is known.
        ImageLoader.loadRound(holder.mImAdCover, material.getImg(), 20, new ImageLoader.Callback() {
            @Override
            public void ready(Drawable drawable, int srcW, int srcH) {
                int scrrenW = FSScreen.getScreenWidth(holder.rootView.getContext());
                float scale = AdSizeUtils.getImageScale(srcW, srcH);
                ViewGroup.LayoutParams coveLayoutParams = holder.mImAdCover.getLayoutParams();
                // Width is half the full screen width, with padding not subtracted, and height
                // divides that by the scale from AdSizeUtils; for example, a 1080 px screen gives
                // width 540, and a scale of 1.5 gives height 360.
                coveLayoutParams.width = scrrenW / 2;
                coveLayoutParams.height = (int) (scrrenW / 2 / scale);
                holder.mImAdCover.setLayoutParams(coveLayoutParams);
                holder.mImAdCover.setImageDrawable(drawable);
            }
        });

        // Every bind reports a show and calls onExpose, so rebinding the same entity reports it
        // again.
        AdReport.getInstance().reportShowOld(adEntity, holder.itemView);
        adEntity.onExpose(holder.itemView);

        // Click listeners are only set when the ad view did not take over the interaction
        boolean needOwnClick = true;
        // A true result means the ad view handles taps itself, so no listeners of this class are
        // attached; the GDT and KS views mount the loaded view and always return true.
        if (adEntity.getAdView() != null) {
            needOwnClick = !adEntity.getAdView()
                    .registerInteraction(false, adEntity, (ViewGroup) holder.itemView, holder.mImAdCover);
        }

        if (needOwnClick) {
            holder.itemView.setOnClickListener(new VideoOnClickListener(holder));
            holder.mImAdCover.setOnClickListener(new VideoOnClickListener(holder));
        }
    }

    /**
     * Reads holder.adEntity at click time, so one listener stays correct across rebinds of the
     * recycled holder.
     */
    class VideoOnClickListener implements View.OnClickListener {
        InnerViewHolder holder;

        VideoOnClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            jumpAd(view);
        }

        private void jumpAd(View view) {
            Adjump.jumpOld(view.getContext(), view, holder.adEntity, holder.itemView);
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTvAdTitle;   //广告标题
        public TextView mTvAdDesc;    //广告描述
        public ImageView mImAdCover;    //封面图
        public AdEntity adEntity;

        public InnerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_video_cell);
            mTvAdTitle = (TextView) itemView.findViewById(R.id.tv_cp_name);
            mTvAdDesc = (TextView) itemView.findViewById(R.id.tv_media_title);
            mImAdCover = (ImageView)itemView.findViewById(R.id.iv_media_cover);
        }
    }


}
