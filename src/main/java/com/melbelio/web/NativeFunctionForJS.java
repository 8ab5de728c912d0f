/*
 * Base for native handlers called from page script; the constructor flag decides whether JSBridge
 * runs invoke on the UI thread.
 */
package com.melbelio.web;

public abstract class NativeFunctionForJS {
    private boolean execInMainThread = false;

    public NativeFunctionForJS(boolean execInMainThread) {
        this.execInMainThread = execInMainThread;
    }

    public boolean isExecInMainThread() {
        return execInMainThread;
    }

    abstract Object invoke(String param, long callbackId);
}
