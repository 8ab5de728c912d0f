package com.renrimex.blockchain.model.bean.mall;

/**
 * 用户购买播报: who bought what.
 */
public class UserPurchaseBean {

    private String nickName;
    private String description;
    private String itemTitle;

    public String getNickName() {
        return nickName;
    }

    public String getDescription() {
        return description;
    }

    public String getItemTitle() {
        return itemTitle;
    }
}
