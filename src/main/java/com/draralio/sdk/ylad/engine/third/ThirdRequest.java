package com.draralio.sdk.ylad.engine.third;

import android.content.Context;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * One kind of third-party ad (splash, feed, reward video...) of one ad SDK.
 */
public interface ThirdRequest {

    /**
     * Loads the ad of bottom's psid and reports the result for entity to listener.
     */
    void request(YLInnerAdListener listener, AdBottom bottom, YLAdEntity entity,
                 YLAdConstants.AdName name, Context context);

    /**
     * Puts the loaded ad into adContainer.
     */
    void onRender(AdBottom bottom, ViewGroup adContainer, YLInnerAdListener listener);

    void onResume(AdBottom bottom);

    void onPause(AdBottom bottom);

    void onDestroy(AdBottom bottom);
}
