/*
 * Asks for confirmation before starting a download, using the mUpgradeData and startDownload it
 * inherits from AbstractDownloadFragment. Cancel dismisses the dialog and OK starts the download.
 * For a forced upgrade the cancel button is hidden and the dialog is locked against Back and
 * outside touches. Once the download starts, the OK button is replaced by a downloading label.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.ixvoro.apps.R;

public class MobileDownloadTipsDialogFragment extends AbstractDownloadFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_tips_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_tips_ok).setOnClickListener(this);
        // With no upgrade data the dialog acts as non-forced, so cancel stays visible and the
        // dialog can be cancelled.
        if (null != mUpgradeData && mUpgradeData.ismForce()) {
            view.findViewById(R.id.tv_tips_cancel).setVisibility(View.GONE);
            lockDialog();
        }
    }

    private void lockDialog() {
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming Back here, together with the two flags above, leaves no user gesture
                // that closes a forced dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_mobile_download_tips_dialog;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tips_cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_tips_ok) {
            //下载
            startDownload();
        }
    }

    @Override
    protected void startDownload() {
        super.startDownload();
        // getView is checked because it is null once the view is gone. The swap happens only for
        // forced upgrades, where the dialog stays open.
        if (null != mUpgradeData && mUpgradeData.ismForce() && null != getView()) {
            getView().findViewById(R.id.tv_tips_ok).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_downloading).setVisibility(View.VISIBLE);
        }
    }
}
