package com.renrimex.blockchain.model.bean.mall;

/**
 * 订单. Amounts are in fen (分).
 */
public class OrderListBean {

    private String itemTitle;
    private String itemImg;
    private int orderAmount;
    private int cashback;

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemImg() {
        return itemImg;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public int getCashback() {
        return cashback;
    }
}
