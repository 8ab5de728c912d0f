package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;

/**
 * 超级好货 goods.
 */
public class SuperGoodsBean implements Serializable {

    private String item_id;
    private String title;
    private String pic_path;
    private String priceWap;
    private boolean taobaoAlliance;

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getPriceWap() {
        return priceWap;
    }

    public boolean getTaobaoAlliance() {
        return taobaoAlliance;
    }
}
