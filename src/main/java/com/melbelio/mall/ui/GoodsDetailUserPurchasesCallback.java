/*
 * Fills the activity's purchase flipper with recent user purchases when a response carries a
 * non-empty list. Failures and empty lists change nothing.
 */
package com.melbelio.mall.ui;

import android.view.View;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.mall.UserPurchaseBean;
import com.renrimex.blockchain.model.source.GeneralCallback;

import java.util.List;

class GoodsDetailUserPurchasesCallback implements GeneralCallback {
    /**
     * Nothing here assigns it, so it must be set before a response arrives.
     */
    GoodsDetailActivity activity;

    @Override
    public void onSuccess(Object object) {
        this.showUserPurchases((ResponseResult) object);
    }

    @Override
    public void onFail(int errCode, String errorMsg) {
    }

    /**
     * The raw response is cast to a list of purchases. setTextList turns each entry's nickname,
     * description and title into one flipper line.
     */
    public void showUserPurchases(ResponseResult<List<UserPurchaseBean>> rp) {
        if (rp.getData() != null && rp.getData().size() > 0) {
            // The flipper is revealed only when the list is non-empty.
            this.activity.flipper.setVisibility(View.VISIBLE);
            this.activity.setTextList(rp.getData());
        }

    }
}
