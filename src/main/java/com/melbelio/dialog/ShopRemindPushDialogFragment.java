package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.util.NotifyUtil;

/**
 * Shown when the user asks for a seckill reminder while notifications are off: the reminder
 * arrives as a push, so "open" switches push on and opens the system's notification settings.
 */
public class ShopRemindPushDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_open_push_content)).setText("开启通知，秒杀开始前提醒你");
        view.findViewById(R.id.tv_open_push_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_open_push_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_push_ok) {
            new ClickStatistic.Builder("click").setCType("eshop_seckill_open_push").build().sendStatistic();
            NPushManager.open();
            NotifyUtil.openSystemNotifySettings(getActivity());
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_open_push_dialog;
    }
}
