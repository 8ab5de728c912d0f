package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcMyCartsPage (the SDK can't be had): the user's cart. */
public class AlibcMyCartsPage extends AlibcBasePage {

    public AlibcMyCartsPage() {
        super("cart");
    }
}
