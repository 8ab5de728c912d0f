package com.renrimex.blockchain.model.bean.mall;

/**
 * 抽奖奖品.
 */
public class LuckPrizeBean {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
