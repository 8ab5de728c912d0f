package com.baidu.mobad.feeds;

/**
 * Stand-in for the Baidu ad SDK's NativeErrorCode (the SDK can't be had): why a native ad request
 * failed.
 */
public enum NativeErrorCode {
    /** The request was not valid, e.g. an empty ad place id. */
    CONFIG_ERROR
}
