/*
 * Loads one Toutiao express ad for the entity held in mAdEntity and tells mAdListener whether it
 * rendered. request() checks that the SDK is present and a psid exists, then builds an AdSlot from
 * the width and height that setAdForm left in the fields. It sends the slot to the draw, feed or
 * banner loader chosen by adForm. Each loader stores the picked ad in mAdEntity through
 * updateEntity, attaches a render listener and calls render. registerInteraction later reads that
 * stored ad back from an AdEntity, can mount its view with video and dislike handling, and reports
 * clicks and the first show. Call setAdForm before request(), because the slot reads the size
 * fields only at request time.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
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

/**
 * Loads Toutiao express ads in draw, feed or banner form, chosen by adForm, and reports the
 * result to mAdListener.
 */
public class AdToutiaoNativeView extends AbsAdView {
    /**
     * These defaults match the non-zero branch of setAdForm, so before any setAdForm call
     * adForm is 0 (draw) but the size is 640x360, not 360x600.
     */
    int width = 640;
    int height = 360;
    private int adForm = 0;
    public AdToutiaoNativeView(AbsAd ad) {
        super(ad);
    }

    /**
     * Only 0 selects the portrait size 360x600; 1, 2 and any other value all select 640x360, so
     * setAdForm(7) stores 640x360 and request() then loads nothing.
     */
    public void setAdForm(int adForm){
        this.adForm = adForm;
        if(adForm ==0) {
            width = 360;
            height = 600;
        } else {
            width = 640;
            height = 360;
        }
    }

