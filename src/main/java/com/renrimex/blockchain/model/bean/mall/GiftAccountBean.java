package com.renrimex.blockchain.model.bean.mall;

/**
 * 礼金账户. amount is in fen (分).
 */
public class GiftAccountBean {

    private int amount;

    public int getAmount() {
        return amount;
    }
}
