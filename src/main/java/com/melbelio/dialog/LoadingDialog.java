/*
 * Shows a loading dialog that the user cannot close. It is not cancellable, ignores outside
 * touches and consumes the Back key, so it disappears only when code dismisses it. During onCreate
 * it stores the stats parameters passed to getInstance as JSON in shared preferences under
 * "eshop_goods_param". A registered dismissal listener is told about each dismissal before the
 * base class handles it.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.ixvoro.apps.R;

public class LoadingDialog extends BaseDialogFragment {

    /**
     * Stores params under "EXTRA_STATS_PARAMS", the key saveStatsParams reads, so both must change
     * together.
     */
    public static LoadingDialog getInstance(StatsParams params) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_STATS_PARAMS", params);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveStatsParams();
    }

    private void saveStatsParams() {
        // Skipped when there are no arguments or the params are null, which leaves any earlier
        // stored JSON unchanged.
        if (null != getArguments() && null != getArguments().getParcelable("EXTRA_STATS_PARAMS")) {
            StatsParams params = getArguments().getParcelable("EXTRA_STATS_PARAMS");
            SharedPreferenceUtil.putString(getActivity().getApplicationContext(), "eshop_goods_param",
                new Gson().toJson(params));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_loading;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog already exists by onViewCreated, so getDialog can be configured here.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every Back event, both down and up, stops the default handling from
                // ever reacting to Back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    private OnDismissionListener dismissionListener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissionListener != null) {
            dismissionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public void setOnDismissionListener(OnDismissionListener dismissionListener) {
        this.dismissionListener = dismissionListener;
    }

    public interface OnDismissionListener {
        void onDismiss();
    }
}
