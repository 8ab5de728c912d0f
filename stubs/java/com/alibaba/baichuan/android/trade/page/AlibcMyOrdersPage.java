package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcMyOrdersPage (the SDK can't be had): the user's orders. */
public class AlibcMyOrdersPage extends AlibcBasePage {
    private final int status;
    private final boolean allOrder;

    public AlibcMyOrdersPage(int status, boolean allOrder) {
        super("order");
        this.status = status;
        this.allOrder = allOrder;
    }
}
