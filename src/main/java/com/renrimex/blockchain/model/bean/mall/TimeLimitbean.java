/*
 * Holds one long countdown that its setter and getter pass through unchanged; it defaults to 0.
 */
package com.renrimex.blockchain.model.bean.mall;

/**
 * 倒计时
 */
public class TimeLimitbean {
    private long countdown;

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }
}
