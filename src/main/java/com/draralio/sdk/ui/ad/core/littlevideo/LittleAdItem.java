/*
 * Loads the real ad for one placeholder entity. It asks MTAdRequestImpl first; on success it
 * copies the placeholder's placement onto the result and builds an AdOriginalView. On failure it
 * falls back to a third-party SDK view chosen by the source's alli code. When a third-party ad
 * fails, it moves to the entity's next source until the chain runs out, then reports onNoAD twice.
 * destroy sets isCanceled, which every callback checks before acting.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdKSView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.lang.ref.WeakReference;

class LittleAdItem extends AbsAd {
    private AdEntity mAdEntity;
    private AbsAdView mAdView;
    private AdListener mAdListener;
    /**
     * Held weakly so a pending request does not keep the activity alive; callbacks may therefore
     * get null.
     */
    private WeakReference<Activity> mActivityRef;
    private boolean isCanceled;

    /**
     * The entity must be stored before the inherited request runs, because the request reads
     * mAdEntity.
     */
    public void request(Activity activity, ViewGroup root, AdEntity adEntity, AdListener adListener) {
        this.mAdEntity = adEntity;
        request(activity, root, adListener);
    }

    @Override
    public void request(Activity activity, ViewGroup root, AdListener adListener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mAdListener = adListener;
        request();
    }

    @Override
    public void show(ViewGroup root, AdListener listener) {

    }

    private void request() {
        // Cleared on each request so that an item destroyed earlier can be reused.
        isCanceled = false;
        MTAdRequestImpl requestImpl = new MTAdRequestImpl();
        requestImpl.requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity entity) {
                if (!isCanceled) {
                    updateAdEntity(entity, mAdEntity);
                    Activity activity = mActivityRef.get();
                    getAdView(activity, entity);
                }
            }

            @Override
            public void onFail(String code, String message) {
                if (isCanceled) {
                    return;
                }
                Activity activity = mActivityRef.get();
                getThirdAd(activity, mAdEntity);
            }
        });
    }

    /**
     * Copies position, idx, index, channel and ad position from the placeholder onto the loaded
     * entity and marks it successful. The video data goes the other way, back into the
     * placeholder's extra data. The entity gets mAdView as it stands at the time of the call.
     */
    private void updateAdEntity(AdEntity entity, AdEntity oldEntity) {
        entity.setIdx(oldEntity.getIdx());
        entity.setIndex(oldEntity.getIndex());
        entity.setPosition(oldEntity.getPosition());
        entity.setAdView(mAdView);
        entity.setAd_effect(oldEntity.getAd_effect());
        entity.setChannelID(oldEntity.getChannelID());
        entity.setSuccess(true);
        entity.setAdPos(oldEntity.getAdPos());
        oldEntity.getExtraData().setVideo(entity.getExtraData().getVideo());
    }

    private void getAdView(Activity activity, AdEntity entity) {
        if (null != entity) {
            mAdView = new AdOriginalView(this);
            mAdView.create(activity, null, entity, mAdListener);
        }
    }

    private void getThirdAd(Activity activity, AdEntity adEntity) {
        AdSource adSource = adEntity.getAdSource();
        // A collected activity ends the attempt without calling any listener.
        if (activity == null) {
            return;
        }
        // With no source, or with alli ALLI_YL, the item reports both onNoAD callbacks and stops.
        if (adSource != null && adSource.getAlli() != YLAdEntity.ALLI_YL) {
            AdListenerAdapter adListener = new AdListenerAdapter() {
                @Override
                public void onNoAD(String error) {
                    // The fallback chain ends when getNextSource returns null, the current source,
                    // or the source from getFSource; only then is the outer listener told. This
                    // keeps the item from cycling back to a source already tried.
                    if (isCanceled) return;
                    // 尝试下一个请求
                    AdSource nextSource = mAdEntity.getNextSource();
                    if (nextSource != null && nextSource != mAdEntity.getAdSource() && nextSource != mAdEntity.getFSource()) {
                        mAdEntity.setAdSource(nextSource);
                        Activity activity = mActivityRef.get();
                        getThirdAd(activity, mAdEntity);
                    } else {
                        if (mAdListener != null) {
                            mAdListener.onNoAD("" + error);
                            mAdListener.onNoAD(mAdEntity.getAdSlotId(), mAdEntity);
                        }
                    }
                }

                @Override
                public void onSuccess(AdEntity adEntity) {
                    // The adapter's onSuccess is empty; the result is merged into the placeholder
                    // before the outer listener sees it.
                    super.onSuccess(adEntity);
                    if (!isCanceled) {
                        updateAdEntity(adEntity, mAdEntity);
                        if (mAdListener != null) {
                            mAdListener.onSuccess(adEntity);
                        }
                    }
                }
            };
            // The alli code picks the SDK view: 21, 28 and 29 use GDT, 4, 27 and 20 use Toutiao
            // variants, and 23 and 26 use the KS view with different types. Any other code creates
            // no view and calls no listener.
            if (adSource.getAlli() == 21 || adSource.getAlli() == 28 || adSource.getAlli() == 29) {
                mAdView = new AdGDTView(this);
                mAdView.create(activity, null, adEntity, adListener);
            }
            if (adSource.getAlli() == 4) {
                try {
                    // Checks that the Toutiao SDK class is present; if it is not, the adapter's
                    // onNoAD runs, which moves on to the next source.
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    mAdView = new AdToutiaoView(this);
                    ((AdToutiaoView) mAdView).setPortrait(true);
                    mAdView.create(activity, null, adEntity, adListener);
                } catch (ClassNotFoundException e) {
                    Log.e("YLSdk:", "has no toutiao sdk");
                    adListener.onNoAD("hasNoAd");
                    return;
                }
            }
            if (adSource.getAlli() == 27) {
                try {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    mAdView = new AdToutiaoNativeView(this);
                    ((AdToutiaoNativeView) mAdView).setAdForm(1);
                    mAdView.create(activity, null, adEntity, adListener);
                } catch (ClassNotFoundException e) {
                    Log.e("YLSdk:", "has no toutiao sdk");
                    adListener.onNoAD("hasNoAd");
                    return;
                }
            }

            if (adSource.getAlli() == 20) {
                try {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    mAdView = new AdToutiaoNativeView(this);
                    ((AdToutiaoNativeView) mAdView).setAdForm(0, 360, 600);
                    mAdView.create(activity, null, adEntity, adListener);
                } catch (ClassNotFoundException e) {
                    Log.e("YLSdk:", "has no toutiao sdk");
                    adListener.onNoAD("hasNoAd");
                    return;
                }
            }

            if (adSource.getAlli() == 23) {
                mAdView = new AdKSView(this);
                ((AdKSView) mAdView).setType(1);
                mAdView.create(activity, null, adEntity, adListener);
            }
            if (adSource.getAlli() == 26) {
                mAdView = new AdKSView(this);
                ((AdKSView) mAdView).setType(0);
                mAdView.create(activity, null, adEntity, adListener);
            }
        } else {
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet mt little ad: " + adEntity.getAdSlotId() + " fail");
                mAdListener.onNoAD(adEntity.getAdSlotId(), adEntity);
            }
        }
    }

    @Override
    public void destroy() {
        // Pending request callbacks check this flag, so after destroy they do nothing.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
