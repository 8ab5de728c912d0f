package com.draralio.sdk.ui.ad.request;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Result of an ad request.
 */
public interface AdRequestListener {

    /**
     * entity holds the loaded ad.
     */
    void onSuccess(AdEntity entity);

    void onFail(String code, String msg);
}
