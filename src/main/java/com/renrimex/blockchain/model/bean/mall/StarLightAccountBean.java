package com.renrimex.blockchain.model.bean.mall;

/**
 * 星币账户.
 */
public class StarLightAccountBean {

    private int coin;

    public int getCoin() {
        return coin;
    }
}
