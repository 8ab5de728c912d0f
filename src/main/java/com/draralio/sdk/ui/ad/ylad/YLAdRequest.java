/*
 * Fetches one ad with an HTTP GET and turns the response into an AdEntity that keeps the caller's
 * placement fields. The query parameters are built from the caller's entity, and the response is
 * mapped by the slot id read before the call. A successful mapping, an empty mapping and a network
 * error each end in one listener callback.
 */
package com.draralio.sdk.ui.ad.ylad;

import android.text.TextUtils;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdEntity;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestHelper;
import com.draralio.sdk.ui.ad.request.mt.MTAdResponseHelper;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.UUID;

public class YLAdRequest {
    /**
     * Requests an ad for the slot of adEntity and reports every result with type ALLI_YL. An empty
     * slot id returns at once, with no request and no callback.
     */
    public void requestAd(final AdEntity adEntity, final YLAdListener adListener) {
        final String id = adEntity.getAdSlotId();
        if (TextUtils.isEmpty(id)) return;
        YLCommonRequest.request.requestGet(Urls.getAdUrl("/s?"), MTAdRequestHelper.getRequestParam(adEntity), new YLICallBack<MTAdEntity>() {
            @Override
            public void onSuccess(MTAdEntity response) {
                // A null listener does not stop the request; the response is then dropped without
                // being mapped.
                if (adListener != null) {
                    // A null result means the response held no ad for this slot, and it is
                    // reported as the error "no ad" along with the caller's entity.
                    AdEntity entity = MTAdResponseHelper.getAdEntity(id, response);
                    if (entity != null) {
                        // Each success gets a fresh random request id, so two loads of the same
                        // slot never share one.
                        entity.setReqId(UUID.randomUUID().toString());
                        entity.setSuccess(true);
                        entity.setSources(adEntity.getSources());
                        // The response's own source wins; the caller's source is used only when
                        // the mapped entity has none.
                        if (entity.getAdSource() == null) entity.setAdSource(adEntity.getAdSource());
                        entity.setGoods_id(adEntity.getGoods_id());
                        entity.setAdPos(adEntity.getAdPos());
                        entity.setIdx(adEntity.getIdx());
                        entity.setIndex(adEntity.getIndex());
                        entity.setPosition(adEntity.getPosition());
                        entity.setChannelID(adEntity.getChannelID());
                        // No view is passed because only data is delivered, and isEnd is true
                        // since one request gives one result.
                        adListener.onSuccess(YLAdEntity.ALLI_YL, true, null, entity);
                    } else adListener.onError(YLAdEntity.ALLI_YL, adEntity, "no ad");
                }
            }

            @Override
            public void onError(int code, String msg, String message) {
                if (adListener != null) {
                    // Network errors report the caller's entity with the third message string.
                    adListener.onError(YLAdEntity.ALLI_YL, adEntity, message);
                }
            }

            @Override
            public void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg) {
            }
        });
    }
}
