/*
 * Binds one little-video ad card in a RecyclerView list. Each card is half the screen wide with a
 * cover 1.46 times as tall as it is wide. When the entity carries an SDK ad view, that view
 * registers itself into the container and the cover is hidden. Otherwise the cover shows the first
 * material's image, a show event is reported, and a click on the cover reports a click and jumps
 * through Adjump.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class KSLittleVideoAdViewHolder extends ItemViewHolder<AdEntity, KSLittleVideoAdViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.yl_item_ad_qs_videoview, parent, false);
        return new InnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity entity) {
        // Holders are recycled, so the previous cover image and any SDK views left in the
        // container are cleared before the new entity is bound.
        holder.cover.setImageDrawable(null);
        holder.container.removeAllViews();
        holder.adEntity = entity;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // Half the screen width per item; the cast assumes the root view sits directly in a
        // RecyclerView.
        params.width = FSScreen.getScreenWidth(holder.itemView.getContext()) / 2;
        params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        holder.rootView.setLayoutParams(params);

        ViewGroup.LayoutParams coverLp = holder.cover.getLayoutParams();
        // For example, a 1080-pixel screen gives a width of 540 and a cover height of (int)(540 *
        // 1.46) = 788.
        coverLp.height = (int) (params.width * 1.46);
        holder.cover.setLayoutParams(coverLp);
        // The container gets the same LayoutParams object as the cover, so the SDK view area
        // always matches the cover size.
        holder.container.setLayoutParams(coverLp);

        // Only the first material is used; an entity with no materials falls through to the blank
        // white cover with no click handler.
        if (entity != null && entity.getMaterials() != null && entity.getMaterials().size() != 0) {
            AdEntity.Material material = entity.getMaterials().get(0);
            holder.title.setText(TextUtils.isEmpty(material.getTitle()) ? "[广告]" : "[广告] " + material.getTitle());
            holder.desc.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());
            AdReport.getInstance().reportShowOld(entity, holder.itemView);
            ImageLoader.loadWithDefault(holder.cover, material.getImg(), android.R.color.black);
            boolean isHasSDKAdView;

            if (entity.getAdView() != null) {
                // The returned boolean tells whether the SDK view took over the card; when true
                // the cover is hidden and no click listener is set on it.
                isHasSDKAdView = entity.getAdView().registerInteraction(true, entity, holder.container,holder.cover);
            } else {
                // With no SDK view this is a self-served ad, so the show is reported here under
                // ALLI_YL.
                ReporterEngine.instance().reportAdShow(entity.getAdSlotId(), entity.getAdPos(), entity.getPosition(),
                        entity.getReqId(), YLAdEntity.ALLI_YL);
                isHasSDKAdView = false;
            }

            holder.cover.setVisibility(isHasSDKAdView ? View.GONE : View.VISIBLE);
            if (!isHasSDKAdView) {
                holder.cover.setOnClickListener(new VideoOnClickListener(holder));
            }

        } else {
            holder.cover.setImageResource(android.R.color.white);
            holder.cover.setOnClickListener(null);
        }
    }

    /**
     * Reads holder.adEntity when clicked rather than at bind time, so the click always uses
     * whatever entity the holder was last bound to.
     */
    class VideoOnClickListener implements View.OnClickListener {
        KSLittleVideoAdViewHolder.InnerViewHolder holder;

        VideoOnClickListener(KSLittleVideoAdViewHolder.InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            jumpAd(v);
        }

        /**
         * The click report is sent before the jump, using the same fields and ALLI_YL as the show
         * report.
         */
        private void jumpAd(View v) {
            AdEntity entity = holder.adEntity;
            ReporterEngine.instance().reportAdClick(entity.getAdSlotId(), entity.getAdPos(), entity.getPosition(),
                    entity.getReqId(), YLAdEntity.ALLI_YL);
            Adjump.jumpOld(v.getContext(), v, entity, holder.itemView);
        }

    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private ImageView cover;
        private TextView desc;
        private View rootView;
        private ViewGroup container;
        public AdEntity adEntity;

        public InnerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);
            desc = itemView.findViewById(R.id.desc);
            rootView = itemView.findViewById(R.id.layout_root);
            container = itemView.findViewById(R.id.container);
        }
    }

}
