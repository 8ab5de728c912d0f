package com.melbelio.mall.ui.savemoney;

import com.renrimex.blockchain.model.source.GeneralCallback;
import com.melbelio.dialog.RedPacketDialog;

/**
 * Shows the red-packet dialog for a gold amount. fragment must be set and attached before a result
 * arrives.
 */
class SaveMoneyFragment$13 implements GeneralCallback {
    SaveMoneyFragment fragment;

    /**
     * Invoked when success
     *  @param result result 请求的结果
     *
     */
    @Override
    public void onSuccess(Object result) {
        showRedPacketDialog((Integer) result);
    }

    /**
     * Invoked when failure
     *  @param code error code 请求失败的状态码
     * @param msg
     */
    @Override
    public void onFail(int code, String msg) {

    }

    public void showRedPacketDialog(Integer gold) {
        // Zero or negative amounts show nothing. An already showing dialog is dismissed first so
        // only one is on screen.
        if (gold > 0) {
            if (fragment.redPacketDialog != null && fragment.redPacketDialog.getDialog() != null && fragment.redPacketDialog.getDialog().isShowing()) {
                fragment.redPacketDialog.dismissAllowingStateLoss();
            }
            fragment.redPacketDialog = RedPacketDialog.getInstance(gold);
            fragment.redPacketDialog.show(fragment.getActivity().getFragmentManager(), "RedPacketDialog");
        }
    }
}
