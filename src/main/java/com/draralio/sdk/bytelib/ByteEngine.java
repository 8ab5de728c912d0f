/*
 * Adapts the shared ThirdEngine calls to the TTAdSdk library. init sets the SDK up, onRequest
 * picks a ThirdRequest through ByteRequestManager and starts its load, and the destroy, pause,
 * resume and render calls are forwarded to that same request. One engine keeps one request at a
 * time, so each onRequest replaces the request those calls reach. Problems found before a load
 * starts are reported to the listener with code 1003.
 */
package com.draralio.sdk.bytelib;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class ByteEngine extends ThirdEngine {

    private boolean isInit = false;
    /**
     * Holds the request from the latest onRequest. It is null before any request, after onDestroy,
     * and after a lookup that found no request type; in those cases every forwarded call does
     * nothing.
     */
    private ThirdRequest request;

    /**
     * Sets up the SDK at most once per engine instance. An empty appId skips setup and leaves
     * isInit false, so a later call with an appId can still set it up.
     */
    @Override
    public void init(Context context, String appId) {
        if (!isInit && !TextUtils.isEmpty(appId)) {
            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName("sdk")
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                    .supportMultiProcess(false); //是否支持多进程
            TTAdSdk.init(context.getApplicationContext(), builder.build());
            // Set only after TTAdSdk.init returns, so if init throws, isInit stays false and the
            // next call tries again.
            isInit = true;
        }
    }

    @Override
    public void onRequest(YLInnerAdListener listener, AdBottom bottom, YLAdEntity entity,
                          YLAdConstants.AdName name, Context context) {
        // A null bottom or an empty psid stops here, before any lookup. The error then takes its
        // alli code from entity, because bottom may be null.
        if (bottom != null && !TextUtils.isEmpty(bottom.getPsid())) {
            // The result is stored even when it is null, which drops any earlier request.
            request = ByteRequestManager.getInstance().getRequest(bottom, name);
            if (request == null) {
                if (listener != null) {
                    listener.onError(bottom.getAlli(), entity, 1003, "byte type is error!");
                }
            } else {
                request.request(listener, bottom, entity, name, context);
            }
        } else {
            if (listener != null) {
                listener.onError(entity.getAlli(), entity, 1003, "byte params illegal!");
            }
        }
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        if (request != null) {
            request.onDestroy(bottom);
        }
        // Cleared even when there was no request, so pause, resume and render do nothing until the
        // next onRequest.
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
    public void onRender(AdBottom bottom, ViewGroup v, YLInnerAdListener listener) {
        if (request != null) {
            request.onRender(bottom, v, listener);
        }
    }

}
