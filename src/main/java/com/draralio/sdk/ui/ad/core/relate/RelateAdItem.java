/*
 * Loads one related ad for one configured AdEntity, first through MTAdRequestImpl and, if that
 * fails, through the AdSource attached to the entity. Each success copies placement fields from
 * the configured entity onto the returned one through updateAdEntity. An AbsAdView is built to
 * render the ad and kept in mAdView. destroy sets isCanceled, which makes later success callbacks
 * drop their result, and it destroys the current view. The activity is held weakly, so view
 * creation may get a null activity if it was collected meanwhile.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdBaiduView;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

class RelateAdItem extends AbsAd {

    private AdEntity mAdEntity;
    private AbsAdView mAdView;
    /**
     * get() returns null once the activity has been collected, and that null is passed straight on
     * to view creation.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Cleared at the start of each request and set by destroy; the callbacks check it.
     */
    private boolean isCanceled;
    private AdListener mAdListener;// 回调监听

    public void request(Activity activity, ViewGroup container, AdEntity adEntity, AdListener listener) {
        // The entity must be stored before delegating, because the no-argument request reads
        // mAdEntity.
        this.mAdEntity = adEntity;
        request(activity, container, listener);
    }

    @Override
    public void request(Activity activity, ViewGroup container, AdListener listener) {
        mActivityRef = new WeakReference<>(activity);
        this.mAdListener = listener;
        request();
    }

    private void request() {
        // Clearing the flag lets an item be requested again after destroy and deliver results.
        isCanceled = false;

        // 请求ad
        MTAdRequestImpl mMTAdRequest = new MTAdRequestImpl();
        mMTAdRequest.requestAd(mAdEntity, new AdRequestListener() {

            @Override
            public void onFail(String code, String errorMsg) {
                if (isCanceled) {
                    return;
                }
                // activity may be null here if the page was collected while the request was
                // pending.
                final Activity activity = mActivityRef.get();
                // Failures that arrive after destroy() are dropped, and no fallback is requested.
                getThirdAd(activity, mAdEntity);// 失败时改用第三方广告
            }

            @Override
            public void onSuccess(AdEntity adEntityReq) {
                if (!isCanceled) {
                    // 替换所有参数
                    updateAdEntity(adEntityReq, mAdEntity);
                    final Activity activity = mActivityRef.get();
                    getAdView(activity, adEntityReq);
                }
            }
        });
    }

    /**
     * 每条条目都要请求三方广告
     * @param activity
     * @param adEntity
     */
    private void getThirdAd(Activity activity, AdEntity adEntity) {
        // Clearing requesting lets RelateAd.requestAd try this entity again; the listener gets the
        // slot id in its message.
        AdSource adSource = adEntity.getAdSource();
        if (adSource == null) {// 没有第三方广告源
            adEntity.setRequesting(false);
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet mt relate ad: " + adEntity.getAdSlotId() + " fail");
            }
        } else {// 存在第三方广告源，则请求第三方广告并更新
            // onNoAD clears the requesting flag and forwards even after destroy. onSuccess
            // forwards only while not canceled, after copying placement fields onto the returned
            // entity.
            AdListenerAdapter listenerAdapter = new AdListenerAdapter() {
                @Override
                public void onNoAD(String err) {
                    mAdEntity.setRequesting(false);
                    if (mAdListener != null) {
                        mAdListener.onNoAD("" + err);
                    }
                }

                @Override
                public void onSuccess(AdEntity adEntity) {
                    super.onSuccess(adEntity);
                    if (!isCanceled) {
                        // 替换所有参数
                        updateAdEntity(adEntity, mAdEntity);
                        if (mAdListener != null) {
                            mAdListener.onSuccess(adEntity);
                        }
                    }
                }
            };

            // The alli value picks the view class. Any value other than 1, 2, 4 or 20 creates no
            // view and sends no callback.
            if (adSource.getAlli() == 1) {// gdt
                mAdView = new AdGDTView(this);
                mAdView.create(activity, null, adEntity, listenerAdapter);
            } else if (adSource.getAlli() == 2) {//baidu
                mAdView = new AdBaiduView(this);
                mAdView.create(activity, null, adEntity, listenerAdapter);
            } else if (adSource.getAlli() == 4) {//toutiao-parallax
                boolean hasToutiaoSdk = false;
                try {
                    // Reflection tests whether the optional SDK class is on the classpath. If it
                    // is absent, onNoAD goes through the adapter so the requesting flag is still
                    // cleared.
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    hasToutiaoSdk = true;
                } catch (ClassNotFoundException e) {
                    Log.e("YLSdk:", "has no toutiao sdk");
                }
                if (hasToutiaoSdk) {
                    AdToutiaoView adToutiaoView = new AdToutiaoView(this);
                    adToutiaoView.setPortrait(false);
                    mAdView = adToutiaoView;
                    mAdView.create(activity, null, adEntity, listenerAdapter);
                } else {// 没有广告
                    listenerAdapter.onNoAD("hasNoAd");
                }
            } else if (adSource.getAlli() == 20) {//toutiao-native
                boolean hasToutiaoSdk = false;
                try {
                    // The same classpath test as above; a missing class ends in the adapter's
                    // onNoAD.
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    hasToutiaoSdk = true;
                } catch (ClassNotFoundException e) {
                    Log.e("YLSdk:", "has no toutiao sdk");
                }
                if (hasToutiaoSdk) {
                    AdToutiaoNativeView adToutiaoView = new AdToutiaoNativeView(this);
                    adToutiaoView.setAdForm(1);
                    mAdView = adToutiaoView;
                    mAdView.create(activity, null, adEntity, listenerAdapter);
                } else {// 没有广告
                    listenerAdapter.onNoAD("hasNoAd");
                }
            }
        }
    }

    /**
     * 将配置中的位置等参数写到请求返回的entity
     *
     * @param reqEntity
     * @param adEntity
     */
    private void updateAdEntity(AdEntity reqEntity, AdEntity adEntity) {
        // Copying idx, index and position lets RelateAd.checkAdd place the returned entity where
        // the config was planned.
        reqEntity.setIdx(adEntity.getIdx());// 相对位置
        reqEntity.setIndex(adEntity.getIndex());// 相对位置
        reqEntity.setPosition(adEntity.getPosition());// 实际位置
        reqEntity.setSources(adEntity.getSources());

        // A returned AdSource is kept but takes the configured style; if none was returned, the
        // configured source is used.
        if (adEntity.getAdSource() != null) {
            if (reqEntity.getAdSource() == null) {
                reqEntity.setAdSource(adEntity.getAdSource());
            } else {
                reqEntity.getAdSource().setStyle(adEntity.getAdSource().getStyle());
            }
        }

        reqEntity.setChannelID(adEntity.getChannelID());
        reqEntity.setAdView(mAdView);
        // Success marks the entity so checkAdd inserts it and requestAd skips it.
        reqEntity.setSuccess(true);
        reqEntity.setAdPos(adEntity.getAdPos());
    }

    /**
     * A null entity builds no view and sends no callback.
     */
    private void getAdView(Activity activity, AdEntity adEntity) {
        if (adEntity != null) {
            mAdView = new AdOriginalView(this);
            mAdView.create(activity, null, adEntity, mAdListener);
        }
    }


    /**
     * Empty; display goes through the AbsAdView that updateAdEntity attaches to the entity.
     */
    @Override
    public void show(ViewGroup container, AdListener listener) {
    }

    @Override
    public void destroy() {
        // The flag is set before the view is destroyed, so success callbacks that arrive during or
        // after teardown are dropped.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
