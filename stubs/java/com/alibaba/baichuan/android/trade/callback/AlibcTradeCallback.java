package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeCallback (the SDK can't be had). */
public interface AlibcTradeCallback {

    /** A trade step (add to cart, payment) completed. */
    void onTradeSuccess(AlibcTradeResult tradeResult);

    /** The page could not be opened or the trade failed. */
    void onFailure(int code, String msg);
}
