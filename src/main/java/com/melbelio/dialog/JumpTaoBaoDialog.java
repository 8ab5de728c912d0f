/*
 * Shows a short-lived dialog that closes by itself. onCreate saves the given StatsParams as JSON
 * in shared preferences under "eshop_goods_param" and posts a dismissal 1500 ms later. onDestroy
 * cancels that post. Each dismissal is passed on to the single registered listener before the base
 * class handles it.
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

public class JumpTaoBaoDialog extends BaseDialogFragment {

    /**
     * Created in onCreate on the calling thread's looper; it holds only the delayed dismiss.
     */
    private Handler dismissHandler;
    private OnDismissionListener dismissionListener;


    /**
     * 弹窗实例
     */
    public static JumpTaoBaoDialog getInstance(StatsParams statsParams) {
        JumpTaoBaoDialog dialog = new JumpTaoBaoDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveGoodsParams();
        dismissHandler = new Handler();
        // Runs again whenever onCreate runs, for example after recreation, which re-saves the
        // params and restarts the 1500 ms timer.
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }

        }, 1500);
    }

    /**
     * 保存商品参数
     */
    private void saveGoodsParams() {
        if (getArguments() != null && getArguments().getParcelable("EXTRA_STATS_PARAMS") != null) {
            StatsParams statsParams = getArguments().getParcelable("EXTRA_STATS_PARAMS");
            // Overwrites any earlier value under this key. When the arguments hold no stats
            // params, nothing is written.
            SharedPreferenceUtil.putString(getActivity().getApplicationContext(), "eshop_goods_param", new Gson().toJson(statsParams));
        }
    }

    @Override
    public void onDestroy() {
        // Clears the pending dismiss so it cannot run on a destroyed fragment.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is notified before the base dismissal logic.
        if (dismissionListener != null) {
            dismissionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_jump_tao_bao;
    }

    /**
     * Holds only one listener, so a second call replaces the first.
     */
    public void setOnDismissionListener(OnDismissionListener dismissionListener) {
        this.dismissionListener = dismissionListener;
    }

    public interface OnDismissionListener {
        void onDismiss();
    }

}
