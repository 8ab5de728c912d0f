/*
 * Shows the topic-admin manual, which the user can only leave by ticking the agreement box and
 * pressing done. Done records in shared preferences that the manual was read. The static
 * getAdminProtocol reads that flag so callers can decide whether to show the dialog again. Back
 * presses, outside touches and cancel are all blocked, so the done button is the only way to close
 * it.
 */
package com.melbelio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.MyApplication;

public class BbsTopicAdminManualDialogFragment extends BaseDialogFragment {

    private CheckBox protocolCheckBox;
    private TextView doneView;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turning off cancel and outside-touch dismissal, together with the key listener below,
        // leaves the done button as the only exit.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        protocolCheckBox = (CheckBox) view.findViewById(R.id.cb_bbs_topic_admin_protocol_state);
        // doneView is assigned after this listener is attached. The listener only runs on a later
        // change of the box, so by then the field is set.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doneView.setEnabled(isChecked);
            }
        });

        doneView = (TextView) view.findViewById(R.id.tv_bbs_topic_admin_protocol_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAdminProtocolRead();
                dismissAllowingStateLoss();
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back events with a repeat count of 0, so back does not close the
                // dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }

    /**
     * Writes "show" = false to the "adminProtocol" preferences; apply saves it asynchronously, but
     * later reads in this process see the new value at once.
     */
    private void markAdminProtocolRead() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("adminProtocol", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("show", false);
        editor.apply();
    }

    /**
     * Returns true until markAdminProtocolRead has run once, meaning the manual should still be
     * shown.
     */
    public static boolean getAdminProtocol() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("adminProtocol", Context.MODE_PRIVATE);
        return sp.getBoolean("show", true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_bbs_topic_admin_manual_dialog;
    }
}
