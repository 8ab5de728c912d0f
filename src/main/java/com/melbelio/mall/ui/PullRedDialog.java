/*
 * A dialog built on BaseDialogFragment that shows three caller-supplied strings (buy, give, time)
 * with a go button and a close icon. The caller creates it through getInstance with StatsParams,
 * sets the strings through the setters, and sets an optional DialogInterface.OnClickListener
 * before the view is built. onViewCreated reads those values once. Each view creation sends an
 * exposure statistic, and each go click that reaches a listener sends a click statistic. Both
 * statistics take their news, page, channel and category ids from the StatsParams, or use empty
 * strings when none were supplied. The back key and outside touches cannot dismiss the dialog;
 * only the close icon does.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class PullRedDialog extends BaseDialogFragment {

    private TextView buyView;
    private TextView giveView;
    private TextView timeView;
    private Button goButton;
    /**
     * These strings are shown only as they stand when onViewCreated runs, so later setter calls do
     * not update the visible text.
     */
    private String buy, give, time;

    private DialogInterface.OnClickListener clickListener;
    private StatsParams statsParams;

    /**
     * The params travel in the fragment arguments under "EXTRA_STATS_PARAMS", and onCreate reads
     * them back from there. A null params leaves statsParams null, and every statistic then sends
     * empty strings for the ids.
     */
    public static PullRedDialog getInstance(StatsParams params) {
        PullRedDialog dialog = new PullRedDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_STATS_PARAMS", params);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getParcelable("EXTRA_STATS_PARAMS") != null) {
            statsParams = getArguments().getParcelable("EXTRA_STATS_PARAMS");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because getDialog() is used here and in onViewCreated.
        getDialog().getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setOnClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buyView = (TextView) view.findViewById(R.id.tv_award_buy_back);
        giveView = (TextView) view.findViewById(R.id.tv_award_give_back);
        goButton = (Button) view.findViewById(R.id.btn_award_go);
        timeView = (TextView) view.findViewById(R.id.tv_award_buy_time);
        buyView.setText(getBuy());
        giveView.setText(getGive());
        timeView.setText(getTime());

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the go button does nothing, and no click statistic is sent
                // either. With a listener, the listener receives the dialog and which = 0 before
                // the statistic goes out.
                if (clickListener != null) {
                    clickListener.onClick(getDialog(), 0);
                    new ClickStatistic.Builder()
                            .setCType("eshop_not_first_order_receive_redpacket")
                            .setNewsId(null == statsParams ? "" : statsParams.getNewsId())
                            .setPageId(null == statsParams ? "" : statsParams.getPageId())
                            .setChannelId(null == statsParams ? "" : statsParams.getChannelId())
                            .setCateId(null == statsParams ? "" : statsParams.getCateId())
                            .build()
                            .sendStatistic();
                }
            }
        });
        // Sent every time the view is created, so recreating the view reports another exposure.
        new ExposureStatistic.Builder()
                .setEType("eshop_dialog_not_first_order_reaward")
                .setNewsId(null == statsParams ? "" : statsParams.getNewsId())
                .setPageId(null == statsParams ? "" : statsParams.getPageId())
                .setChannelId(null == statsParams ? "" : statsParams.getChannelId())
                .setCateId(null == statsParams ? "" : statsParams.getCateId())
                .build()
                .sendStatistic();

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant dismisses even when the fragment's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true for KEYCODE_BACK consumes the back key, so it neither cancels nor
        // dismisses the dialog. Every other key returns false and is handled normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_pull_red;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only if it still exists and is showing.
        if (null != getDialog() && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
