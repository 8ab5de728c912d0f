package com.renrimex.blockchain.model.bean.mall;

/**
 * 秒杀推送: what the long push notification shows and where it leads.
 */
public class SeckillPushBean {

    private String title;
    private String price;
    private String jumpType;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
