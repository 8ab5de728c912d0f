/*
 * Saves the stats parameters given to getInstance and then closes itself shortly after it appears.
 * On creation it turns those parameters into JSON and stores them in shared preferences under
 * "eshop_goods_param". It also queues a dismissal to run 1.5 seconds later on a Handler, and
 * onDestroy clears that Handler's queue. A caller may register a listener, which is notified on
 * each dismissal before the base class handles it.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.ixvoro.apps.R;

/**
 * 类描述：跳转到淘宝弹窗
 */
public class JumpTaoBaoDialogNew extends BaseDialogFragment {

    private Handler handler;

    /**
     * Puts params into the arguments bundle under "EXTRA_STATS_PARAMS". saveStatsParams reads them
     * back under that same key, so the two keys must stay equal.
     */
    public static JumpTaoBaoDialogNew getInstance(StatsParams params) {
        JumpTaoBaoDialogNew dialog = new JumpTaoBaoDialogNew();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_STATS_PARAMS", params);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveStatsParams();
        handler = new Handler();
        // Uses dismissAllowingStateLoss because the delayed run may come after the activity has
        // saved its state. A plain dismiss would throw in that case.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 1500L);
    }

    private void saveStatsParams() {
        // With no arguments, or with null params, nothing is written, and any value stored earlier
        // under the key stays in place.
        if (null != getArguments() && null != getArguments().getParcelable("EXTRA_STATS_PARAMS")) {
            StatsParams params = getArguments().getParcelable("EXTRA_STATS_PARAMS");
            SharedPreferenceUtil.putString(getActivity().getApplicationContext(), "eshop_goods_param", new Gson().toJson(params));
        }
    }

    @Override
    public void onDestroy() {
        if (null != handler) {
            // A null token removes every pending callback, including the delayed dismissal, so it
            // cannot run after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_jump_tao_bao_new;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
