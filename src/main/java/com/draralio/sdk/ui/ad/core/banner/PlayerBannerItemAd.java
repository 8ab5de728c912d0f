/*
 * Requests one banner ad for a player screen and renders it through an ad view. When the entity
 * has a slot id, it first asks the MT request service; a successful reply becomes a BannerAdView,
 * and a failure falls back to getThirdAd. Without a slot id, getThirdAd runs directly, but only if
 * the source has both an appid and a psid. getThirdAd chooses a third-party view by the source's
 * alli code and wraps the caller's listener so that each onNoAD tries the entity's next source.
 * Every path shares the fields that request(...) fills in. destroy() sets isCanceled, and MT
 * replies or third-party successes that arrive afterwards are then ignored.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdBaiduView;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdKSView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.draralio.sdk.uibase.util.UiUtil;

import java.lang.ref.WeakReference;

class PlayerBannerItemAd extends AbsAd {
    private AbsAdView mAdView;
    public AdEntity mAdEntity;
    /**
     * Held weakly, so get() can return null once the activity is collected, and that null is
     * passed on to view creation.
     */
    private WeakReference<Activity> mActivityRef;
    private ViewGroup mAdRootView;
    private AdListener mAdListener;
    /**
     * Cleared at the start of every request and set by destroy().
     */
    private boolean isCanceled;


    public PlayerBannerItemAd() {
    }

    /**
     * This is the full entry point, which stores the entity and the root container. The
     * three-argument override leaves mAdEntity and mAdRootView untouched, so called alone it
     * returns at once with no callback while mAdEntity is null.
     */
    public void request(Activity activity, AdEntity adEntity, ViewGroup view, AdListener mListener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mAdRootView = view;
        this.mAdListener = mListener;
        this.mAdEntity = adEntity;
        request();
    }


    @Override
    public void request(Activity activity, ViewGroup view, AdListener mListener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mAdListener = mListener;
        request();
    }

    @Override
    public void show(ViewGroup adViewRootView, AdListener mListener) {

    }


    private void request() {
        isCanceled = false;
        // Without a slot id the MT service cannot be asked. If appid and psid are also missing,
        // this returns without notifying the listener.
        if (mAdEntity == null || TextUtils.isEmpty(mAdEntity.getAdSlotId())) {
            if (mAdEntity != null && mAdEntity.getAdSource() != null && !TextUtils.isEmpty(mAdEntity.getAdSource().getAppid()) && !TextUtils.isEmpty(mAdEntity.getAdSource().getPsid())) {
                getThirdAd(mActivityRef.get(), mAdEntity);
            }
            return;
        }

        MTAdRequestImpl mtAdRequest = new MTAdRequestImpl();
        // The callbacks read the field mAdEntity rather than a captured copy, so a reply is merged
        // with whatever entity the field holds when it arrives.
        mtAdRequest.requestAd(this.mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity entity) {
                if (isCanceled) return;
                // The merge happens before the view is built, so the view receives an entity that
                // already carries the requested position, sources and channel.
                updateAdEntity(entity, mAdEntity);
                Activity activity = mActivityRef.get();
                getAdView(activity, entity);
            }

            @Override
            public void onFail(String code, String msg) {
                if (isCanceled) return;
                Activity activity = mActivityRef.get();
                // An MT failure is not reported directly; it tries the entity's current
                // third-party source, and getThirdAd reports onNoAD if there is none.
                getThirdAd(activity, mAdEntity);
            }
        });
    }

    /**
     * update ad entity
     */
    private void updateAdEntity(AdEntity adEntity, AdEntity mAdEntity) {
        adEntity.setIdx(mAdEntity.getIdx());
        adEntity.setIndex(mAdEntity.getIndex());
        adEntity.setPosition(mAdEntity.getPosition());
        adEntity.setSources(mAdEntity.getSources());
        // A returned entity with no source takes the requested source whole. One that has its own
        // source keeps it and only copies the requested style.
        if (mAdEntity.getAdSource() != null) {
            if (adEntity.getAdSource() == null) {
                adEntity.setAdSource(mAdEntity.getAdSource());
            } else {
                adEntity.getAdSource().setStyle(mAdEntity.getAdSource().getStyle());
            }
        }
        adEntity.setChannelID(mAdEntity.getChannelID());

        // On the MT path this runs before getAdView, so it stores the previous view or null. On
        // the third-party path it stores the view whose listener fired.
        adEntity.setAdView(mAdView);
        adEntity.setAdPos(mAdEntity.getAdPos());
    }

    private void getAdView(Activity activity, AdEntity adEntity) {
        if (adEntity == null) {
            return;
        }
        // The caller's listener goes straight to BannerAdView, so this path has no next-source
        // fallback.
        mAdView = new BannerAdView(this);
        mAdView.create(activity, mAdRootView, adEntity, mAdListener);
    }

    /**
     * 三方广告
     */
    private void getThirdAd(Activity activity, AdEntity adEntity) {
        // A null source ends the chain with onNoAD, naming the slot id.
        AdSource source = adEntity.getAdSource();
        if (source == null) {
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet mt feed ad: " + adEntity.getAdSlotId() + " fail");
            }
            return;
        }

        // Each onNoAD from a third-party view advances to the next source and calls getThirdAd
        // again. The chain stops when the next source is null, equals the current source, or
        // equals getFSource(), and the last message is then passed to the caller.
        AdListenerAdapter fallbackListener = new AdListenerAdapter() {
            @Override
            public void onNoAD(String msg) {
                AdSource adSource = mAdEntity.getNextSource();
                if (adSource != null && (adSource != mAdEntity.getAdSource()) && (adSource != mAdEntity.getFSource())) {
                    mAdEntity.setAdSource(adSource);
                    Activity activity = mActivityRef.get();
                    getThirdAd(activity, mAdEntity);
                } else {
                    if (PlayerBannerItemAd.this.mAdListener != null) {
                        PlayerBannerItemAd.this.mAdListener.onNoAD("" + msg);
                    }
                }
            }

            @Override
            public void onSuccess(AdEntity adEntity) {
                super.onSuccess(adEntity);
                // isCanceled is checked after the adapter's own onSuccess has run, so the merge
                // and the caller notification are skipped once destroyed.
                if (isCanceled) return;
                updateAdEntity(adEntity, mAdEntity);
                if (PlayerBannerItemAd.this.mAdListener != null) {
                    PlayerBannerItemAd.this.mAdListener.onSuccess(adEntity);
                }
            }
        };

        // Codes 1 and 22 use GDT, 2 uses Baidu, 4 and 20 use Toutiao views, and 23 uses KS. Any
        // other code creates no view and fires no callback.
        if (source.getAlli() == 1 || source.getAlli() == 22) {
            mAdView = new AdGDTView(this);
            mAdView.create(activity, null, adEntity, fallbackListener);
        } else if (source.getAlli() == 2) {
            mAdView = new AdBaiduView(this);
            mAdView.create(activity, null, adEntity, fallbackListener);
        } else if (source.getAlli() == 4) {
            try {
                // The Toutiao SDK is probed by reflection. If the class is absent, onNoAD is sent
                // to the fallback, which moves on to the next source.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoView adToutiaoView = new AdToutiaoView(this);
                adToutiaoView.setPortrait(false);
                adEntity.setAdShow(false);
                mAdView = adToutiaoView;
                mAdView.create(activity, null, adEntity, fallbackListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                fallbackListener.onNoAD("hasNoAd");
            }
        } else if (source.getAlli() == 20) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoNativeView adToutiaoView = new AdToutiaoNativeView(this);
                // The width is the screen width converted from px to dp, and the height is 300.
                adToutiaoView.setAdForm(1, UiUtil.px2dip(activity, FSScreen.getScreenWidth(activity)), 300);
                mAdView = adToutiaoView;
                adEntity.setAdShow(false);
                mAdView.create(activity, null, adEntity, fallbackListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                fallbackListener.onNoAD("hasNoAd");
            }
        } else if (source.getAlli() == 23) {
            // 快手广告
            mAdView = new AdKSView(this);
            mAdView.create(activity, null, adEntity, fallbackListener);
        }
    }


    @Override
    public void destroy() {
        // The flag is set before the view is destroyed. Only the view currently held in mAdView is
        // destroyed.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
