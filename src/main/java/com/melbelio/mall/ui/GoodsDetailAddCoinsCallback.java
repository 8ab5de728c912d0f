/*
 * Callback for a coin-adding request that only logs the outcome at info level, including the error
 * code and message on failure.
 */
package com.melbelio.mall.ui;

import android.util.Log;

import com.renrimex.blockchain.model.source.GeneralCallback;

class GoodsDetailAddCoinsCallback implements GeneralCallback {
    GoodsDetailAddCoinsCallback() {
    }

    @Override
    public void onSuccess(Object object) {
        Log.i("MallDebug", "加金币成功");
    }

    @Override
    public void onFail(int errCode, String errorMsg) {
        Log.i("MallDebug", "加金币errCode==" + errCode + "--errMsg==" + errorMsg);
    }
}
