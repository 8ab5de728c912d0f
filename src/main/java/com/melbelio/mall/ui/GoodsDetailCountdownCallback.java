/*
 * Receives a countdown response and hands the countdown, converted by integer division, to the
 * activity's limited-time view. Failures and null responses leave the view untouched.
 */
package com.melbelio.mall.ui;

import com.renrimex.blockchain.model.bean.mall.TimeLimitbean;
import com.renrimex.blockchain.model.source.GeneralCallback;

class GoodsDetailCountdownCallback implements GeneralCallback {
    /**
     * Nothing here assigns it, so whoever creates this callback must set it before a response
     * arrives.
     */
    GoodsDetailActivity activity;

    @Override
    public void onSuccess(Object object) {
        this.applyCountdown((TimeLimitbean) object);
    }

    @Override
    public void onFail(int errCode, String errorMsg) {
    }

    public void applyCountdown(TimeLimitbean limitBean) {
        if (limitBean != null) {
            // Integer division drops the remainder, so 1999 becomes 1.
            this.activity.setCountdown(limitBean.getCountdown() / 1000L);
        }

    }
}
