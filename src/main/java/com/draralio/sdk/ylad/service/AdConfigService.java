package com.draralio.sdk.ylad.service;

import android.util.SparseArray;

import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdMarkNum;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.YLAdConfig;
import com.draralio.sdk.ylad.serviceimp.AdConfigServiceImp;

/**
 * Ad configuration by ad name: the page config, the third-party bottoms and the render style.
 */
public interface AdConfigService {

    /**
     * The one instance the SDK uses.
     */
    AdConfigService service = new AdConfigServiceImp();

    /**
     * Takes in the config the server sent.
     */
    void init(YLAdConfig adConfig);

    /**
     * The next third-party bottom configured for bottomKey (an ad id) under adName, skipping the
     * bottom with the given psid; null when none is left.
     */
    AdBottom getAdBottom(String adName, String bottomKey, String psid);

    AdPageConfig getAdConfig(String adName);

    int getStyle(String adName, String psid);

    /**
     * Marked positions of adName, keyed by position.
     */
    SparseArray<AdMarkNum> getMarkPos(String adName);
}
