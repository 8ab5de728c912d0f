/*
 * Holds a long countdown and a new-user flag, each with its own getter and setter; they default to
 * 0 and false.
 */
package com.renrimex.blockchain.model.bean.mall;

/**
 * 用户信息
 */
public class UserInfoBean {

    private long countdown;

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    private boolean is_new_user;

    /**
     * Under JavaBeans naming this getter gives the property newUser, while setIs_new_user gives
     * is_new_user, so the two do not form one property.
     */
    public boolean isNewUser() {
        return is_new_user;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }
}
