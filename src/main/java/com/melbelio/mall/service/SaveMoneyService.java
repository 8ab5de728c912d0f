/*
 * Background service that runs a one-second timer on a static handler to track a floating window.
 * Each tick first learns whether float permission and the usage setting are granted, then whether
 * the window is shown. While the window is shown, ticks are counted. At 300 the service shows a
 * text hint, schedules a close three seconds later and restarts the count. invoke starts the
 * service and registers a recent-apps listener that adds an app lock once permission has been
 * seen.
 */
package com.melbelio.mall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.floatwindow.view.AVBaseFloatView;
import com.melbelio.mall.floatwindow.view.AVTextFloatView;
import com.melbelio.mall.helper.HomeStatusController;

/**
 * 主要功能描述:存钱浮窗后台服务
 */
public class SaveMoneyService extends Service {
    public static final String TAG = "SaveMoneyService";
    /**
     * 每隔一秒刷新一次浮窗
     */
    public static final int MSG_UPDATE_TIME = 1;

    /**
     *关闭浮窗
     */
    public static final int MSG_CLOSE_FLOAT = 2;

    /**
     * 浮窗5分钟后关闭
     */
    public static final int TOTAL_TIME = 300;

    /**
     * 浮动窗口是否在悬浮
     */
    public static boolean isShowing = false;

    /**
     * 悬浮窗是否具有权限
     */
    public static boolean hasPermission = false;

    /**
     * 悬浮窗已显示的时长（秒）
     */
    public static int sTime = 0;

    /**
     * Static so the static showHideHint can post to it; it is assigned in onCreate and stays null
     * until the service has been created.
     */
    private static MyHandler handler;

    private static void showHideHint() {

        // If any of the three checks fails, no hint is shown and no close is scheduled, so the
        // window stays and counting starts over from zero.
        if (FloatWindowManager.hasAllFloatPermission()
                && FloatWindowManager.hasUseSettingOpen()
                && FloatWindowManager.getInstance().isAVCallViewShowing()) {
            FloatWindowManager.getInstance().showText(
                    "主人，小浮窗先隐藏了，查券时候复制宝贝链接我会再出来~");

            //设置text浮窗被点击后的dismiss回调，在此需要手动调用dismissView方法
            FloatWindowManager.getInstance().setTextFloatDismissionListener(
                    new AVTextFloatView.OnDismissListener() {

                        @Override
                        public void onDismiss(AVBaseFloatView floatView) {
                            FloatWindowManager.getInstance().dismissView(floatView);
                        }
                    });

            // The window is dismissed 3000 ms after the hint, by MSG_CLOSE_FLOAT in the handler.
            handler.sendEmptyMessageDelayed(MSG_CLOSE_FLOAT, 3000);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new MyHandler();
        // The first tick comes one second after creation, and every tick schedules the next one,
        // so the loop keeps running on the main looper.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static class MyHandler extends Handler {
        private MyHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TIME: {
                    // Permission and visibility are found on separate ticks. If permission is seen
                    // at tick 1, the window can count as showing from tick 2, and sTime reaches
                    // 300 about 300 ticks later. Nothing in this file sets hasPermission back to
                    // false.
                    if (!isShowing) {
                        // 没有显示
                        if (hasPermission) {
                            // 已经拥有权限
                            if (!FloatWindowManager.getInstance().isWindowDismiss()) {
                                isShowing = true;
                            }
                        } else {
                            if (FloatWindowManager.hasAllFloatPermission()
                                    && FloatWindowManager.hasUseSettingOpen()) {
                                hasPermission = true;
                            }
                        }

                    } else {
                        sTime++;
                        if (sTime == TOTAL_TIME) {
                            //隐藏浮窗
                            Log.d(TAG, "closeFloatView");
                            showHideHint();
                            sTime = 0;
                            Log.d(TAG, "time is reset");
                        }
                    }
                    sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                    break;
                }
                case MSG_CLOSE_FLOAT: {
                    // Clearing isShowing sends the next ticks back through the permission and
                    // visibility checks before counting resumes.
                    isShowing = false;
                    sTime = 0;
                    FloatWindowManager.getInstance().dismissWindow();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 唤起后台服务，并监听任务键
     */
    public static void invoke(Context context) {
        try {
            context.startService(new Intent(context, SaveMoneyService.class));
        /*
         * 初始化Home键监听
         */
            HomeStatusController controller = new HomeStatusController(context);
            //这里设置home键监听的回调
            controller.setHomeStatusListener(new HomeStatusController.HomeStatusListener() {
                @Override
                public void onHomeKey() {
                }

                @Override
                public void onRecentApps() {
                    Log.d(TAG, "按下了任务键");
                    // The app lock is added only after a tick has seen permission; before that,
                    // the press is only logged.
                    if (SaveMoneyService.hasPermission) {
                        FloatWindowManager.getInstance().addAppLock();
                    }
                }
            });
            controller.startListen();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
