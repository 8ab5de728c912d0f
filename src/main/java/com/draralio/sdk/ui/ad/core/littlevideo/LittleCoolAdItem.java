/*
 * Loads one ad entity through MTAdRequestImpl and turns a loaded result into an AdOriginalView.
 * The four-argument request stores the entity; the three-argument form keeps a weak activity
 * reference and the listener, then the private request starts the load. On success the local
 * entity's placement fields are copied onto the returned entity before the view is built; on
 * failure onNoAD gets the message. destroy sets a flag that makes a later success be ignored and
 * releases any view.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

/**
 * Description：小视频 Cool 广告 view
 */

class LittleCoolAdItem extends AbsAd {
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
        // Weak reference so a pending load does not keep the activity alive; get() may return null
        // by the time a result arrives.
        mActivityRef = new WeakReference<>(context);
        mAdListener = adListener;
        request();
    }

    @Override
    public void show(ViewGroup container, AdListener adListener) {

    }

    private void request() {
        // Reset on each request so an item destroyed earlier can load again.
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (isCanceled) return;
                updateAdEntity(adEntity , mAdEntity);
                Activity context = mActivityRef.get();
                getAdView(context , adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                if ( mAdListener != null ) {
                    mAdListener.onNoAD(msg);
                }
            }
        });
    }


    /**
     * 处理广告实体类 , 把本地实体的部分信息回填到返回的实体
     * @param loadedEntity
     * @param mAdEntity
     */
    private void updateAdEntity(AdEntity loadedEntity , AdEntity mAdEntity){
        // Copies idx, index, position, sources and slot name from the local entity so the loaded
        // one takes over its place in the list, and marks it successful.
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
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
