package com.draralio.sdk.ylad.engine.third;

import android.content.Context;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Hands ad requests to one third-party ad SDK. Made by {@link ThirdEngineFactory}.
 */
public abstract class ThirdEngine {

    /**
     * Sets the SDK up with the bottom's app id, then requests the bottom's ad.
     */
    public void request(YLInnerAdListener listener, AdBottom bottom, YLAdEntity entity,
                        YLAdConstants.AdName name, Context context) {
        init(context, bottom.getAppid());
        onRequest(listener, bottom, entity, name, context);
    }

    /**
     * Sets the SDK up; called before every request, so it must tell repeats itself.
     */
    public abstract void init(Context context, String appId);

    public abstract void onRequest(YLInnerAdListener listener, AdBottom bottom, YLAdEntity entity,
                                   YLAdConstants.AdName name, Context context);

    public abstract void onRender(AdBottom bottom, ViewGroup container, YLInnerAdListener listener);

    public abstract void onPause(AdBottom bottom);

    public abstract void onResume(AdBottom bottom);

    public abstract void onDestroy(AdBottom bottom);
}
