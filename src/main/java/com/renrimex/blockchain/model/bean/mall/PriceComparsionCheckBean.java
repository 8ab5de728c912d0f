package com.renrimex.blockchain.model.bean.mall;

/**
 * 比价开关.
 */
public class PriceComparsionCheckBean {

    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
