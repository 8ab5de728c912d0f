package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.usertask.UserGuide;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.usercenter.UserCenterViewModel;

/**
 * A new-user task is done ({@link UserGuide} under "user_guide"): the dialog names it and lets
 * the user claim its reward. The task's target id is the token the claim sends; a task without
 * one has nothing to claim and the button just closes.
 */
public class NewUserTaskRewardDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String KEY_USER_GUIDE = "user_guide";

    private UserGuide userGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userGuide = (UserGuide) args.getSerializable(KEY_USER_GUIDE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = (TextView) view.findViewById(R.id.tv_new_user_task_reward_title);
        String title = userGuide != null ? userGuide.getTitle() : null;
        titleView.setText(TextUtils.isEmpty(title) ? "新手任务已完成" : "完成新手任务：" + title);
        view.findViewById(R.id.tv_new_user_task_reward_receive).setOnClickListener(this);
        view.findViewById(R.id.iv_new_user_task_reward_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_new_user_task_reward_receive) {
            String token = taskToken();
            if (!TextUtils.isEmpty(token)) {
                UserCenterRepository.getsInstance().receiveNewUserTaskReward(token, new GeneralCallback<GeneralServerResult>() {
                    @Override
                    public void onSuccess(GeneralServerResult result) {
                        ToastManager.toast(MyApplication.getInstance(), "奖励已领取");
                        UserCenterViewModel.getInstance(MyApplication.getInstance()).refreshUserWalletInfo();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastManager.toast(MyApplication.getInstance(), errorMsg);
                        }
                    }
                });
            }
        }
        dismissAllowingStateLoss();
    }

    private String taskToken() {
        if (userGuide == null) {
            return null;
        }
        TargetPage target = userGuide.getTarget();
        return target != null ? target.getId() : null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_new_user_task_reward_dialog;
    }
}
