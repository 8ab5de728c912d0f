/*
 * Initializes the TTAdSdk library at most once per process with a fixed configuration. The static
 * flag makes later calls return at once.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.draralio.sdk.ui.configs.YLUIConfig;

public class TouTiaoUtil {
    private static boolean isInit = false;

    public static void init(String appId , final Context context){
        if(isInit) return;
        // An empty app id returns without setting the flag, so a later call with a real id can
        // still initialize.
        if(TextUtils.isEmpty(appId)) return;
        // The application context is passed rather than the caller's context.
        TTAdSdk.init(context.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("sdk")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(YLUIConfig.getInstance().isLogOpen()) //可以通过日志排查问题
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .build());
        // Set only after TTAdSdk.init returns; if init throws, the flag stays false and the next
        // call tries again.
        isInit = true;
    }
}
