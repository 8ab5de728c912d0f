package com.draralio.sdk.common.util;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;

/**
 * Short forms of {@link YLCoroutineScope} for fire-and-forget tasks.
 */
public class ExecutorUtil {

    public static final ExecutorUtil instance = new ExecutorUtil();

    private ExecutorUtil() {
    }

    /**
     * Runs runnable on a background thread.
     */
    public void execute(Runnable runnable) {
        YLCoroutineScope.instance.execute(Dispatcher.IO, runnable);
    }

    /**
     * Runs runnable on the main thread, delay ms from now.
     */
    public void executeInMain(Runnable runnable, long delay) {
        YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, runnable, delay);
    }
}
