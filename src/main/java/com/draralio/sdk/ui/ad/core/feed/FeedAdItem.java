/*
 * Loads one feed ad, first asking MTAdRequestImpl for a direct ad and building an AdOriginalView
 * from any entity it returns. If that request fails, the item walks the request entity's chain of
 * ad sources, creating one view per source according to its alli code and moving to getNextSource
 * each time a view reports no fill. Callers should enter through the four-argument request,
 * because the private request and the fallback path both read mAdEntity. The isCanceled flag is
 * shared by every callback, so results that arrive after destroy are dropped, and mAdView always
 * holds the view most recently created.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdBaiduView;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdKSView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

class FeedAdItem extends AbsAd {

    /**
     * Held weakly so a pending request does not keep the Activity alive; callbacks read it at
     * delivery time and may pass on null.
     */
    private WeakReference<Activity> mActivityRef;
    private AdEntity mAdEntity;
    private AdListener mAdListener;

    /**
     * Set by destroy and cleared at the start of each request; every async callback checks it
     * before touching state or listeners.
     */
    private boolean isCanceled;
    private AbsAdView mAdView;

    /**
     * 请求广告
     */
    public void request(Activity activity, ViewGroup container, AdEntity adEntity, AdListener adListener) {
        // Must be stored before delegating, since the no-argument request passes mAdEntity to the
        // network call and the failure path reads its sources.
        mAdEntity = adEntity;
        request(activity, container, adListener);
    }

    @Override
    public void request(Activity activity, ViewGroup container, AdListener adListener) {
        mActivityRef = new WeakReference<>(activity);
        mAdListener = adListener;
        request();
    }

    @Override
    public void show(ViewGroup container, AdListener adListener) {

    }

    private void request() {
        // Reset here so a request issued after destroy can still deliver results.
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (isCanceled) return;
                // Copies request-side identity fields onto the returned entity before a view is
                // created for it; the caller's listener is then reached through
                // AdOriginalView.create rather than called here.
                updateAdEntity(adEntity, mAdEntity);
                Activity activity = mActivityRef.get();
                getDirectAdView(activity, adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                if (isCanceled) return;
                Activity activity = mActivityRef.get();
                // A failed direct request falls back to the request entity's current ad source.
                getThirdAd(activity, mAdEntity);
            }
        });
    }

    /**
     * Keeps request ids, position, sources and channel from the original request on the entity the
     * callers receive. A returned AdSource keeps its own fields but takes the request's style; a
     * missing one is replaced by the request's source.
     */
    private void updateAdEntity(AdEntity adEntity, AdEntity mAdEntity) {
        adEntity.setReqId(mAdEntity.getReqId());
        adEntity.setIdx(mAdEntity.getIdx());
        adEntity.setIndex(mAdEntity.getIndex());
        adEntity.setPosition(mAdEntity.getPosition());
        adEntity.setSources(mAdEntity.getSources());

        if (mAdEntity.getAdSource() != null) {
            if (adEntity.getAdSource() == null) {
                adEntity.setAdSource(mAdEntity.getAdSource());
            } else {
                adEntity.getAdSource().setStyle(mAdEntity.getAdSource().getStyle());
            }
        }
        // Attaches whichever view is current when this runs.
        adEntity.setAdView(mAdView);
        adEntity.setChannelID(mAdEntity.getChannelID());
        adEntity.setSuccess(true);
        adEntity.setAdPos(mAdEntity.getAdPos());
    }

    private void getDirectAdView(Activity activity, AdEntity adEntity) {
        if (adEntity != null) {
            mAdView = new AdOriginalView(this);
            mAdView.create(activity, null, adEntity, mAdListener);
        }
    }

    private void getThirdAd(Activity activity, final AdEntity adEntity) {
        AdSource mAdSource = adEntity.getAdSource();
        // With no source to try, clears the requesting flag and reports no ad, naming the slot id
        // in the message.
        if (mAdSource == null) {
            adEntity.setRequesting(false);
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet mt feed ad: " + adEntity.getAdSlotId() + " fail");
            }
            return;
        }

        AdListenerAdapter fallbackListener = new AdListenerAdapter() {
            @Override
            public void onNoAD(String error) {
                if (isCanceled) return;
                AdSource nextSource = mAdEntity.getNextSource();
                // Stops when the chain is exhausted or would return to the current or F source.
                // Example: sources A then B; A fails, B becomes the ad source and is tried; B
                // fails with no next source, so the error goes to mAdListener.
                if (nextSource == null || nextSource == mAdEntity.getAdSource() || nextSource == mAdEntity.getFSource()) {
                    mAdEntity.setRequesting(false);
                    if (mAdListener != null) {
                        mAdListener.onNoAD("" + error);
                    }
                } else {
                    mAdEntity.setAdSource(nextSource);
                    Activity activity = mActivityRef.get();
                    getThirdAd(activity, mAdEntity);
                }
            }

            @Override
            public void onSuccess(AdEntity adEntity) {
                super.onSuccess(adEntity);
                if (isCanceled) {
                    return;
                }

                updateAdEntity(adEntity, mAdEntity);

                if (mAdListener != null) {
                    mAdListener.onSuccess(adEntity);
                }
            }
        };

        // Picks the view class by alli; a value matching none of these branches creates no view
        // and fires no listener call.
        if (mAdSource.getAlli() == 1 || mAdSource.getAlli() == 22) {
            mAdView = new AdGDTView(this);
            mAdView.create(activity, null, adEntity, fallbackListener);
        } else if (mAdSource.getAlli() == 2) {
            mAdView = new AdBaiduView(this);
            mAdView.create(activity, null, adEntity, fallbackListener);
        } else if (mAdSource.getAlli() == 4) {
            try {
                // Probes for the SDK class before building the view; if it is absent, the failure
                // is fed to fallbackListener so the chain moves on to the next source.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoView adToutiaoView = new AdToutiaoView(this);
                adToutiaoView.setPortrait(false);
                mAdView = adToutiaoView;
                mAdView.create(activity, null, adEntity, fallbackListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                fallbackListener.onNoAD("hasNoAd");
            }
        } else if (mAdSource.getAlli() == 20) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoNativeView adToutiaoView = new AdToutiaoNativeView(this);
                adToutiaoView.setAdForm(1);
                mAdView = adToutiaoView;
                mAdView.create(activity, null, adEntity, fallbackListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                fallbackListener.onNoAD("hasNoAd");
            }
        } else if (mAdSource.getAlli() == 23) {
            mAdView = new AdKSView(this);
            mAdView.create(activity, null, adEntity, fallbackListener);
        }

    }

    @Override
    public void destroy() {
        // Flag is set before destroying the view so any callback still in flight is ignored.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
