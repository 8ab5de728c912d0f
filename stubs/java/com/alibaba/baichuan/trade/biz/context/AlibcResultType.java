package com.alibaba.baichuan.trade.biz.context;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcResultType (the SDK can't be had): kind of trade result. */
public enum AlibcResultType {
    /** Added to cart. */
    TYPECART,
    /** Paid. */
    TYPEPAY
}
