package com.alibaba.baichuan.trade.biz.applink.adapter;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcFailModeType (the SDK can't be had): what to do when the Taobao app can't be opened. */
public enum AlibcFailModeType {
    /** Fall back to an H5 page. */
    AlibcNativeFailModeJumpH5,
    /** Offer the Taobao app download. */
    AlibcNativeFailModeJumpDOWNLOAD
}
