/*
 * Full-width dialog built on the dialog_award layout, normally created through getInstance.
 * getInstance stores StatsParams in the fragment arguments, and onCreate reads them back to tag
 * every statistic. Creating the view sends an exposure statistic, wires the go button to the
 * caller's listener plus a click statistic, and wires the close button to dismiss. Cancel, outside
 * touches and the back key are blocked, so the close button and whatever the confirm listener does
 * are the user's ways out.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class AwardDialog extends BaseDialogFragment{

    private DialogInterface.OnClickListener confirmListener;

    private StatsParams statsParams;

    /**
     * The params travel in the arguments Bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static AwardDialog getInstance(StatsParams statsParams) {
        AwardDialog awardDialog = new AwardDialog();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_STATS_PARAMS",statsParams);
        awardDialog.setArguments(args);
        return awardDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments or the parcelable are missing, statsParams stays null and every
        // statistic field below falls back to "".
        if (getArguments() != null && getArguments().getParcelable("EXTRA_STATS_PARAMS") != null) {
            statsParams = getArguments().getParcelable("EXTRA_STATS_PARAMS");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog's window exists.
        fullWidthParams();
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_go).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no listener set, a tap does nothing, not even the click statistic.
                if (null != confirmListener) {
                    // The listener receives this dialog and which = 0; the dialog itself does not
                    // dismiss here.
                    confirmListener.onClick(getDialog(), 0);
                    new ClickStatistic.Builder()
                            .setCType("eshop_first_order_active_redpacket")
                            .setNewsId(statsParams!=null?statsParams.getNewsId():"")
                            .setPageId(statsParams!=null?statsParams.getPageId():"")
                            .setChannelId(statsParams!=null?statsParams.getChannelId():"")
                            .setCateId(statsParams!=null?statsParams.getCateId():"")
                            .build().sendStatistic();
                }
            }
        });
        // Sent each time the view is created, with the same null-guarded fields as the click
        // statistic.
        new ExposureStatistic.Builder().setEType("eshop_dialog_first_order_reaward")
                .setNewsId(statsParams!=null?statsParams.getNewsId():"")
                .setPageId(statsParams!=null?statsParams.getPageId():"")
                .setChannelId(statsParams!=null?statsParams.getChannelId():"")
                .setCateId(statsParams!=null?statsParams.getCateId():"")
                .build().sendStatistic();
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // dismissAllowingStateLoss lets the close button work even after the host's state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it so the dialog stays open; other keys
                // pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_award;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still showing when the fragment is destroyed.
        if (getDialog()!=null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
}
