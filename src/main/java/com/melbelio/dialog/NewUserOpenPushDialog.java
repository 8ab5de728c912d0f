package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvoro.apps.R;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.util.NotifyUtil;

/**
 * Asks a new user to switch push on. "Open" switches the app's push on and opens the system's
 * notification settings of the app.
 */
public class NewUserOpenPushDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_open_push_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_open_push_cancel).setOnClickListener(this);
        new ExposureStatistic.Builder("inview").setEType("eshop_new_user_open_push").build().sendStatistic();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_push_ok) {
            new ClickStatistic.Builder("click").setCType("eshop_new_user_open_push").build().sendStatistic();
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
