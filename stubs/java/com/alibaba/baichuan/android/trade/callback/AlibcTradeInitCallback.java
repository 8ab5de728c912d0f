package com.alibaba.baichuan.android.trade.callback;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeInitCallback (the SDK can't be had). */
public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
