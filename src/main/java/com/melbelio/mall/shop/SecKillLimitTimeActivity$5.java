package com.melbelio.mall.shop;

import android.util.Log;

import com.renrimex.blockchain.model.source.GeneralCallback;

/**
 * Add-coins callback. Success and failure are only logged and nothing else changes.
 */
class SecKillLimitTimeActivity$5 implements GeneralCallback {
    SecKillLimitTimeActivity$5() {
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
