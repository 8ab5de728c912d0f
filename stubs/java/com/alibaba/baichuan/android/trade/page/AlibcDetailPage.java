package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcDetailPage (the SDK can't be had): an item detail page. */
public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        super("detail");
        this.itemId = itemId;
    }
}
