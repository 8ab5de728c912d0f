package com.draralio.sdk.common.executor;

/**
 * Where {@link com.draralio.sdk.common.executor.handler.YLCoroutineScope} runs a task.
 */
public enum Dispatcher {
    /** The main (UI) thread. */
    MAIN,
    /** A background thread from a shared pool. */
    IO
}
