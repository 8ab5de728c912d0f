package com.renrimex.blockchain.model.bean.mall;

/**
 * 我的卡券数量.
 */
public class MyCardsBean {

    private int count;

    public int getCount() {
        return count;
    }
}
