package com.alibaba.baichuan.android.trade;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcContext (the SDK can't be had): holds no data. */
public class AlibcContext {

    /** Prepares per-page context data; the stand-in has none to prepare. */
    public static void initData() {
    }
}
