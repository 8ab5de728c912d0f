package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcAddCartPage (the SDK can't be had): an add-to-cart page. */
public class AlibcAddCartPage extends AlibcBasePage {
    private final String itemId;

    public AlibcAddCartPage(String itemId) {
        super("addcart");
        this.itemId = itemId;
    }
}
