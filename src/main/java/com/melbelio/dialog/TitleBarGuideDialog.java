/*
 * Shows a full-screen title bar guide that closes when its root layout is tapped. Before closing,
 * it stores true under "has_show_title_bar_guide" in shared preferences. onStart applies the base
 * class's full-screen window parameters.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;

public class TitleBarGuideDialog extends BaseDialogFragment {


    @Override
    public void onStart() {
        super.onStart();

        fullScreenParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View ll = view.findViewById(R.id.ll_root);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written only on this tap, so closing the guide any other way leaves
                // it unset.
                SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "has_show_title_bar_guide", true);
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.title_bar_guide_dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
