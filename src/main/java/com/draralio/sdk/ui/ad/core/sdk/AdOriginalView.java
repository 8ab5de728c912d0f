/*
 * Serves an ad whose content the entity already holds: request immediately reports that entity as
 * a success with no network call, and show, pause and destroy do nothing.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;

public class AdOriginalView extends AbsAdView {

    public AdOriginalView(AbsAd absAd) {
        super(absAd);
    }

    @Override
    protected void request() {
        if (mAdListener != null) {
            mAdListener.onSuccess(mAdEntity);
        }
    }

    @Override
    public void show(ViewGroup container, AdListener listener) {

    }

    @Override
    protected void pause() {

    }

    @Override
    public void destroy() {

    }
}
