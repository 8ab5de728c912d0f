/*
 * Holds the figures that come with a saved order: order identifiers, reward and quota integers, a
 * URL, an overdue time, and coin and gift amounts. Values pass through the getters and setters
 * unchanged, and toString renders a subset of them for logging.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;

/**
 * 保存订单成功后保存的关键数据
 */

public class SaveOrderBean implements Serializable{

    private int cashback;
    /**
     * orderNo is a String while order_number is an int; the two are stored separately and never
     * compared here.
     */
    private String orderNo;
    private int order_number;
    private int first_order_reward;
    private int total_quota;
    private String url;
    /**
     * overdueTime is a long, the only 64-bit field in the class, and this class does not fix its
     * unit.
     */
    private long overdueTime;
    private int starlightCoin;
    private int gift_amount;

    public int getStarlightCoin() {
        return starlightCoin;
    }

    public void setStarlightCoin(int starlightCoin) {
        this.starlightCoin = starlightCoin;
    }

    public int getGift_amount() {
        return gift_amount;
    }

    public void setGift_amount(int gift_amount) {
        this.gift_amount = gift_amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getCashback() {
        return cashback;
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }

    public long getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(long overdueTime) {
        this.overdueTime = overdueTime;
    }

    public int getOrder_number() {
        return order_number;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    public int getFirst_order_reward() {
        return first_order_reward;
    }

    public void setFirst_order_reward(int first_order_reward) {
        this.first_order_reward = first_order_reward;
    }

    public int getTotal_quota() {
        return total_quota;
    }

    public void setTotal_quota(int total_quota) {
        this.total_quota = total_quota;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints seven fields in a fixed order and leaves out starlightCoin and gift_amount. For a
        // fresh object with order_number set to 2 it gives SaveOrderBean{order_number=2,
        // first_order_reward=0, total_quota=0, url='null', overdueTime=0, cashback=0,
        // orderNo='null'}.
        return "SaveOrderBean{" +
                "order_number=" + order_number +
                ", first_order_reward=" + first_order_reward +
                ", total_quota=" + total_quota +
                ", url='" + url + '\'' +
                ", overdueTime=" + overdueTime +
                ", cashback=" + cashback +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
