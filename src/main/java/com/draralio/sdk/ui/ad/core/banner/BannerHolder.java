/*
 * View holder for one banner page: it inflates the banner item layout and binds an entity's first
 * material to a title, a subtitle and a rounded image. Once the image loads, it sizes the image to
 * screen width and passes the resulting size to the inherited image-load callback, which
 * `BannerAdViewPagerView` uses to size its pager. For entities carrying an ad view, it chooses
 * between its own layout and a third-party container. Unless that ad view reports a registered
 * interaction, it records a show once per entity and installs its own click handler.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.download.ITask;
import com.draralio.sdk.common.download.YLDownloadManager;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.AdSizeUtils;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class BannerHolder extends AdViewHolder {
    public ImageView still;
    public TextView desc;
    public ViewGroup layoutPlayer;
    public ViewGroup layoutInfo;
    private ViewGroup layoutAd;
    private View rootView;
    private TextView textTitle;

    public BannerHolder(View itemView) {
        super(itemView);
        initView();
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup container){
        // Inflated with no parent; the container only supplies the context.
        View view = View.inflate(container.getContext(), R.layout.yl_item_ad_banner, null);
        return new BannerHolder(view);
    }

    /**
     * Called from the constructor, so every view field is set before any bind.
     */
    public void initView(){
        rootView = itemView.findViewById(R.id.layout_root);
        still = itemView.findViewById(R.id.still);
        layoutPlayer = itemView.findViewById(R.id.layout_player);
        layoutInfo = itemView.findViewById(R.id.layout_info);
        desc = itemView.findViewById(R.id.tv_ad_desc);
        layoutAd = itemView.findViewById(R.id.layout_third_ad);
        textTitle = itemView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public void onBindViewHolder(int position, Object item) {
        // Items that are not an `AdEntity` are ignored and leave the previous binding in place.
        if(item instanceof AdEntity){
            bindData((AdEntity) item);
        }
    }

    @Override
    public void bindData(final AdEntity item) {
        AdEntity.Material Material;
        // A null entity or an empty or null material list hides the whole root and leaves
        // `adEntity` unchanged.
        if(item == null || item.getMaterials() == null || item.getMaterials().size()==0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        adEntity = item;
        Material = item.getMaterials().get(0);
        desc.setText(TextUtils.isEmpty(Material.getTitle()) ? "" : Material.getTitle());
        textTitle.setText(TextUtils.isEmpty(Material.getSubTitle()) ? "" : Material.getSubTitle());
        if (!TextUtils.isEmpty(Material.getImg())) {
            ImageLoader.loadRound(still, Material.getImg(), FSScreen.dip2px(itemView.getContext(), 5),new ImageLoader.Callback() {
                @Override
                public void ready(Drawable drawable, int wRealImg, int hRealImg) {
                    // The image is stretched to screen width with height from
                    // `AdSizeUtils.getImageScale`, e.g. width 1080 and ratio 2.0 give height 540.
                    int wView = FSScreen.getScreenWidth(still.getContext());
                    float ratio = AdSizeUtils.getImageScale(wRealImg, hRealImg);
                    ViewGroup.LayoutParams layoutParams = still.getLayoutParams();
                    layoutParams.width = wView;
                    layoutParams.height = (int) (wView / ratio);
                    still.setLayoutParams(layoutParams);
                    still.setImageDrawable(drawable);
                    // Zeroing the entity width makes the pager's later `ready` skip its margin
                    // reset, and makes any later bind skip the ad-view ratio branch below.
                    item.setWith(0);
                    if(imgLoadCallBack != null){
                        // The reported height is the image height plus 45dp converted to pixels,
                        // so the pager is made taller than the image by that amount.
                        imgLoadCallBack.ready(layoutParams.width, layoutParams.height+FSScreen.dip2px(itemView.getContext(),45));
                    }
                }
            });
        } else {
            // Without an image URL the image view collapses to zero height but stays visible.
            ViewGroup.LayoutParams params = still.getLayoutParams();
            params.height = 0;
            still.setLayoutParams(params);
        }
        still.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(Material.getDownloadUrl())){
            // An existing download task for the material's URL restores its progress and state in
            // this holder.
            ITask task = YLDownloadManager.getInstance().findTaskByUrl(Material.getDownloadUrl());
            if(task != null){
                updateProgress(task.getDownload());
                updateState();
            }
        }

        // The player area is hidden and emptied on every bind.
        layoutPlayer.setVisibility(View.INVISIBLE);
        layoutPlayer.removeAllViews();
        reportShow();
        item.onExpose(itemView);

        //广告交互
        boolean hasThied = false;
        // Set to 1 only when an alli-22 entity supplies a load object that is added directly as a
        // view.
        int loadViewAdded = 0;
        if(item.getAdView() != null){
            boolean thirdAd = false;
            if(item.getAdSource() !=null){
                // Alli values 20, 22 and 23 count as third party: the own layout is hidden and the
                // third-party container is shown and emptied.
                thirdAd =  item.getAdSource().getAlli() == 20 || item.getAdSource().getAlli() == 23 || item.getAdSource().getAlli() == 22 ;
            }
            if(thirdAd){
                rootView.setVisibility(View.GONE);
                layoutAd.setVisibility(View.VISIBLE);
                layoutAd.removeAllViews();
            }else {
                rootView.setVisibility(View.VISIBLE);
                layoutAd.setVisibility(View.GONE);
            }
            // For alli 22 with a load object, that object is added instead of calling
            // `registerInteraction`. `hasThied` then stays false, so this holder does its own show
            // report and click handling.
            if(item.getLoad() != null && item.getAdSource() !=null && item.getAdSource().getAlli() == 22){
                layoutAd.addView((View) item.getLoad());
                loadViewAdded = 1;
            }else {
                hasThied = item.getAdView().registerInteraction(thirdAd, item, layoutAd,itemView);
            }
            // Needs non-zero width and height on the entity. A null getAdSource() uses the
            // entity's own ratio when loadViewAdded is 0.
            if(imgLoadCallBack != null && item.getWith() != 0 && item.getHeight() != 0){
                float rate = item.getHeight() * 1.0f/item.getWith();
                float rateResult;
                // Added load views and alli 23 use a fixed 345/400 height-to-width ratio, e.g. a
                // 1080 px screen gives (int)(1080*0.8625) = 931. Other entities use their own
                // height/width, e.g. 600/1200 on 1080 gives 540.
                if(loadViewAdded != 0 || (item.getAdSource() != null && item.getAdSource().getAlli() == 23)){
                    rateResult = 345f/ 400f;
                }else {
                    rateResult = rate;
                }
                imgLoadCallBack.ready(FSScreen.getScreenWidth(rootView.getContext()), (int) ((FSScreen.getScreenWidth(rootView.getContext())) * rateResult));
            }
        }else {
            // With no ad view, the own layout is shown, the third-party container is hidden and
            // `hasThied` stays false.
            layoutAd.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }
        // When `registerInteraction` returned true, the ad view handles shows and clicks, so
        // nothing is reported or bound here.
        if(!hasThied ){
            // The `isAdShow` flag limits the show report to once per entity across rebinds.
            if(!item.isAdShow()) {
                item.setAdShow(true);
                ReporterEngine.instance().reportAdShow(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), YLAdEntity.ALLI_YL);
            }
            //广告自身点击上报
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click is reported before the jump; `adEntity` is the same item stored
                    // at the start of this bind.
                    ReporterEngine.instance().reportAdClick(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), YLAdEntity.ALLI_YL);
                    Adjump.jumpOld(itemView.getContext(), v, adEntity, itemView);
                }
            });
        }
    }
}
