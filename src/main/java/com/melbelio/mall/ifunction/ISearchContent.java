package com.melbelio.mall.ifunction;

/**
 * 点击确认搜索或点击历史搜索的回调
 */
public interface ISearchContent {

    /**
     * 确认搜索
     */
    void confirmContent(String keyword);

    /**
     * 点击历史搜索的内容
     */
    void clickHistoryTag(String keyword);

}
