package com.draralio.sdk.ksadlib;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * Bridges ad calls to the Kuaishou SDK. It keeps only the request from the latest onRequest, and
 * pause, resume, render and destroy all go to that one.
 */
public class KSEngine extends ThirdEngine {

    private boolean isInit = false;
    private ThirdRequest request;

    /**
     * Sets up the SDK at most once per engine instance. An empty app id skips setup and leaves
     * isInit false, so a later call with an app id can still set it up.
     */
    @Override
    public void init(Context context, String appId) {
        if (!isInit && !TextUtils.isEmpty(appId)) {
            KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder()
                    .appId(appId)
                    .appName("")
                    .showNotification(true)
                    .debug(false)
                    .build());
            isInit = true;
        }
    }

    @Override
    public void onRequest(YLInnerAdListener listener, AdBottom bottom, YLAdEntity entity,
                          YLAdConstants.AdName name, Context context) {
        // The bottom's psid is the Kuaishou position id, so nothing is requested without it.
        if (bottom != null && !TextUtils.isEmpty(bottom.getPsid())) {
            request = KSRequestManager.getInstance().getRequest(bottom, name);
            // Null means neither the alli code nor the ad name mapped to a request type.
            if (request == null) {
                if (listener != null) {
                    listener.onError(bottom.getAlli(), entity, 1004, "ks type is error!");
                }
            } else {
                request.request(listener, bottom, entity, name, context);
            }
        } else {
            if (listener != null) {
                listener.onError(entity.getAlli(), entity, 1004, "ks params illegal!");
            }
        }
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        if (request != null) {
            request.onDestroy(bottom);
        }
        // After this, lifecycle calls do nothing until the next onRequest.
        request = null;
    }

    @Override
    public void onPause(AdBottom bottom) {
        if (request != null) {
            request.onPause(bottom);
        }
    }

    @Override
    public void onResume(AdBottom bottom) {
        if (request != null) {
            request.onResume(bottom);
        }
    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup container, YLInnerAdListener listener) {
        if (request != null) {
            request.onRender(bottom, container, listener);
        }
    }
}
