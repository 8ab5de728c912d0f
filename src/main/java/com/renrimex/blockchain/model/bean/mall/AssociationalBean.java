package com.renrimex.blockchain.model.bean.mall;

/**
 * 搜索联想词 / 热搜词: one suggested search word.
 */
public class AssociationalBean {

    private String wordName;

    public String getWordName() {
        return wordName;
    }
}
