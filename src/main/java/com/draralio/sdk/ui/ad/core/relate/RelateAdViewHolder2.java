/*
 * A second related-content ad card whose cover spans the available width at 16:9. Sizing and the
 * click listener are set once in onCreateViewHolder, since both depend only on the parent and not
 * on the ad. onBindViewHolder then fills the title, description and cover from the first material
 * and reports the show. Clicks open the ad through Adjump with whatever entity the holder last
 * bound.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

public class RelateAdViewHolder2 extends ItemViewHolder<AdEntity, RelateAdViewHolder2.InnerViewHolder> {


    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        View layoutView = inflater.inflate(R.layout.yl_item_media_detail_ad, parent, false);
        InnerViewHolder holder = new InnerViewHolder(layoutView);
        holder.itemView.setVisibility(View.VISIBLE);
        // Cover width is the screen width minus the parent's horizontal padding, and height is
        // 9/16 of it with integer division; for example, 1080 px with no padding gives 1080 x 607.
        int scrrenW = FSScreen.getScreenWidth(parent.getContext())
                - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = scrrenW * 9 / 16;

        // The cast requires the cover's parent in yl_item_media_detail_ad to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mImAdCover.getLayoutParams();
        layoutParams.width = scrrenW;
        layoutParams.height = height;
        holder.mImAdCover.setLayoutParams(layoutParams);

        // Attached once per holder; the listener reads holder.adEntity on each click.
        holder.itemView.setOnClickListener(new VideoOnClickListener(holder));

        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity adEntity) {
        //广告信息为空，不绑定
        if (adEntity == null ) {

            // A null entity leaves the holder showing what it last bound, and a click still opens
            // that earlier ad.
            return;
        }


        holder.adEntity = adEntity;
        // Precondition: the materials list is non-null and non-empty, since get(0) is called
        // without a check.
        AdEntity.Material material = adEntity.getMaterials().get(0);
        holder.mTvAdTitle.setText(holder.itemView.getContext().getString(R.string.yl_ad_s) + material.getTitle());
        // The description row is hidden when the subtitle is empty, so the title stands alone.
        if (TextUtils.isEmpty(material.getSubTitle())) {
            holder.mTvAdDesc.setVisibility(View.GONE);
        } else {
            holder.mTvAdDesc.setVisibility(View.VISIBLE);
            holder.mTvAdDesc.setText(material.getSubTitle());
        }

        ImageLoader.loadWithDefault(holder.mImAdCover, material.getImg(), R.drawable.yl_ui_bg_video_place_holder);
        AdReport.getInstance().reportShowOld(adEntity, holder.itemView);

    }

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
        public TextView mTvAdTitle;   //广告标题
        public TextView mTvAdDesc;    //广告描述
        public ImageView mImAdCover;    //封面图
        public AdEntity adEntity;

        public InnerViewHolder(View itemView) {
            super(itemView);
            mTvAdTitle = (TextView) itemView.findViewById(R.id.tv_cp_name);
            mTvAdDesc = (TextView) itemView.findViewById(R.id.tv_media_title);
            mImAdCover = (ImageView)itemView.findViewById(R.id.iv_media_cover);
        }
    }


}
