package com.draralio.sdk.ui.ad.request.mt;

import android.text.TextUtils;
import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.ylad.YLAdRequest;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;

/**
 * Requests an ad of the entity's slot from the SDK's own ad server.
 */
public class MTAdRequestImpl {

    /**
     * An entity without slot id fails at once, so callers go on to its third-party sources.
     */
    public void requestAd(AdEntity adEntity, final AdRequestListener listener) {
        if (adEntity == null || TextUtils.isEmpty(adEntity.getAdSlotId())) {
            if (listener != null) listener.onFail("-1", "no ad slot id");
            return;
        }
        new YLAdRequest().requestAd(adEntity, new YLAdSimpleListener() {
            @Override
            public void onSuccess(int adType, boolean isEnd, View view, AdEntity entity) {
                if (listener != null) listener.onSuccess(entity);
            }

            @Override
            public void onError(int adType, AdEntity entity, String msg) {
                if (listener != null) listener.onFail(String.valueOf(adType), msg);
            }
        });
    }
}
