package com.renrimex.blockchain.model.bean.mall;

/**
 * 比价: the price of the goods on another platform.
 */
public class PlatformPriceBean {

    private String appName;
    private double price;

    public String getAppName() {
        return appName;
    }

    public double getPrice() {
        return price;
    }
}
