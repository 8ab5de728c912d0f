package com.renrimex.blockchain.model.bean.mall;

/**
 * 历史最低价: price in yuan and the day it was seen (epoch milliseconds).
 */
public class LowestPriceBean {

    private double price;
    private long date;

    public double getPrice() {
        return price;
    }

    public long getDate() {
        return date;
    }
}
