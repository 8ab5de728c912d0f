package com.melbelio.mall.ui.savemoney;

import com.renrimex.blockchain.model.bean.mall.UserInfoBean;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.melbelio.dialog.BindMasterAndStudentDialogFragment;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

/**
 * Both buttons record a click with their op, set the fragment flag and write false to
 * has_show_bind_dialog. Only closing goes on to the new-user dialog.
 */
class SaveMoneyFragment$14 implements BindMasterAndStudentDialogFragment.OnDialogClickListener {
    SaveMoneyFragment fragment;
    UserInfoBean userInfo;

    @Override
    public void goLogin() {
        new ClickStatistic.Builder().setCType("ehsop_home_master_followers")
                .setOp(AbstractStatistic.Operator.sign_in.toString()).build().sendStatistic();
        fragment.openLoginActivity();
        fragment.hasShownBindDialog = true;
        // False makes the pref-guarded bind and activity dialogs treat this as not yet shown.
        SharedPreferenceUtil.putBoolean(fragment.getActivity(), "has_show_bind_dialog", false);
        fragment.bindMasterDialog.dismissAllowingStateLoss();
    }

    @Override
    public void disMiss() {
        new ClickStatistic.Builder().setCType("ehsop_home_master_followers")
                .setOp(AbstractStatistic.Operator.close.toString()).build().sendStatistic();
        fragment.hasShownBindDialog = true;
        SharedPreferenceUtil.putBoolean(fragment.getActivity(), "has_show_bind_dialog", false);
        fragment.bindMasterDialog.dismissAllowingStateLoss();
        SaveMoneyFragment.showShopNewUserDialogFor(fragment, userInfo);
    }
}
