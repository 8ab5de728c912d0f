package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan trade SDK's base page type (the SDK can't be had). */
public abstract class AlibcBasePage {
    private final String pageType;

    protected AlibcBasePage(String pageType) {
        this.pageType = pageType;
    }

    /** The biz code of this kind of page, e.g. "detail" or "shop". */
    public String getPerformancePageType() {
        return pageType;
    }
}
