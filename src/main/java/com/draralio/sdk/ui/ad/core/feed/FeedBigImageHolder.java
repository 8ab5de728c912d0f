/*
 * Renders a feed ad as a large-image card inside a RecyclerView, binding the first material's
 * subtitle, image, cp icon and action-button text. When the entity carries its own ad view,
 * registerInteraction decides whether that view takes over show reporting and clicks; otherwise
 * the holder reports the show once per entity and installs a click handler that reports and jumps.
 * updateProgress and updateState repaint the button for the download whose URL matches the first
 * material. isBanner, needPlayIcon, imgLoadCallBack and adEntity come from AdViewHolder.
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

public class FeedBigImageHolder extends AdViewHolder {
    public ImageView still;
    public TextView desc;
    public ViewGroup layoutPlayer;
    public ViewGroup layoutInfo;
    public ImageView playView;
    private ViewGroup layoutTotal;
    private ViewGroup layoutStill;
    private ViewGroup layoutAd;
    private View rootView;
    private ImageView adIcon, imgLook, imageLook;
    private TextView textLook;
    /**
     * The button icon captured at inflation, restored for non-download ads after a recycled holder
     * showed the download icon.
     */
    private Drawable lookDrawable;

    public FeedBigImageHolder(View view) {
        super(view);
        initView();
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied.
        return new FeedBigImageHolder(View.inflate(parent.getContext(), R.layout.yl_item_big_img_ad, null));
    }

    public void initView() {
        rootView = itemView.findViewById(R.id.layout_root);
        still = (ImageView) itemView.findViewById(R.id.still);
        layoutPlayer = (ViewGroup) itemView.findViewById(R.id.layout_player);
        layoutInfo = (ViewGroup) itemView.findViewById(R.id.layout_info);
        desc = (TextView) itemView.findViewById(R.id.tv_ad_desc);
        playView = (ImageView) itemView.findViewById(R.id.iv_media_play);
        layoutTotal = (ViewGroup) itemView.findViewById(R.id.layout_total);
        layoutStill = (ViewGroup) itemView.findViewById(R.id.layout_content);

        layoutAd = (ViewGroup) itemView.findViewById(R.id.layout_third_ad);
        adIcon = (ImageView) itemView.findViewById(R.id.ad_icon);
        imageLook = (ImageView) itemView.findViewById(R.id.image_look);
        imgLook = (ImageView) itemView.findViewById(R.id.img_look);
        lookDrawable = imgLook.getDrawable();
        textLook = (TextView) itemView.findViewById(R.id.tv_look);

        // Deferred with post so isBanner is read when the runnable runs, which lets a value set
        // after construction still clear the icon margins.
        adIcon.post(new Runnable() {
            @Override
            public void run() {
                if (isBanner) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adIcon.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    adIcon.setLayoutParams(params);

                    params = (RelativeLayout.LayoutParams) imageLook.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    imageLook.setLayoutParams(params);
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(int position, Object o) {
        if (o instanceof AdEntity) {
            bindData((AdEntity) o);
        }
    }

    @Override
    public void bindData(final AdEntity item) {
        // An absent item or an empty material list hides the whole card instead of showing stale
        // content.
        if (item == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        if (item.getMaterials() == null || item.getMaterials().size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }

        if (!needPlayIcon) {
            playView.setVisibility(View.INVISIBLE);
        }

        rootView.setVisibility(View.VISIBLE);
        adEntity = item;
        // Only the first material is ever bound.
        final AdEntity.Material material = item.getMaterials().get(0);

        desc.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());

        // An entity without an ad source is treated as style "4".
        final String style = item.getAdSource() == null ? "4" : item.getAdSource().getStyle();
        if (TextUtils.isEmpty(material.getImg())) {
            ViewGroup.LayoutParams params = still.getLayoutParams();
            // Collapsing the image to zero height removes its space when there is no image URL.
            params.height = 0;
            still.setLayoutParams(params);
        } else {
            ImageLoader.loadRound(still, material.getImg(), 20, new ImageLoader.Callback() {
                @Override
                public void ready(Drawable drawable, int originalW, int originalH) {
                    int mScreenWidth = FSScreen.getScreenWidth(still.getContext());
                    // Style "3" uses a fixed 1920:300 ratio, 6.4, so a 1080 px screen gives a
                    // height of 1080 / 6.4 = 168; other styles derive the ratio from the image's
                    // original size.
                    float scale = (style.equals("3")) ? 1920f / 300f : AdSizeUtils.getImageScale(originalW, originalH);
                    ViewGroup.LayoutParams params = still.getLayoutParams();
                    params.width = mScreenWidth;
                    params.height = (int) (mScreenWidth / scale);
                    still.setLayoutParams(params);
                    still.setImageDrawable(drawable);

                    // Reports the original width together with the height just computed for the
                    // screen width.
                    if (imgLoadCallBack != null) {
                        imgLoadCallBack.ready(originalW, params.height);
                    }
                }
            });
        }

        // Assumes getExtraData and getConf are non-null for every entity bound here.
        if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getCp_head())) {
            ImageLoader.loadCpRound(adIcon, adEntity.getExtraData().getConf().getCp_head());
        }

        still.setVisibility(View.VISIBLE);

        textLook.setText(AdUtils.getButtonText(adEntity));

        if (AdUtils.isDownloadAd(item)) {
            imgLook.setImageResource(R.drawable.yl_icon_ad_down);
        } else {
            imgLook.setImageDrawable(lookDrawable);
        }


        // If a download task already exists for this URL, the button is brought up to its current
        // progress and state, so a recycled card shows the right status.
        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            ITask task = YLDownloadManager.getInstance().findTaskByUrl(material.getDownloadUrl());
            if (task != null) {

                updateProgress(task.getDownload());
                updateState();
            }
        }

        // Clears any player content left over from the previous item bound to this holder.
        layoutPlayer.setVisibility(View.INVISIBLE);
        layoutPlayer.removeAllViews();

        // Both run on every bind, independently of the once-only show report below.
        reportShow();
        item.onExpose(itemView);

        boolean isNativeView = false;
        boolean handledByAdView = false;

        if (item.getAdView() != null) {

            // alli 20: Toutiao native ad, rendered into the third-party container
            if (item.getAdSource() != null) {
                if (item.getAdSource().getAlli() == 20) {
                    isNativeView = true;
                }
            }


            if (isNativeView) {
                rootView.setVisibility(View.GONE);
                layoutAd.setVisibility(View.VISIBLE);
                layoutAd.removeAllViews();
            } else {
                rootView.setVisibility(View.VISIBLE);
                layoutAd.setVisibility(View.GONE);
            }

            // A true result means the ad view now owns show reporting and click handling, so the
            // holder skips its own report and click listener.
            handledByAdView = item.getAdView().registerInteraction(isNativeView, item, layoutAd, itemView);

            // Scales the entity's size to full screen width; for example, 640x360 on a 1080 px
            // screen gives 1080 * 360 / 640 = 607.
            if (imgLoadCallBack != null && item.getWith() != 0 && item.getHeight() != 0) {
                imgLoadCallBack.ready(FSScreen.getScreenWidth(rootView.getContext()), (int) ((FSScreen.getScreenWidth(rootView.getContext()) * item.getHeight()) / item.getWith()));
            }


        } else {
            layoutAd.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);

        }

        if (!handledByAdView) {

            // The isAdShow flag keeps rebinding the same entity from reporting the show again.
            if (!item.isAdShow()) {
                item.setAdShow(true);
                String adsId = item.getAdSlotId();
                String adPos = item.getAdPos();
                int pos = item.getPosition();
                String reqId = item.getReqId();
                ReporterEngine.instance().reportAdShow(adsId, adPos, pos, reqId, YLAdEntity.ALLI_YL);
            }

            // Reports the click first, then hands navigation to Adjump.jumpOld with the bound
            // entity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String adsId = item.getAdSlotId();
                    String adPos = item.getAdPos();
                    int pos = item.getPosition();
                    String reqId = item.getReqId();
                    ReporterEngine.instance().reportAdClick(adsId, adPos, pos, reqId, YLAdEntity.ALLI_YL);
                    Adjump.jumpOld(itemView.getContext(), view, adEntity, itemView);
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 10 dip at density 2.75 is 27.5, plus 0.5, giving
     * 28.
     */
    public int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    public void updateProgress(Download download) {

        if (adEntity == null) return;

        if (adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) return;

        if (adEntity.getMaterials().get(0).getDownloadUrl() == null)
            return;

        // Updates for any other URL are ignored, so another download's progress never appears on
        // this card.
        if (!download.getRequestUrl().equals(adEntity.getMaterials().get(0).getDownloadUrl())) {
            return;
        }

        // At 100 the local file path is stored and the text is left for updateState to set; below
        // 100 the button shows the percentage, such as "已下载 42%".
        if (download.getProgress() == 100) {
            if (!TextUtils.isEmpty(download.getAbsolutePath())) {
                adEntity.getMaterials().get(0).setLocalDownloadUrl(download.getAbsolutePath());
            }
        } else {
            textLook.setText("已下载 " + download.getProgress() + "%");
        }
    }

    @Override
    public void updateState() {


        if (adEntity == null) return;

        if (adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) return;

        if (adEntity.getMaterials().get(0).getDownload() == null) return;

        ExtraData.Download download = adEntity.getMaterials().get(0).getDownload();

        // Checked in priority order: installed or active, then ready to install, then not begun. A
        // download that has begun but is not finished keeps the progress text set by
        // updateProgress.
        if (download.isInstall() || download.isActive()) {
            textLook.setText("立即打开");
        } else if (download.isReady_install()) {
            textLook.setText("立即安装");
        } else if (!download.isBegin()) {
            textLook.setText(AdUtils.getButtonText(adEntity));
        }
    }
}
