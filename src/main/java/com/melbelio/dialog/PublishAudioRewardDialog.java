/*
 * Non-cancelable choice dialog that reports the user's pick to a DialogInterface.OnClickListener.
 * The charge option sends BUTTON_POSITIVE, while the close icon, the free option and the Back key
 * all send BUTTON_NEGATIVE. Taps on the views report and then dismiss the dialog. Back only
 * reports, and the dialog stays open because cancel is disabled.
 */
package com.melbelio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.ixvoro.apps.R;

public class PublishAudioRewardDialog extends BaseDialogFragment implements View.OnClickListener {

    private DialogInterface.OnClickListener clickListener;

    /**
     * The listener is not required; with none set, taps still dismiss but report nothing.
     */
    public void setOnClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both flags off, so neither Back nor an outside touch closes the dialog; only the three
        // views do.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        view.findViewById(R.id.iv_dialog_publish_audio_reward_close).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_publish_audio_reward_free).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_publish_audio_reward_charge).setOnClickListener(this);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN with repeat count zero reports one press once, not
                // again on key up or while the key is held.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (clickListener != null) {
                        clickListener.onClick(getDialog(), Dialog.BUTTON_NEGATIVE);
                    }
                }
                // false passes the key on, but with cancel disabled Back still does not close the
                // dialog.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_publish_audio_reward;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_dialog_publish_audio_reward_close:
            // Falls through, so close and free report the same negative choice.
            case R.id.tv_dialog_publish_audio_reward_free:
                if (clickListener != null) {
                    clickListener.onClick(getDialog(), Dialog.BUTTON_NEGATIVE);
                }
                dismissAllowingStateLoss();
                break;

            case R.id.tv_dialog_publish_audio_reward_charge:
                if (clickListener != null) {
                    clickListener.onClick(getDialog(), Dialog.BUTTON_POSITIVE);
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
