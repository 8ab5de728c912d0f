package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcShopPage (the SDK can't be had): a shop page. */
public class AlibcShopPage extends AlibcBasePage {
    private final String shopId;

    public AlibcShopPage(String shopId) {
        super("shop");
        this.shopId = shopId;
    }
}
