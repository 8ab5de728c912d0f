package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.context.KernelContext;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeSDK (the SDK can't be had): init is
 * local and succeeds (it records the application and the init state); AlibcTrade and AlibcLogin
 * answer as their own stand-ins say.
 */
public class AlibcTradeSDK {

    /** Whether asyncInit has completed. */
    public static final InitState initState = new InitState();

    /** Records the application, marks the SDK initialized and posts onSuccess on the main Looper. */
    public static void asyncInit(Application application, final AlibcTradeInitCallback callback) {
        KernelContext.setApplicationContext(application);
        initState.initialized = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** Releases page resources; the stand-in holds none, and the init state is kept. */
    public static void destory() {
    }

    /** Init state of the SDK. */
    public static class InitState {
        private volatile boolean initialized;

        public boolean isInitialized() {
            return initialized;
        }
    }
}
