package com.melbelio.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.ixvoro.apps.R;
import com.melbelio.biz.receiver.RewardBroadcastReceiver;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

/**
 * Shows coins just earned ({@link CoinResult} under {@link #KEY_COIN}): its picture, tips, the
 * coins and two buttons. The main button offers more coins for a reward video where the result's
 * type has one (the timed red packet, a sign-in to double); the other closes.
 */
public class CoinResultDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String KEY_COIN = "key_coin";

    private CoinResult coinResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            coinResult = args.getParcelable(KEY_COIN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (coinResult == null) {
            dismissAllowingStateLoss();
            return;
        }

        ImageView topView = (ImageView) view.findViewById(R.id.iv_coin_result_top);
        if (coinResult.getTopBackground() != 0) {
            topView.setImageResource(coinResult.getTopBackground());
        } else {
            topView.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_coin_result_tips)).setText(coinResult.getTips());
        String unit = TextUtils.isEmpty(coinResult.getCoinUnit()) ? "金币" : coinResult.getCoinUnit();
        ((TextView) view.findViewById(R.id.tv_coin_result_coin)).setText("+" + coinResult.getCoin() + unit);

        TextView buttonView = (TextView) view.findViewById(R.id.tv_coin_result_btn);
        if (TextUtils.isEmpty(coinResult.getBtnDesc())) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setText(coinResult.getBtnDesc());
            buttonView.setOnClickListener(this);
        }
        TextView cancelView = (TextView) view.findViewById(R.id.tv_coin_result_cancel);
        if (!TextUtils.isEmpty(coinResult.getCancelDesc())) {
            cancelView.setText(coinResult.getCancelDesc());
        }
        cancelView.setOnClickListener(this);

        if (coinResult.getType() == CoinResult.TYPE_TIME_RED_PACK) {
            new ExposureStatistic.Builder("inview")
                    .setEType(ExposureStatistic.EXPOSURE_TYPE_DIALOG_TIME_RED_PACK)
                    .build().sendStatistic();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_coin_result_btn) {
            String action = rewardVideoAction(coinResult.getType());
            if (action != null && getActivity() != null) {
                // The main screen's receiver plays the video and claims the coins after it.
                Intent intent = new Intent(action);
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
            }
            if (coinResult.getType() == CoinResult.TYPE_TIME_RED_PACK) {
                new ClickStatistic.Builder("click")
                        .setCType(ClickStatistic.CLICK_TYPE_DIALOG_TIME_RED_PACK)
                        .build().sendStatistic();
            }
        }
        dismissAllowingStateLoss();
    }

    /**
     * The reward video broadcast of a result type, null when the type offers none.
     */
    private static String rewardVideoAction(int type) {
        switch (type) {
            case CoinResult.TYPE_TIME_RED_PACK:
                return RewardBroadcastReceiver.ACTION_TIME_RED_PACK;
            case CoinResult.TYPE_SIGN_IN:
            case CoinResult.TYPE_SIGN_IN_SEVEN:
                return RewardBroadcastReceiver.ACTION_SIGN_IN_PLAY;
            default:
                return null;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_coin_result_dialog;
    }
}
