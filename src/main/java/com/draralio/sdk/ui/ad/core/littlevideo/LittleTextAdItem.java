/*
 * Loads one ad entity through MTAdRequestImpl and, when that fails, through a chain of third-party
 * sources. A successful own load copies the local entity's placement fields onto the returned
 * entity and builds an AdOriginalView with the caller's listener. A failed one calls getThirdAd,
 * which builds a view for the entity's current AdSource with an adapter listener. That adapter
 * moves to the next source on no-ad and forwards a success after filling fields. destroy raises a
 * flag checked in every callback and releases the view.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdKSView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

/**
 * Description：小视频原生广告 view
 */

class LittleTextAdItem extends AbsAd {
    private AbsAdView mAdView;
    private AdListener mAdListener;
    private WeakReference<Activity> mActivityRef;
    private boolean isCanceled;//检测当前广告请求是否已取消 , 由外部 destroy 时赋值
    private AdEntity mAdEntity;

    public void request(Activity context, ViewGroup container, AdEntity adEntity, AdListener adListener) {
        mAdEntity = adEntity;
        request(context, container, adListener);
    }

    @Override
    public void request(Activity context, ViewGroup container, AdListener adListener) {
        // Weak reference so a pending load does not hold the activity; it may be gone when a
        // result arrives.
        mActivityRef = new WeakReference<>(context);
        mAdListener = adListener;
        request();
    }

    @Override
    public void show(ViewGroup container, AdListener adListener) {

    }

    private void request() {
        // Cleared per request, so an item destroyed earlier can load again.
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (isCanceled) return;
                updateAdEntity(adEntity, mAdEntity);
                Activity context = mActivityRef.get();
                getAdView(context, adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                if (isCanceled) return;
                Activity context = mActivityRef.get();
                // Starts the fallback from whatever source the entity currently holds.
                getThirdAd(context, mAdEntity);
            }
        });
    }


    /**
     * 请求三方广告
     *
     * @param context
     * @param entity
     */
    private void getThirdAd(final Activity context, AdEntity entity) {
        AdSource source = entity.getAdSource();
        // A collected activity ends the chain here with no listener call.
        if (context == null) return;
        // With no source the failure goes out in both onNoAD forms and nothing is built.
        if (source == null) {
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet mt little ad: " + entity.getAdSlotId() + " fail");
                mAdListener.onNoAD(entity.getAdSlotId(), entity);
            }
            return;
        }

        // Adapter handed to the third-party view; it owns stepping to the next source and passes a
        // success on only after the local fields are copied.
        AdListener adListener = new AdListenerAdapter() {

            @Override
            public void onNoAD(String message) {
                if (isCanceled) return;
                AdSource nextSource = mAdEntity.getNextSource();
                // Stops when there is no next source or it is the current or the first source,
                // compared by reference, so neither of those two is retried.
                if (nextSource != null && nextSource != mAdEntity.getAdSource() && nextSource != mAdEntity.getFSource()) {
                    mAdEntity.setAdSource(nextSource);
                    Activity context = mActivityRef.get();
                    getThirdAd(context, mAdEntity);
                } else {
                    if (mAdListener != null) {
                        mAdListener.onNoAD(message + "");
                        mAdListener.onNoAD(mAdEntity.getAdSlotId(), mAdEntity);
                    }
                }
            }

            @Override
            public void onSuccess(AdEntity entity) {
                super.onSuccess(entity);
                // The adapter's own onSuccess runs before the cancel check, even for a cancelled
                // item.
                if (isCanceled) return;
                updateAdEntity(entity, mAdEntity);
                if (mAdListener != null) {
                    mAdListener.onSuccess(entity);
                }
            }
        };

        // Only this one value builds a view; any other value reports failure through both onNoAD
        // forms.
        switch (entity.getAdAlli()) {
            case 23:
                AdKSView ksView = new AdKSView(this);
                ksView.setType(0);
                mAdView = ksView;
                mAdView.create(context, null, entity, adListener);
                break;
            default:
                if (mAdListener != null) {
                    mAdListener.onNoAD("requestGet mt little ad: " + entity.getAdSlotId() + " fail");
                    mAdListener.onNoAD(entity.getAdSlotId(), entity);
                }
                break;
        }
    }


    /**
     * 处理广告实体类 , 把本地实体的部分信息回填到返回的实体
     *
     * @param loadedEntity
     * @param mAdEntity
     */
    private void updateAdEntity(AdEntity loadedEntity, AdEntity mAdEntity) {
        // Fills the loaded entity with the local idx, index, position, sources and slot name so it
        // replaces the local one in the list, and marks it successful.
        loadedEntity.setIdx(mAdEntity.getIdx());
        loadedEntity.setIndex(mAdEntity.getIndex());
        loadedEntity.setPosition(mAdEntity.getPosition());
        loadedEntity.setAdSource(mAdEntity.getAdSource());
        loadedEntity.setSources(mAdEntity.getSources());
        loadedEntity.setAdView(mAdView);
        loadedEntity.setAdPos(mAdEntity.getAdPos());
        loadedEntity.setSuccess(true);
        loadedEntity.setAdPos(mAdEntity.getAdPos());
    }

    private void getAdView(Activity context, AdEntity adEntity) {
        if (adEntity != null) {
            mAdView = new AdOriginalView(this);
            mAdView.create(context, null, adEntity, mAdListener);
        }
    }

    @Override
    public void destroy() {
        // Later results from either the own or the third-party load are dropped once this is set.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
