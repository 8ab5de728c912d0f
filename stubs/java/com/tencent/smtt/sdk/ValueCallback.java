package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 SDK's ValueCallback (the X5 SDK can't be had): receives a value later, e.g.
 * the files picked for a page's file input.
 */
public interface ValueCallback<T> {

    /** Delivers the value; null means none (e.g. the file pick was cancelled). */
    void onReceiveValue(T value);
}