    /**
     * The given size is stored unchanged for every adForm value; only the ad form depends on
     * adForm.
     */
    public void setAdForm(int adForm, int width, int height) {
        this.adForm = adForm;
        // For form 0 the height given here becomes the express height. For other forms request()
        // replaces it with 0 for the express size but still uses it as the image height, so (1,
        // 640, 360) yields express 640x0 and image 640x360.
        if (adForm == 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Does nothing; the express view is only placed into a container by registerInteraction.
     */
    @Override
    public void show(final ViewGroup viewGroup, final AdListener listener) {
    }

    @Override
    protected void request() {
        // Returns before any request when the Toutiao SDK class cannot be loaded, reporting no-ad.
        // mAdListener gets no callback on the missing-psid path.
        try {
            // Probes for the SDK class by name so that an app built without the Toutiao library
            // takes the no-ad path before any SDK call below runs.
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YLSdk_TOTIAO:","has no toutiao sdk");
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet toutiao ad cause error: has no toutiao sdk");
            }
            return;
        }

        // A missing ad source, or a null or empty psid, stops here before any SDK initialisation
        // or load.
        if (mAdEntity.getAdSource() == null || TextUtils.isEmpty(mAdEntity.getAdSource().getPsid())) {
            FSLogcat.e("YLSdk_TOTIAO:","has no toutiao id");
            return;
        }

        String psid = mAdEntity.getAdSource().getPsid();
        // Initialisation with the source's appid runs before getAdManager(), so the ad manager is
        // obtained only after this setup.
        TouTiaoUtil.init(mAdEntity.getAdSource().getAppid(), mActivity);
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(mActivity);
        // The local copy shadows the field, so zeroing it for non-draw forms leaves this.height
        // intact for setImageAcceptedSize below.
        int height = this.height;
        // only the draw (portrait) ad gets a fixed express height; others adapt
        if(adForm != 0){
            height = 0;
        }
        // The slot asks for one ad. When the list holds one element, nextInt(1) in the loaders
        // always returns index 0.
        AdSlot slot = new AdSlot.Builder().setCodeId(psid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(width, this.height)
                .build();

        // Any adForm other than 0, 1 or 2 sends no request and leaves mAdListener without a
        // callback.
        if(adForm == 0) {
            requestPortraitAd(ttan, slot);
        } else if(adForm==1) {
            requestFeedAd(ttan, slot);
        } else if(adForm==2) {
            requestBannerAd(ttan, slot);
        }
    }

    /**
     * Draw form. Load errors and render failures both reach onNoAD with the numeric code in the
     * message, while the feed and banner load errors pass only the text.
     */
    private void requestPortraitAd(TTAdNative ttan, AdSlot slot) {
        ttan.loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int resultCode, String message) {
                if (mAdListener != null) {
                    FSLogcat.e("YLSdk_TOTIAO:","requestGet error, code:" + resultCode + "  msg:" + message);
                    mAdListener.onNoAD("requestGet toutiao ad cause error: code:" + resultCode + " msg:" + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() <= 0) {
                    if (mAdListener != null) {
                        FSLogcat.e("YLSdk_TOTIAO:","toutiao has no ad");
                        mAdListener.onNoAD("requestGet toutiao draw cause error,size = 0");
                    }
                    return;
                }
                int size = ads.size();
                // nextInt(size) returns 0..size-1, so any non-empty list yields a valid index.
                TTNativeExpressAd ad = ads.get(new Random().nextInt(size));
                // Only the draw form allows its video playback to be interrupted; feed and banner
                // leave this setting untouched.
                ad.setCanInterruptVideoPlay(true);
                // The static type TTNativeExpressAd selects the express overload, which stores the
                // ad and one empty Material.
                updateEntity(ad);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    // In the draw form a render failure is reported as no-ad. Feed and banner
                    // do the same.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        FSLogcat.e("YLSdk_TOTIAO:","requestGet error, code:" + code + "  msg:" + msg);
                        if (mAdListener != null) {
                            mAdListener.onNoAD("requestGet toutiao ad cause error: code:" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (mAdListener != null) {
                            // The rendered size overwrites the entity's size just before
                            // onSuccess. With no listener set, neither the size is stored nor
                            // success reported.
                            mAdEntity.setWith(width);
                            mAdEntity.setHeight(height);
                            mAdListener.onSuccess(mAdEntity);
                        }
                        FSLogcat.e("YLSdk_TOTIAO:","render success");
                    }
                });
                FSLogcat.e("YLSdk_TOTIAO:","requestGet success");
                // render() is called only after the interaction listener is attached, so its
                // success or failure callback has a receiver.
                ad.render();
            }
        });
    }

    /**
     * Feed form. It mirrors the draw path but skips the video-interrupt setting and reports load
     * errors by message only.
     */
    private void requestFeedAd(TTAdNative ttan, AdSlot slot){
        ttan.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int resultCode, String message) {
                if (mAdListener != null) {
                    FSLogcat.e("YLSdk_TOTIAO:","requestGet error, code:" + resultCode + "  msg:" + message);
                    mAdListener.onNoAD("requestGet toutiao ad cause error: " + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() <= 0) {
                    if (mAdListener != null) {
                        FSLogcat.e("YLSdk_TOTIAO:","totiao has no ad");
                        mAdListener.onNoAD("requestGet toutiao feed cause error,size = 0");
                    }
                    return;
                }
                int size = ads.size();
                TTNativeExpressAd ad = ads.get(new Random().nextInt(size));
                // The stored ad is what registerInteraction later reads back through getLoad().
                updateEntity(ad);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        FSLogcat.e("YLSdk_TOTIAO:","requestGet error, code:" + code + "  msg:" + msg);
                        if (mAdListener != null) {
                            mAdListener.onNoAD("requestGet toutiao ad cause error: code:" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (mAdListener != null) {
                            mAdEntity.setWith(width);
                            mAdEntity.setHeight(height);
                            mAdListener.onSuccess(mAdEntity);
                        }
                        FSLogcat.e("YLSdk_TOTIAO:","render success");
                    }
                });
                FSLogcat.e("YLSdk_TOTIAO:","requestGet success");
                ad.render();
            }
        });
    }

    /**
     * Banner form, loaded through loadBannerExpressAd with the same slot. Its empty-list message
     * reuses the feed text.
     */
    private void requestBannerAd(TTAdNative ttan, AdSlot slot) {
        ttan.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int resultCode, String message) {
                if (mAdListener != null) {
                    FSLogcat.e("YLSdk_TOTIAO:","requestGet error, code:" + resultCode + "  msg:" + message);
                    mAdListener.onNoAD("requestGet toutiao ad cause error: " + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() <= 0) {
                    if (mAdListener != null) {
                        FSLogcat.e("YLSdk_TOTIAO:","totiao has no ad");
                        mAdListener.onNoAD("requestGet toutiao feed cause error,size = 0");
                    }
                    return;
                }
                int size = ads.size();
                TTNativeExpressAd ad = ads.get(new Random().nextInt(size));
                // Sets the slide interval to 6*1000 = 6000 before the ad is stored and rendered.
                ad.setSlideIntervalTime(6*1000);
                updateEntity(ad);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        FSLogcat.e("YLSdk_TOTIAO:","requestGet error, code:" + code + "  msg:" + msg);
                        if (mAdListener != null) {
                            mAdListener.onNoAD("requestGet toutiao ad cause error: code:" + code + " msg:" + msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (mAdListener != null) {
                            mAdEntity.setWith(width);
                            mAdEntity.setHeight(height);
                            mAdListener.onSuccess(mAdEntity);
                        }
                        FSLogcat.e("YLSdk_TOTIAO:", "render success");
                    }
                });
                FSLogcat.e("YLSdk_TOTIAO:", "requestGet success");
                ad.render();
            }
        });
    }

    /**
     * Builds a single Material from a plain native ad. The first image URL is used only when the
     * list is non-empty, and the description becomes the title only when it is non-empty. The SDK
     * title becomes the subtitle and the icon URL is always read.
     */
    private void updateEntity(TTNativeAd ad) {
        mAdEntity.setLoad(ad);
        AdEntity.Material material = new AdEntity.Material();
        List<TTImage> images = ad.getImageList();
        if (images != null && images.size() > 0) {
            material.setImg(images.get(0).getImageUrl());
        }
        if (!TextUtils.isEmpty(ad.getDescription())) {
            material.setTitle(ad.getDescription());
        }
        material.setSubTitle(ad.getTitle());
        material.setIcon(ad.getIcon().getImageUrl());
        List<AdEntity.Material> list = new ArrayList<>();
        list.add(material);
        mAdEntity.setMaterials(list);
    }

    /**
     * Express ads carry no material fields here, so getMaterials() returns a one-element list
     * whose Material has nothing set.
     */
    private void updateEntity(TTNativeExpressAd ad) {
        mAdEntity.setLoad(ad);
        AdEntity.Material material = new AdEntity.Material();
        List<AdEntity.Material> list = new ArrayList<>();
        list.add(material);
        mAdEntity.setMaterials(list);
    }

    @Override
    public boolean registerInteraction(final boolean ifPlayVideo, AdEntity adEntity, final ViewGroup viewGroup, View view) {
        // Any load that is not a TTNativeExpressAd, including null, returns false and registers
        // nothing.
        TTNativeExpressAd ttNativeAd = adEntity.getLoad() instanceof TTNativeExpressAd ? (TTNativeExpressAd) adEntity.getLoad() : null;
        if (ttNativeAd != null) {
            List<View> views = new ArrayList<>();
            views.add(view);
            List<View> nonViews = new ArrayList<>();
            nonViews.add(view);

            View expressView = ttNativeAd.getExpressAdView();
            // The view is mounted only when video play is requested and the SDK supplies one;
            // otherwise only the reporting listener below is attached.
            if (ifPlayVideo && expressView != null) {
                final View finalExpressView = expressView;
                // An Android View can have only one parent, and addView throws
                // IllegalStateException for a view that still has one. Clearing the old parent's
                // children detaches it first.
                ViewParent viewParent = expressView.getParent();
                if(viewParent!=null) {
                    ((ViewGroup)viewParent).removeAllViewsInLayout();
                }
                // Emptying the container leaves the express view as its only child.
                viewGroup.removeAllViews();
                viewGroup.addView(expressView);
                // Video events are forwarded only on this mounted path.
                registerVideoListener(ttNativeAd);
                ttNativeAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // On a dislike choice the view leaves whatever parent holds it at that
                        // moment, which may differ from viewGroup if it was moved since.
                        ViewParent parentView = finalExpressView.getParent();
                        if (parentView != null && parentView instanceof ViewGroup) {
                            ((ViewGroup) parentView).removeView(finalExpressView);
                        }
                        if (parentView != null) {
                            ViewParent parent = parentView.getParent();
                            if (parent != null) {
                                // Three levels up: expressView sits in its parent, that parent
                                // sits in parent, and parent sits in pagerCandidate. Only when
                                // that third level is a ViewPager is its height set to 0 to
                                // collapse it.
                                ViewParent pagerCandidate = parent.getParent();
                                if(pagerCandidate instanceof ViewPager){
                                    ViewGroup.LayoutParams layoutParams = ((ViewPager) pagerCandidate).getLayoutParams();
                                    if(layoutParams!=null) {
                                        layoutParams.height = 0;
                                        ((ViewPager) pagerCandidate).setLayoutParams(layoutParams);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }
                });
            }
            // Sets another interaction listener on the same ad; unlike the load-time one it
            // reports to ReporterEngine, passing 4 as the last argument for both click and show.
            ttNativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    FSLogcat.e("AdReport", "click 流穿山甲模版" + mAdEntity.getAdSlotId());
                    // Clicks are reported on every callback, with no once-only flag as show has.
                    ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(),
                            mAdEntity.getPosition(), mAdEntity.getReqId(), 4);
                }

                @Override
                public void onAdShow(View view, int type) {
                    // report the show only once per ad entity
                    if(!mAdEntity.isAdShow()) {
                        FSLogcat.e("AdReport", " show 流穿山甲模版" + mAdEntity.getAdSlotId());
                        ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(),
                                mAdEntity.getPosition(), mAdEntity.getReqId(), 4);
                        // The flag is set after reporting, so repeated onAdShow calls for this
                        // entity are skipped.
                        mAdEntity.setAdShow(true);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });
            // true tells the caller that the express ad was found and its listeners were set.
            return true;
        } else {
            return false;
        }
    }

    private void registerVideoListener(TTNativeExpressAd ttNativeExpressAd) {
        // The callback is read once, when the listener is registered, so a callback set in
        // LittleVideoConfig later is not seen by this ad. A null callback drops every event.
        final AdVideoCallback callback = LittleVideoConfig.getInstance().getAdVideoCallback();
        ttNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                if(callback!=null){
                    callback.onVideoLoad(mAdEntity);
                }
            }

            @Override
                    public void onVideoError(int primaryCode, int secondaryCode) {
                if(callback!=null) {
                    // Only primaryCode is forwarded; secondaryCode is dropped.
                    callback.onVideoError(primaryCode, mAdEntity);
                }
            }

            @Override
            public void onVideoAdStartPlay() {
                if(callback!=null){
                    callback.onVideoAdStartPlay(mAdEntity);
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdPaused() {
                if(callback!=null){
                    callback.onVideoAdPaused(mAdEntity);
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if(callback!=null){
                    callback.onVideoAdContinuePlay(mAdEntity);
                }
            }

            @Override
            public void onVideoAdComplete() {
                if(callback!=null){
                    callback.onVideoAdComplete(mAdEntity);
                }
            }

            @Override
            public void onClickRetry() {
            }
        });
    }

    /**
     * pause() and destroy() do nothing here; no SDK resource is released by this class.
     */
    @Override
    protected void pause() {

    }

    @Override
    public void destroy() {

    }
}
