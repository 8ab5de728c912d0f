/*
 * Binds the first material of an AdEntity into a list item that shows a full-width image above a
 * title, a description and an action label. bindData hides the root when there is nothing to show.
 * Otherwise it fills the text and action icon, syncs the label with any download task found by
 * URL, and sizes the image once it loads. It then either hands the item to the entity's ad view to
 * register interaction, or reports the show once and installs its own click listener.
 * updateProgress and updateState rewrite the action label from download progress and install
 * state, reading the adEntity that bindData stores.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.download.ITask;
import com.draralio.sdk.common.download.YLDownloadManager;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.AdUtils;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.AdSizeUtils;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 信息流底部图片样式
 */
public class FeedBottomImageHolder extends AdViewHolder {
    public ImageView playView;
    private View rootView;
    public ImageView still;
    public ViewGroup layoutPlayer;
    public TextView title;
    public ViewGroup layoutInfo;
    public TextView desc;
    private ViewGroup layoutTotal;
    private ViewGroup layoutStill;
    private ImageView adIcon;
    private TextView textLook;
    private ImageView imgLook;
    /**
     * The layout's own img_look drawable, captured in initView so a recycled holder can restore it
     * for non-download ads after the download icon was set.
     */
    private Drawable lookDrawable;
    private ImageView imageLook;

