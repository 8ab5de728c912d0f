/*
 * Simplest banner view: once `create` passes the entity check, `request` at once reports the
 * stored entity to the listener as loaded, without fetching anything.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;

public class BannerAdView extends AbsAdView {

    public BannerAdView(AbsAd absAd) {
        super(absAd);
    }

    @Override
    public void request() {
        if(mAdListener != null){
            mAdListener.onSuccess(mAdEntity);
        }
    }

    @Override
    public void show(ViewGroup view, AdListener adListener) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Only the activity reference is dropped; the other fields stay set.
        mActivity = null;
    }

}
