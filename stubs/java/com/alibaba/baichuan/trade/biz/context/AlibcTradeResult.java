package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeResult (the SDK can't be had): result of a trade step. */
public class AlibcTradeResult {
    public AlibcResultType resultType;
    /** Set for TYPEPAY results. */
    public PayResult payResult;

    /** Orders of a payment. */
    public static class PayResult {
        public List<String> paySuccessOrders = new ArrayList<>();
    }
}