    public FeedBottomImageHolder(View itemView) {
        super(itemView);
        initView();
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.yl_item_bottom_feed_ad, null);
        return new FeedBottomImageHolder(view);
    }

    public void initView() {
        rootView = itemView.findViewById(R.id.layout_root);
        still = itemView.findViewById(R.id.still);
        layoutPlayer = itemView.findViewById(R.id.layout_player);
        title = itemView.findViewById(R.id.tv_ad_title);
        layoutInfo = itemView.findViewById(R.id.layout_info);
        desc = itemView.findViewById(R.id.tv_ad_desc);
        playView = itemView.findViewById(R.id.iv_media_play);
        layoutTotal = itemView.findViewById(R.id.layout_total);
        layoutStill = itemView.findViewById(R.id.layout_content);
        adIcon = itemView.findViewById(R.id.ad_icon);
        imageLook = itemView.findViewById(R.id.image_look);
        imgLook = itemView.findViewById(R.id.img_look);
        lookDrawable = imgLook.getDrawable();
        textLook = itemView.findViewById(R.id.tv_look);
        // isBanner is read when the posted runnable runs, not during construction, so a flag set
        // on the holder right after it is created still removes the margins.
        adIcon.post(new Runnable() {
            @Override
            public void run() {
                if (isBanner) {
                    // Both casts assume adIcon and imageLook sit directly in RelativeLayout
                    // parents; any other parent type throws ClassCastException here.
                    RelativeLayout.LayoutParams adIconParams = (RelativeLayout.LayoutParams) adIcon.getLayoutParams();
                    adIconParams.setMargins(0, 0, 0, 0);
                    adIcon.setLayoutParams(adIconParams);

                    RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imageLook.getLayoutParams();
                    containerParams.setMargins(0, 0, 0, 0);
                    imageLook.setLayoutParams(containerParams);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(int position, Object obj) {
        if (obj instanceof AdEntity) {
            bindData((AdEntity) obj);
        }
    }

    @Override
    public void bindData(AdEntity item) {
        // An empty or missing material list hides the root and returns before adEntity is
        // assigned, so the field keeps the previously bound entity.
        if (item == null || item.getMaterials() == null || item.getMaterials().size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // This method never makes playView visible again, so once it is hidden on a recycled
        // holder it stays hidden.
        if (!needPlayIcon) {
            playView.setVisibility(View.INVISIBLE);
        }
        rootView.setVisibility(View.VISIBLE);
        adEntity = item;
        final AdEntity.Material material = item.getMaterials().get(0);

        // Only when both strings are empty is the info block hidden; if just one is set, the other
        // view shows empty text.
        if (TextUtils.isEmpty(material.getTitle()) && TextUtils.isEmpty(material.getSubTitle())) {
            layoutInfo.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
        } else {
            layoutInfo.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            title.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
            desc.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());
        }
        textLook.setText(AdUtils.getButtonText(adEntity));
        // The icon is set on both branches because a recycled holder may still carry the download
        // icon from an earlier ad.
        if (AdUtils.isDownloadAd(item)) {
            imgLook.setImageResource(R.drawable.yl_icon_ad_down);
        } else {
            imgLook.setImageDrawable(lookDrawable);
        }
        /*下载*/
        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            // An existing task for this URL restores the label on rebind. updateProgress runs
            // first and updateState second, so an open or install label overrides the percentage
            // text, while a begun download keeps it.
            ITask task = YLDownloadManager.getInstance().findTaskByUrl(material.getDownloadUrl());
            if (task != null) {
                updateProgress(task.getDownload());
                updateState();
            }
        }

        // A zero height collapses the image view when the material has no image URL.
        if (TextUtils.isEmpty(material.getImg())) {
            ViewGroup.LayoutParams layoutParams = still.getLayoutParams();
            layoutParams.height = 0;
            still.setLayoutParams(layoutParams);
        } else {
            ImageLoader.load(still, material.getImg(), new ImageLoader.Callback() {
                @Override
                public void ready(Drawable drawable, int width, int height) {

                    // Example: with a screen 1080 px wide and a scale of 2.0 returned by
                    // getImageScale, the image becomes 1080 by 540.
                    int screenWidth = FSScreen.getScreenWidth(still.getContext());
                    float imgScale = AdSizeUtils.getImageScale(width, height);

                    ViewGroup.LayoutParams layoutParams = still.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (screenWidth / imgScale);
                    still.setLayoutParams(layoutParams);
                    if (drawable != null) {
                        still.setImageDrawable(drawable);
                    }
                    if (imgLoadCallBack != null) {
                        // The reported width is the source image width, not the screen width. The
                        // reported height is the laid-out image height plus 75 dp converted by
                        // dip2px.
                        imgLoadCallBack.ready(width, layoutParams.height + dip2px(still.getContext(), 75));
                    }
                }
            });
        }
        // The player container is emptied and hidden on every bind so a view added for a previous
        // item does not remain.
        still.setVisibility(View.VISIBLE);
        layoutPlayer.setVisibility(View.INVISIBLE);
        layoutPlayer.removeAllViews();
        reportShow();
        item.onExpose(itemView);


        boolean isInnerAd = false;
        if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getCp_head())) {
            ImageLoader.loadCpRound(adIcon, adEntity.getExtraData().getConf().getCp_head());
        }
        if (item.getAdView() != null) {
            if (item.getAdSource() != null) {
                // An alliance value of 20 marks the inner case: the whole root is hidden and
                // layoutPlayer becomes the visible container passed to registerInteraction.
                isInnerAd = item.getAdSource().getAlli() == 20;
            }
            if (isInnerAd) {
                rootView.setVisibility(View.GONE);
                layoutPlayer.setVisibility(View.VISIBLE);
                layoutPlayer.removeAllViews();
            } else {
                rootView.setVisibility(View.VISIBLE);
                layoutPlayer.setVisibility(View.GONE);
            }
            // A true result ends the bind here, so the show report and click listener below are
            // skipped and left to the ad view.
            boolean alreadyAdd = item.getAdView().registerInteraction(isInnerAd, item, layoutPlayer, itemView);
            // Example: a 640 by 360 entity on a 1080 px screen reports 1080 by 607, since 1080 *
            // 360 / 640 = 607.5 is truncated.
            if (imgLoadCallBack != null && item.getWith() != 0F && item.getHeight() != 0F) {
                imgLoadCallBack.ready(FSScreen.getScreenWidth(title.getContext()), (int) (FSScreen.getScreenWidth(title.getContext()) * item.getHeight() / item.getWith()));
            }
            if (alreadyAdd) {
                return;
            }
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
        // The isAdShow flag on the entity makes this show report fire only once per entity across
        // rebinds.
        if (!item.isAdShow()) {
            item.setAdShow(true);
            ReporterEngine.instance().reportAdShow(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), YLAdEntity.ALLI_YL);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReporterEngine.instance().reportAdClick(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), YLAdEntity.ALLI_YL);
                Adjump.jumpOld(itemView.getContext(), v, adEntity, itemView);
            }
        });

    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 75 dp at density 2.75 gives 206.25
     * + 0.5, which truncates to 206.
     */
    public int dip2px(Context context, float dpVale) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVale * scale + 0.5f);
    }

    @Override
    public void updateProgress(Download download) {

        // This check reads adEntity without a null check, so it expects bindData to have bound an
        // entity first.
        if (adEntity.getMaterials().isEmpty() || adEntity.getMaterials().get(0).getDownloadUrl() == null) {
            return;
        }
        // Events are matched by the configured down_hash, not by URL. At 100 the local path is
        // stored and the label is left alone; otherwise the label shows the percentage, e.g. 42
        // gives 已下载 42%.
        if (download.getTaskID().equals(adEntity.getExtraData().getConf().getDown_hash())) {
            if (download.getProgress() == 100) {
                if (!TextUtils.isEmpty(download.getAbsolutePath())) {
                    adEntity.getMaterials().get(0).setLocalDownloadUrl(download.getAbsolutePath());
                }
            } else {
                textLook.setText("已下载 " + download.getProgress() + "%");
            }
        }
    }

    @Override
    public void updateState() {
        if (adEntity == null
                || adEntity.getMaterials() == null
                || adEntity.getMaterials().isEmpty()
                || adEntity.getMaterials().get(0).getDownload() == null) {
            return;
        }

        ExtraData.Download download = adEntity.getMaterials().get(0).getDownload();

        // The checks run in priority order: installed or active, then ready to install, then not
        // yet begun. A begun, unfinished download falls through and keeps the progress text.
        if (download.isInstall() || download.isActive()) {
            textLook.setText("立即打开");
        } else if (download.isReady_install()) {
            textLook.setText("立即安装");
        } else if (!download.isBegin()) {
            textLook.setText(AdUtils.getButtonText(adEntity));
        }
    }
}
