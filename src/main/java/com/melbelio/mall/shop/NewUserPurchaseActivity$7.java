package com.melbelio.mall.shop;

import android.util.Log;

import com.renrimex.blockchain.model.source.GeneralCallback;

/**
 * Add-coins callback. Both outcomes are only logged and change no state.
 */
class NewUserPurchaseActivity$7 implements GeneralCallback {
    NewUserPurchaseActivity$7() {
    }

    @Override
    public void onSuccess(Object data) {
        Log.i("lln", "加金币成功");
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Log.i("lln", "加金币errCode==" + errCode + "--errMsg==" + errMsg);
    }
}
