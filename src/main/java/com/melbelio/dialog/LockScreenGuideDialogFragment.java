/*
 * Asks the user to turn on lock-screen tips in a dialog that neither Back nor an outside touch can
 * cancel. Tapping the open button saves the choice through LockScreenUtils, logs a
 * "DesktopPushSystemTurnOn" event, passes BUTTON_POSITIVE to the optional click listener and
 * dismisses the dialog. Any dismissal without that tap logs "DesktopPushSystemTurnOff" instead.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvoro.apps.R;
import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.thirdsdk.stats.QKStats;

public class LockScreenGuideDialogFragment extends BaseDialogFragment {

    private DialogInterface.OnClickListener clickListener;

    /**
     * Only the open button sets this, and onDismiss reads it to choose which event to log.
     */
    private boolean opened = false;

    public void setOnClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_lock_screen_guide_dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        view.findViewById(R.id.tv_lock_screen_guide_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before dismiss() below so that onDismiss sees the tap and skips the
                // turn-off event.
                opened = true;
                LockScreenUtils.setTipsStatus(getActivity(), true);
                QKStats.onEvent(getActivity(), "DesktopPushSystemTurnOn");
                if (null != clickListener) {
                    clickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // True for every dismissal that did not come from the open button, including one made by
        // code.
        if (!opened) {
            QKStats.onEvent(getActivity(), "DesktopPushSystemTurnOff");
        }
    }
}
