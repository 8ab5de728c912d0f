/*
 * Adapts the com.qq.e ad SDK to the ThirdEngine contract. init stores an app id, and onRequest
 * checks the context and the bottom, asks GDTRequestManager for a request object matching the
 * bottom and position, and starts it. The request just built is kept in one field, so pause,
 * resume and render are forwarded to whichever request was made last. After onDestroy clears that
 * field, those calls do nothing until the next onRequest.
 */
package com.draralio.sdk.gdtlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class GDTEngine extends ThirdEngine {

    /**
     * Only checked for emptiness in onRequest; the request objects are built with the bottom's own
     * app id instead.
     */
    private String appID = "";

    @Override
    public void init(Context context, String appID) {
        this.appID = appID;
    }

    /**
     * Shared by all lifecycle methods; it holds only the most recent request.
     */
    private ThirdRequest request;

    @Override
    public void onRequest(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity, final YLAdConstants.AdName pos, Context context) {
        // Some request types cast the context to Activity, so other contexts are rejected here
        // with code 1002.
        if (!(context instanceof Activity)) {
            listener.onError(adEntity.getAlli(), adEntity, 1002, "context must be activity !");
            return;
        }

        if (bottom == null || TextUtils.isEmpty(bottom.getPsid()) || TextUtils.isEmpty(appID)) {
            if (listener != null) {
                listener.onError(adEntity.getAlli(), adEntity, 1002, "gdt params illegal!");
            }
            return;
        }

        // Each call builds a fresh request and stores it, so later lifecycle calls reach only this
        // one; a null result means neither the alli code nor the position matched.
        request = GDTRequestManager.getInstance().getRequest(bottom, pos);
        if (request == null) {
            if (listener != null) {
                listener.onError(bottom.getAlli(), adEntity, 1002, "gdt type is error!");
            }
            return;
        }
        request.request(listener, bottom, adEntity, pos, context);
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        if (request != null) {
            request.onDestroy(bottom);
        }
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
