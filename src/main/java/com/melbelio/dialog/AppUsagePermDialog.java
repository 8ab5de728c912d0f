package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvoro.apps.R;

/**
 * Asks the user to grant the app-usage permission. The buttons reach the listener as
 * BUTTON_POSITIVE (grant) and BUTTON_NEGATIVE; either closes the dialog.
 */
public class AppUsagePermDialog extends BaseDialogFragment implements View.OnClickListener {

    private DialogInterface.OnClickListener clickListener;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_app_usage_perm_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_app_usage_perm_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int which = v.getId() == R.id.tv_app_usage_perm_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        if (clickListener != null) {
            clickListener.onClick(getDialog(), which);
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_app_usage_perm_dialog;
    }
}
