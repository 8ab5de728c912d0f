/*
 * Shows a centered pop-up for a drawn blind-box figure prize, whose image URL arrives in the
 * "imgUrl" argument. onCreate reads that argument, onViewCreated sets the tip text, loads the
 * image and wires the buttons, and onStart pushes the size from calc onto the window. The login
 * button sends an open click and calls the listener's goCostTLJ before dismissing, the close
 * button only dismisses, and every dismissal ends in onDismiss, which calls disMiss and records a
 * close click.
 */
package com.melbelio.mall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

/**
 * 抽中盲盒公仔弹框
 */
public class TLJLuckDrawJoyDialog extends BaseDialogFragment {

    /**
     * Must be set before the login button is tapped, because that handler calls it directly, while
     * onDismiss checks it for null.
     */
    private OnDialogClickListener listener;

    private ImageView closeButton;
    private TextView loginView;
    private TextView tipsView;
    private ImageView giftImage;

    /**
     * Replaced in onCreate by the argument value, which becomes null if the key is absent.
     */
    private String imageUrl = "";

    /**
     * The exposure is counted when an instance is constructed, not when it is displayed. The
     * caller must set the arguments bundle that onCreate reads.
     */
    public static TLJLuckDrawJoyDialog getInstance() {
        TLJLuckDrawJoyDialog fragment = new TLJLuckDrawJoyDialog();
        ExposureStatistic statistic = new ExposureStatistic.Builder()
                .setEType("eshop_tlj_joy")
                .build();
        statistic.sendStatistic();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("imgUrl");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) view.findViewById(R.id.close);
        loginView = (TextView) view.findViewById(R.id.tv_login);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        giftImage = (ImageView) view.findViewById(R.id.iv_gift);
        tipsView.setText(Html.fromHtml("<font color=\"#777777\">抽中</font><font color=\"#FE2E2A\">盲盒公仔</font>"));

        ImageLoader.getInstance().loadNet(giftImage, imageUrl, R.drawable.ic_prize_joys);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStatistic statistic = new ClickStatistic.Builder()
                        .setCType("eshop_tlj_joy_click")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build();
                statistic.sendStatistic();
                // The dismissal that follows also triggers onDismiss, so this tap records an open
                // click and then a close click.
                listener.goCostTLJ();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void calc() {
        super.calc();
        mWidth  = mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Two thirds of the screen width, so a 1080 px wide screen gives 1080*2/3 = 720, and the
        // height remains WRAP_CONTENT.
        mWidth = AndroidUtil.screenWidth(getActivity())*2/3;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes can only be set once getDialog() has a window, which is the case by
        // onStart.
        normalParams();
    }

    @Override
    protected void normalParams() {
        super.normalParams();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations=R.style.GoldCoinAnimation;
            params.gravity= Gravity.CENTER;
            params.width = mWidth;
            params.height = mHeight;
            // A transparent window background leaves the layout to draw the visible frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener call is null-checked here, so dismissing without a listener set still sends
        // the close click.
        if (this.listener != null) {
            this.listener.disMiss();
        }

        ClickStatistic statistic = new ClickStatistic.Builder()
                .setCType("eshop_tlj_joy_click")
                .setOp(AbstractStatistic.Operator.close.toString())
                .build();
        statistic.sendStatistic();
        super.onDismiss(dialog);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_luckdraw_joy;
    }

    public interface OnDialogClickListener {
        void goCostTLJ();

        void disMiss();
    }
}
