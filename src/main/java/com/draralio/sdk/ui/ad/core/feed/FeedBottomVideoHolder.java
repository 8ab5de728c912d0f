/*
 * Binds the first material of an AdEntity into a list item with a media frame, title, description
 * and action label, handling both video and image materials. bindData sizes the frame at 16:9 for
 * video, or from the loaded image for pictures. It overlays an optional HTML cover and resets the
 * player area. It then either places a third-party view in layoutAd, or reports the show once and
 * routes clicks on the item and player area to onClick. Empty input collapses the root to zero
 * height instead of hiding it. updateProgress and updateState keep the action label in step with
 * download progress and install state.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.draralio.sdk.ui.Constants;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.AdUtils;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.AdSizeUtils;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.view.AdWebViewLayout;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.uibase.util.UiUtil;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class FeedBottomVideoHolder extends AdViewHolder implements View.OnClickListener {
    public ImageView playView;
    private View rootView;
    public ImageView still;
    public ViewGroup layoutPlayer;
    public TextView title;
    public ViewGroup layoutInfo;
    public TextView desc;
    private ViewGroup layoutTotal;
    public ViewGroup layoutStill;
    private ViewGroup layoutAd;
    private ImageView adIcon;
    private TextView textLook;
    private ImageView imgLook;
    private ImageView imageLook;
    public View layoutStub;
    private AdWebViewLayout webViewLayout;
    /**
     * The layout's original img_look drawable, kept so non-download ads on a recycled holder get
     * it back after the download icon was shown.
     */
    private Drawable defaultLookDrawable;

    public FeedBottomVideoHolder(View itemView) {
        super(itemView);
        initView();
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the RecyclerView supply layout params
        // for the item without adding the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_item_feed_ad, parent, false);
        return new FeedBottomVideoHolder(view);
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
        layoutStub = itemView.findViewById(R.id.layout_player_stub);
        layoutAd = itemView.findViewById(R.id.layout_third_ad);
        adIcon = itemView.findViewById(R.id.ad_icon);
        imageLook = itemView.findViewById(R.id.image_look);
        textLook = itemView.findViewById(R.id.tv_look);
        imgLook = itemView.findViewById(R.id.img_look);
        defaultLookDrawable = imgLook.getDrawable();
        webViewLayout = itemView.findViewById(R.id.ad_cover_web);
        // isBanner is read when the posted runnable runs, so a value set on the holder after
        // construction still clears both margins.
        adIcon.post(new Runnable() {
            @Override
            public void run() {
                if (isBanner) {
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
    public void bindData(AdEntity adEntity) {
        // adEntity is assigned before the empty check, so after an empty bind the download
        // callbacks see the empty entity and return early.
        this.adEntity = adEntity;
        // layoutAd is cleared up front so a third-party view from the previous item never survives
        // a rebind.
        layoutAd.removeAllViews();
        ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().size() == 0) {
            // Empty input collapses the root to zero height rather than GONE; the height is set
            // back to WRAP_CONTENT once a material is present.
            rootParams.height = 0;
            rootView.setLayoutParams(rootParams);
            return;
        }

        if (!needPlayIcon) {
            playView.setVisibility(View.INVISIBLE);
        }

        rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(rootParams);
        final AdEntity.Material material = adEntity.getMaterials().get(0);
        textLook.setText(AdUtils.getButtonText(this.adEntity));
        if (AdUtils.isDownloadAd(adEntity)) {
            imgLook.setImageResource(R.drawable.yl_icon_ad_down);
        } else {
            imgLook.setImageDrawable(defaultLookDrawable);
        }
        /*下载*/
        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            // updateProgress runs before updateState, so an open or install label replaces the
            // percentage, while a begun download keeps the progress text.
            ITask task = YLDownloadManager.getInstance().findTaskByUrl(material.getDownloadUrl());
            if (task != null) {
                updateProgress(task.getDownload());
                updateState();
            }
        }

        // Unlike the image layout, title and description stay visible and just show empty text
        // when missing.
        title.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
        desc.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());


        if (!TextUtils.isEmpty(material.getVideo())) {
            // Video frames are fixed at 16:9 of the screen width; a 1080 px screen gives 1080 * 9
            // / 16 = 607 px after integer division.
            int screenWidth = FSScreen.getScreenWidth(still.getContext());
            ViewGroup.LayoutParams layoutParams = layoutTotal.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
            layoutTotal.setLayoutParams(layoutParams);

            //视频物料
            if (!TextUtils.isEmpty(material.getImg())) {
                //有图
                ImageLoader.load(still, material.getImg());
            } else {
                // With no cover image, the video URL itself is handed to ImageLoader for the
                // still.
                ImageLoader.load(still, material.getVideo());
            }
        } else {
            //图片物料
            if (TextUtils.isEmpty(material.getImg())) {
                //没有自己封面图
                int screenWidth = FSScreen.getScreenWidth(still.getContext());

                // An image material with no image collapses the frame to zero height and shows the
                // placeholder drawable.
                ViewGroup.LayoutParams layoutParams = layoutTotal.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = 0;
                layoutTotal.setLayoutParams(layoutParams);
                still.setImageResource(R.drawable.yl_ui_bg_video_place_holder);
            } else {
                //有图片
                ImageLoader.load(still, material.getImg(), new ImageLoader.Callback() {
                    @Override
                    public void ready(Drawable drawable, int width, int height) {
                        int screenWidth;
                        // A positive Constants.MEDIA_WIDTH overrides the screen width as the frame
                        // width.
                        if (Constants.MEDIA_WIDTH > 0) {
                            screenWidth = Constants.MEDIA_WIDTH;
                        } else {
                            screenWidth = FSScreen.getScreenWidth(still.getContext());
                        }
                        // When needScale is false the ratio is forced to 16:9, so a 1080 px width
                        // gives 1080 / 1.777… ≈ 607.5, truncated to 607.
                        float imgScale = needScale ? AdSizeUtils.getImageScale(width, height) : 16f / 9f;

                        ViewGroup.LayoutParams layoutParams = layoutTotal.getLayoutParams();
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) (screenWidth / imgScale);
                        layoutTotal.setLayoutParams(layoutParams);
                        if (drawable != null) {
                            still.setImageDrawable(drawable);
                        }
                        if (imgLoadCallBack != null) {
                            // The reported height is the frame height plus 50 dp; the reported
                            // width is the source image width.
                            imgLoadCallBack.ready(width, layoutParams.height + UiUtil.dip2px(still.getContext(), 50));
                        }
                    }
                });
            }
        }
        // A non-empty html_cover shows the web layer at the same 16:9 size over the media;
        // otherwise the layer is hidden so a recycled holder drops an earlier cover.
        if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getHtml_cover())) {
            int screenWidth = FSScreen.getScreenWidth(still.getContext());
            ViewGroup.LayoutParams layoutParams = webViewLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
            webViewLayout.setLayoutParams(layoutParams);
            webViewLayout.setVisibility(View.VISIBLE);
            webViewLayout.setWebData(adEntity.getExtraData().getConf().getHtml_cover());
        } else {
            webViewLayout.setVisibility(View.GONE);
        }
        // Each bind resets the still, the empty hidden player and the center play icon before
        // deciding which ad path applies.
        still.setVisibility(View.VISIBLE);
        layoutPlayer.setVisibility(View.GONE);
        layoutPlayer.removeAllViews();
        playView.setImageResource(R.drawable.yl_mp_ic_center_play);
        reportShow();
        adEntity.onExpose(itemView);
        if (!TextUtils.isEmpty(this.adEntity.getExtraData().getConf().getCp_head())) {
            ImageLoader.loadCpRound(adIcon, this.adEntity.getExtraData().getConf().getCp_head());
        }

        boolean isThirdAd = false;

        if (adEntity.getAdView() != null) {
            if (adEntity.getAdSource() != null) {
                // Alliance values 20, 23 and 22 take the third-party path: the own root is hidden
                // and layoutAd becomes the visible container.
                isThirdAd = adEntity.getAdSource().getAlli() == 20
                        || adEntity.getAdSource().getAlli() == 23
                        || adEntity.getAdSource().getAlli() == 22;
            }
            if (isThirdAd) {
                rootView.setVisibility(View.GONE);
                layoutAd.setVisibility(View.VISIBLE);
                layoutAd.removeAllViews();

            } else {
                rootView.setVisibility(View.VISIBLE);
                layoutAd.setVisibility(View.GONE);
            }
            boolean alreadyAdd = false;
            // For alliance 22 the loaded object is cast to a View and placed in layoutAd, with no
            // registerInteraction call. alreadyAdd stays false, so the show report and click
            // listeners below still run.
            if (adEntity.getAdSource() != null && adEntity.getAdSource().getAlli() == 22) {
                // the loaded ad view is attached directly, moving it from any previous parent
                if (((View) adEntity.getLoad()).getParent() != layoutAd) {
                    if (((View) adEntity.getLoad()).getParent() != null) {
                        ((ViewGroup) ((View) adEntity.getLoad()).getParent()).removeViewInLayout((View) adEntity.getLoad());
                    }
                    layoutAd.removeAllViewsInLayout();
                    layoutAd.addView(((View) adEntity.getLoad()));
                }
            } else {
                // A true result ends the bind early, leaving the show report and click handling to
                // the ad view.
                alreadyAdd = adEntity.getAdView().registerInteraction(isThirdAd, adEntity, layoutAd, itemView);
            }
            // Example: an entity 640 by 360 on a 1080 px screen reports 1080 by 607, the float
            // result of 1080 * 360 / 640 truncated.
            if (imgLoadCallBack != null && (adEntity.getWith() != 0F && adEntity.getHeight() != 0F)) {
                imgLoadCallBack.ready(FSScreen.getScreenWidth(title.getContext()), (int) (FSScreen.getScreenWidth(title.getContext()) * adEntity.getHeight() / adEntity.getWith()));
            }

            if (alreadyAdd) {
                return;
            }
        } else {
            layoutAd.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }
        // The entity's isAdShow flag limits this show report to once per entity, however often the
        // holder rebinds it.
        if (!adEntity.isAdShow()) {
            adEntity.setAdShow(true);
            ReporterEngine.instance().reportAdShow(adEntity.getAdSlotId(), adEntity.getAdPos(), adEntity.getPosition(), adEntity.getReqId(), YLAdEntity.ALLI_YL);
        }
        // The item and the player area share this holder as listener, so both report the click and
        // jump through onClick.
        itemView.setOnClickListener(this);
        layoutPlayer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ReporterEngine.instance().reportAdClick(adEntity.getAdSlotId(), adEntity.getAdPos(), adEntity.getPosition(), adEntity.getReqId(), YLAdEntity.ALLI_YL);
        // The context comes from the clicked view, which is either itemView or layoutPlayer.
        Adjump.jumpOld(v.getContext(), v, adEntity, itemView);
    }

    @Override
    public void updateProgress(Download download) {
        // This method returns quietly when no download, entity or material download URL is
        // present.
        if (download == null || adEntity == null || adEntity.getMaterials() == null
                || adEntity.getMaterials().isEmpty() || adEntity.getMaterials().get(0).getDownloadUrl() == null) {
            return;
        }
        // Events are matched by down_hash. At 100 the local file path is stored on the material
        // without touching the label; otherwise the label shows the percentage.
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

        // Open wins over install, which wins over the default text. A begun download matches none
        // of the branches and keeps its progress label.
        if (download.isInstall() || download.isActive()) {
            textLook.setText("立即打开");
        } else if (download.isReady_install()) {
            textLook.setText("立即安装");
        } else if (!download.isBegin()) {
            textLook.setText(AdUtils.getButtonText(adEntity));
        }
    }
}
