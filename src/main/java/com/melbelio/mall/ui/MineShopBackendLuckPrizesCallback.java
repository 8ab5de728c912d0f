/*
 * Takes the result of a luck-prize request and, only when the list is non-null and non-empty,
 * stores it in the fragment's luckPrizes and hands it to luckPrizeAdapter; an empty result keeps
 * the current grid, and a failure is only logged.
 */
package com.melbelio.mall.ui;

import android.util.Log;

import com.renrimex.blockchain.model.bean.mall.LuckPrizeBean;
import com.renrimex.blockchain.model.source.GeneralCallback;

import java.util.List;

class MineShopBackendLuckPrizesCallback implements GeneralCallback<List<LuckPrizeBean>> {
    MineShopFragment_backend fragment;

    @Override
    public void onSuccess(List<LuckPrizeBean> result) {
        handlePrizeList(result);
    }

    public void handlePrizeList(List<LuckPrizeBean> list) {
        if (list != null && list.size() > 0) {
            fragment.luckPrizes = list;
            fragment.luckPrizeAdapter.setDataList(fragment.luckPrizes);
        }
    }

    @Override
    public void onFail(int errorCode, String errMsg) {
        Log.e("Marel", "errMsg == " + errMsg);
    }
}
