package com.renrimex.blockchain.model.bean.mall;

/**
 * 搜索历史.
 */
public class SearchHistoryBean {

    private String browseKeywords;

    public String getBrowseKeywords() {
        return browseKeywords;
    }
}
