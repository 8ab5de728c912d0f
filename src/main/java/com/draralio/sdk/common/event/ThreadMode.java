package com.draralio.sdk.common.event;

/**
 * The thread a {@link YLSubscribe} method is called on.
 */
public enum ThreadMode {
    /** The thread that posted the event. */
    POSTING,
    /** The main thread: at once when posted there, otherwise queued to it. */
    MAIN
}
