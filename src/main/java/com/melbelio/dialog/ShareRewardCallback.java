/*
 * Only logs a GeneralCallback result under the share dialog's tag: a debug entry on success, or an
 * error entry with the code and message on failure.
 */
package com.melbelio.dialog;

import android.util.Log;

import com.renrimex.blockchain.model.source.GeneralCallback;

class ShareRewardCallback implements GeneralCallback {

    @Override
    public void onSuccess(Object obj) {
        Log.d(VirtualArticleShareDialog.TAG, "分享成功后给好友增加抽奖次数");
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        Log.e(VirtualArticleShareDialog.TAG,"分享成功后给好友增加抽奖次数失败==>errCode==>"+errorCode +"errMsg==>"+errorMsg);
    }
}
