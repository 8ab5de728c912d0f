package com.alibaba.baichuan.android.trade.model;

/** Stand-in for the Alibaba Baichuan trade SDK's OpenType (the SDK can't be had): how a page is shown. */
public enum OpenType {
    /** The SDK chooses. */
    Auto,
    /** Through the Taobao app. */
    Native
}
