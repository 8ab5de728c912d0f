/*
 * Serializable wrapper for a list of SuperGoodsBean under content; the getter hands back the
 * stored list itself, not a copy.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;
import java.util.List;

public class GoodsListParseBean implements Serializable{

    private List<SuperGoodsBean> content;

    public List<SuperGoodsBean> getContent() {
        return content;
    }

    public void setContent(List<SuperGoodsBean> content) {
        this.content = content;
    }
}
