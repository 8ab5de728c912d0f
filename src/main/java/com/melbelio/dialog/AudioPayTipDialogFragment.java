package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvoro.apps.R;

/**
 * Tells the user that an audio is paid content, heard after a reward to its author. The buttons
 * reach the listener as BUTTON_POSITIVE (reward) and BUTTON_NEGATIVE; either closes the dialog.
 */
public class AudioPayTipDialogFragment extends BaseDialogFragment implements View.OnClickListener {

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
        view.findViewById(R.id.tv_audio_pay_tip_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_audio_pay_tip_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int which = v.getId() == R.id.tv_audio_pay_tip_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        if (clickListener != null) {
            clickListener.onClick(getDialog(), which);
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_audio_pay_tip_dialog;
    }
}
