/*
 * Loads the "banner" ads from `AdConfig` and shows them as a carousel in the given container.
 * `request` stores a weak activity reference, the container and the listener, then starts one
 * `PlayerBannerItemAd` per entity. Each success adds that entity to `mAdEntityList`, sorts the
 * list by index and rebuilds a `BannerAdViewPagerView` from scratch. `destroy` forwards to every
 * item ad and to the latest carousel view.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class PlayerBannerAd extends AbsAd {
    private String TAG = PlayerBannerAd.class.getSimpleName();

    private AdListener mAdListener;
    private ViewGroup mAdRootView;
    private WeakReference<Activity> mActivityRef;
    public List<AdEntity> mAdEntityList;
    private BannerAdViewPagerView mAbsView;
    private List<PlayerBannerItemAd> bannerItemAds;

    @Override
    public void request(Activity activity, ViewGroup viewGroup, AdListener adListener) {
        // Held weakly; the private `request` returns silently once the activity is gone.
        mActivityRef = new WeakReference<>(activity);
        mAdRootView = viewGroup;
        mAdListener = adListener;
        request();
    }

    @Override
    public void show(ViewGroup view, AdListener adListener) {

    }

    private void request() {
        if(mActivityRef == null || mActivityRef.get() == null){
            return;
        }

        if (mAdRootView == null) {
            FSLogcat.e(TAG, "banner's container is empty");
            return ;
        }

        // Both lists are recreated on each request, discarding earlier results.
        bannerItemAds = new ArrayList<>();
        mAdEntityList = new ArrayList<>();
        Activity activity = mActivityRef.get();
        List<AdEntity> entities = AdConfig.getInstance().requestAd("banner");
        // Without entities it returns without notifying the listener.
        if (entities == null || entities.isEmpty()){
            return ;
        }
        for (AdEntity entity : entities){
            // Entities without a request id get a random UUID before their item request starts.
            if (TextUtils.isEmpty(entity.getReqId())) {
                entity.setReqId(UUID.randomUUID().toString());
            }
            PlayerBannerItemAd playerBannerItemAd = new PlayerBannerItemAd();
            playerBannerItemAd.request(activity,entity,mAdRootView,new AdListenerAdapter(){
                @Override
                public void onSuccess(AdEntity adEntity) {
                    super.onSuccess(adEntity);
                    // Removing first prevents a second entry when the same entity (by `equals`)
                    // succeeds again; `updateViews` then restores index order.
                    mAdEntityList.remove(adEntity);
                    mAdEntityList.add(adEntity);
                    updateViews(adEntity);
                }
            });
            bannerItemAds.add(playerBannerItemAd);
        }
    }

    private void updateViews(AdEntity adEntity) {
        //按index顺序重新排序
        Collections.sort(mAdEntityList, new Comparator<AdEntity>() {
            @Override
            public int compare(AdEntity o1, AdEntity o2) {
                // Sorts ascending by index, so pages follow the configured order whatever order
                // items load in.
                return (o1.getIndex() - o2.getIndex()) ;
            }
        });
        // 广告加载成功
        if(mAdListener != null){
            mAdListener.onSuccess(adEntity);
        }
        adEntity.onExpose(mAdRootView);
        // Every success clears the container and builds a new carousel from the entities loaded so
        // far, so pages appear as items finish; `mAbsView` always points at the latest one.
        mAdRootView.removeAllViews();
        mAbsView = new BannerAdViewPagerView(PlayerBannerAd.this);
        mAbsView.create(mAdRootView, mAdEntityList,mAdListener);
    }

    @Override
    public void destroy() {
        if (bannerItemAds != null){
            for (PlayerBannerItemAd ad : bannerItemAds){
                ad.destroy();
            }
        }
        if(mAbsView != null){
            mAbsView.destroy();
        }
    }
}
