/*
 * Carries two boolean reward flags and an int first_order_reward, each passed through its getter
 * and setter unchanged. The accessors keep the underscore names, as in isIs_double_commission, and
 * any field left unset reads as false or 0.
 */
package com.renrimex.blockchain.model.bean.mall;

/**
 * 用户订单信息
 */
public class UserOrderInfoBean {
    private boolean is_double_commission;
    private boolean has_first_order_reward;
    /**
     * This int is stored apart from has_first_order_reward; nothing here requires the reward to be
     * nonzero when the flag is true.
     */
    private int first_order_reward;

    public boolean isIs_double_commission() {
        return is_double_commission;
    }

    public void setIs_double_commission(boolean is_double_commission) {
        this.is_double_commission = is_double_commission;
    }

    public boolean isHas_first_order_reward() {
        return has_first_order_reward;
    }

    public void setHas_first_order_reward(boolean has_first_order_reward) {
        this.has_first_order_reward = has_first_order_reward;
    }

    public int getFirst_order_reward() {
        return first_order_reward;
    }

    public void setFirst_order_reward(int first_order_reward) {
        this.first_order_reward = first_order_reward;
    }
}
