/*
 * Loads one native ad from the TTAdSdk library for the ad entity held by the base class, and fills
 * that entity with display material. request() initializes the SDK through TouTiaoUtil and builds
 * an AdSlot sized by the orientation flag. It then loads a draw-feed ad in portrait mode or a feed
 * ad otherwise, stores the chosen ad on the entity and tells the listener of success or no ad.
 * registerInteraction() only works after a load has stored a TTFeedAd. It binds click and show
 * reporting to the container and, in portrait mode, can insert the ad's own video view and forward
 * its video events to a configured callback.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.configs.AdVideoCallback;
import com.draralio.sdk.ui.configs.LittleVideoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdToutiaoView extends AbsAdView {
    /**
     * Chooses the loader in request() and gates the video view in registerInteraction. It defaults
     * to true, yet width and height start at 640x360 until setPortrait is called.
     */
    private boolean mIsPortrait = true;

    public AdToutiaoView(AbsAd ad) {
        super(ad);
    }

    /**
     * Keeps the requested image size in step with orientation: true gives 360x640 and false gives
     * 640x360. It must run before request() to affect the AdSlot.
     */
    public void setPortrait(boolean isPortrait){
        this.mIsPortrait = isPortrait;
        if(isPortrait){
            width = 360;
            height = 640;
        }else {
            width = 640;
            height = 360;
        }
    }

    /**
     * Passed to setImageAcceptedSize when the slot is built; only setPortrait changes these
     * values.
     */
    int width = 640;
    int height = 360;

    @Override
    protected void request() {
        // Without an entity or ad source there is no slot id or app id, so the method returns and
        // the listener gets no callback at all.
        if (mAdEntity == null || mAdEntity.getAdSource() == null) return;
        String psid = mAdEntity.getAdSource().getPsid();
        // Does nothing after the first successful init and skips an empty app id, so within a
        // process the first non-empty app id is the one used.
        TouTiaoUtil.init(mAdEntity.getAdSource().getAppid(), mActivity);

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(mActivity.getApplication());
        // Asks for a single ad and sends the fixed "media_extra" string as pass-through data.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(psid)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setMediaExtra("media_extra") //用户透传的信息，可不传
                .build();
        if(mIsPortrait){
            requestPortraitAd(ttAdNative, adSlot);
        }else{
            requestFeedAd(ttAdNative, adSlot);
        }
    }

    /***
     * 请求竖屏广告
     * @param ttAdNative
     * @param adSlot
     */
    private void requestPortraitAd(TTAdNative ttAdNative, AdSlot adSlot){
        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if(mAdListener != null) mAdListener.onNoAD("requestGet toutiao ad cause error: code:"+code+" msg:"+message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // The list size is handled generally even though one ad was requested. A random
                // index in [0, size) picks the ad; for example, size 3 gives nextInt(3), which is
                // 0, 1 or 2.
                if(null != list && list.size()>0) {
                    int size = list.size();
                    Random random = new Random();
                    TTDrawFeedAd ttDrawFeedAd = list.get(random.nextInt(size));
                    // Ties any download prompt to the current activity before the ad is handed out
                    // through the entity.
                    ttDrawFeedAd.setActivityForDownloadApp(mActivity);
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // The entity is filled before onSuccess, so the listener receives it with the
                    // ad and its material already set.
                    updateEntity(ttDrawFeedAd);
                    if(mAdListener != null) mAdListener.onSuccess(mAdEntity);
                }else{
                    if(mAdListener != null) mAdListener.onNoAD("requestGet toutiao draw cause error,size = 0");
                }
            }
        });
    }

    /***
     * 请求横屏广告
     * @param ttAdNative
     * @param adSlot
     */
    private void requestFeedAd(TTAdNative ttAdNative, AdSlot adSlot){
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Unlike the draw-feed path, only the message goes into the reason text, without
                // the error code.
                if(mAdListener != null) mAdListener.onNoAD("requestGet toutiao ad cause error: "+message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if(null != list && list.size()>0) {
                    int size = list.size();
                    Random random = new Random();
                    TTFeedAd ttFeedAd = list.get(random.nextInt(size));
                    ttFeedAd.setActivityForDownloadApp(mActivity);
                    updateEntity(ttFeedAd);
                    if(mAdListener != null) mAdListener.onSuccess(mAdEntity);
                }else{
                    if(mAdListener != null) mAdListener.onNoAD("requestGet toutiao feed cause error,size = 0");
                }
            }
        });
    }

    /**
     * Replaces the entity's loaded ad and its material list with one Material. The ad's
     * description becomes the title, and an empty description leaves the title unset. The ad's
     * title becomes the subtitle, and only the first image URL is kept.
     */
    private void updateEntity(TTNativeAd tfAd) {
        mAdEntity.setLoad(tfAd);
        AdEntity.Material ttMaterial = new AdEntity.Material();
        List<TTImage> images = tfAd.getImageList();
        if(null != images && images.size()>0) {
            ttMaterial.setImg(images.get(0).getImageUrl());
        }
        String title = tfAd.getDescription();
        if(!TextUtils.isEmpty(title)) ttMaterial.setTitle(title);
        String sub = tfAd.getTitle();
        ttMaterial.setSubTitle(sub);
        String icon = tfAd.getIcon().getImageUrl();
        ttMaterial.setIcon(icon);

        List<AdEntity.Material> materialList = new ArrayList<>();
        materialList.add(ttMaterial);
        mAdEntity.setMaterials(materialList);
    }

    @Override
    public void show(ViewGroup adContainer, AdListener adListener) {

    }

    @Override
    public boolean registerInteraction(boolean canPlay, AdEntity adEntity, ViewGroup adContainer, View adInfoView) {
        // A load that is not a TTFeedAd, including null, makes the method return false before
        // anything is bound or reported.
        TTFeedAd ttAd = null;
        if (adEntity.getLoad() instanceof TTFeedAd) {
            ttAd = (TTFeedAd) adEntity.getLoad();
        }
        if (ttAd == null) return false;
        // The same adInfoView is registered both as a click view and as a creative view, so taps
        // on it go to the library's click handling.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adInfoView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adInfoView);

        View adView = ttAd.getAdView();
        // The container's contents are replaced only when playback is allowed, the mode is
        // portrait and the view has no parent yet. ViewGroup.addView rejects a child that already
        // has a parent.
        if(canPlay && mIsPortrait && adView != null && adView.getParent() == null){
            adContainer.removeAllViews();
            adContainer.addView(adView);
            registerVideoListener(ttAd);
        }

        // Reports the show when the ad is bound and sets the flag, so the onAdShow callback below
        // does not report the same entity again.
        if(!mAdEntity.isAdShow()){
            FSLogcat.e("AdReport"," show 穿山甲原生"+mAdEntity.getAdSlotId());
            ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 4);
            mAdEntity.setAdShow(true);
        }
        // Both click callbacks send the same report, so a click on a normal view and a click on a
        // creative view count alike.
        ttAd.registerViewForInteraction(adContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                FSLogcat.e("AdReport","click 流穿山甲原生视频广告 落地页"+mAdEntity.getAdSlotId());
                ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 4);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                FSLogcat.e("AdReport","click 穿山甲原生视频"+mAdEntity.getAdSlotId());
                ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 4);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if(!mAdEntity.isAdShow()){
                    FSLogcat.e("AdReport"," show 穿山甲原生"+mAdEntity.getAdSlotId());
                    ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 4);
                    mAdEntity.setAdShow(true);
                }
            }
        });

        return true;
    }

    /**
     * The callback is read once, when the listener is registered. If it is null, every video event
     * is ignored. Errors pass only errorCode, and progress updates are dropped.
     */
    private void registerVideoListener(TTFeedAd ttAd){
        AdVideoCallback callback = LittleVideoConfig.getInstance().getAdVideoCallback();
        ttAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if(callback != null) callback.onVideoLoad(mAdEntity);
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if(callback != null) callback.onVideoError(errorCode, mAdEntity);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                if(callback != null) callback.onVideoAdStartPlay(mAdEntity);
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                if(callback != null) callback.onVideoAdPaused(mAdEntity);
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                if(callback != null) callback.onVideoAdContinuePlay(mAdEntity);
            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                if(callback != null) callback.onVideoAdComplete(mAdEntity);
            }
        });
    }

    @Override
    protected void pause() {

    }

    @Override
    public void destroy() {

    }
}
