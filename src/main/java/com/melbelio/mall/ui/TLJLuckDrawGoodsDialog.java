/*
 * Shows a centered pop-up for a drawn welfare goods prize. onCreate reads the prize bean from the
 * arguments, onViewCreated binds it to the views and wires the buttons, and onStart applies the
 * window size worked out in calc. The login button reports an open click, hands control to the
 * listener's goCostTLJ and dismisses, while the close button only dismisses. Either way onDismiss
 * then tells the listener and reports a close click, so the caller hears of every dismissal
 * through one callback.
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

import com.renrimex.blockchain.model.bean.mall.LuckDrawBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

/**
 * 抽中福利商品弹框
 */
public class TLJLuckDrawGoodsDialog extends BaseDialogFragment {

    /**
     * Set by setOnDialogClickListener. The login tap calls it without a null check, so it must be
     * set before the user can tap, while onDismiss tolerates null.
     */
    private OnDialogClickListener listener;

    private ImageView closeButton;
    private TextView loginView;
    private TextView tipsView;
    private TextView titleView;
    private TextView couponView;
    private TextView rebateView;
    private TextView moneyView;
    private TextView peopleView;
    private ImageView goodsImage;

    /**
     * Read from the "luckGoodsPrize" argument and may be null, in which case the text and image
     * views keep their layout defaults.
     */
    private LuckDrawBean prizeBean;

    /**
     * Sends the exposure event each time an instance is built, before it is shown, and sets no
     * arguments, so the caller must attach a bundle before onCreate runs.
     */
    public static TLJLuckDrawGoodsDialog getInstance() {
        TLJLuckDrawGoodsDialog fragment = new TLJLuckDrawGoodsDialog();
        ExposureStatistic statistic = new ExposureStatistic.Builder()
                .setEType("eshop_tlj_goods")
                .build();
        statistic.sendStatistic();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and a missing key only leaves prizeBean null.
        prizeBean = (LuckDrawBean) getArguments().getSerializable("luckGoodsPrize");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) view.findViewById(R.id.close);
        loginView = (TextView) view.findViewById(R.id.tv_login);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        tipsView.setText(Html.fromHtml("<font color=\"#777777\">抽中</font><font color=\"#FE2E2A\">福利商品</font>"));
        titleView = (TextView) view.findViewById(R.id.tv_title);
        couponView = (TextView) view.findViewById(R.id.tv_coupon);
        rebateView = (TextView) view.findViewById(R.id.tv_rebate);
        moneyView = (TextView) view.findViewById(R.id.tv_money);
        peopleView = (TextView) view.findViewById(R.id.tv_people);
        goodsImage = (ImageView) view.findViewById(R.id.img_goods);

        if(prizeBean != null) {
            ImageLoader.getInstance().loadNet(goodsImage, prizeBean.getPict_url(), R.drawable.ic_shop_default_style1);
            titleView.setText(prizeBean.getTitle());
            // Each amount is turned into a string by concatenation and passed through
            // removeZeroTrim before the unit text is added around it.
            couponView.setText(String.format("%s元", StringUtil.removeZeroTrim(prizeBean.getCoupon_amount()+"")));
            rebateView.setText(String.format("下单返%s元", StringUtil.removeZeroTrim(prizeBean.getCashback()+"")));
            moneyView.setText(StringUtil.removeZeroTrim(prizeBean.getDs_price()+""));
            peopleView.setText(String.format("%s人付款", prizeBean.getVolume()));
        }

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
                        .setCType("eshop_tlj_goods_click")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build();
                statistic.sendStatistic();
                // dismissAllowingStateLoss does not throw if the host has already saved its state
                // after the tap. The dismissal still reaches onDismiss, so a login tap records an
                // open click followed by a close click.
                listener.goCostTLJ();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void calc() {
        super.calc();
        // Only the width is overwritten, so the height stays WRAP_CONTENT. Multiplying before
        // dividing keeps integer precision: a 1080 px wide screen gives 1080*4/5 = 864, whereas
        // 4/5 on its own would evaluate to 0.
        mWidth  = mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWidth = AndroidUtil.screenWidth(getActivity())*4/5;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only after the dialog has been created, so the sizing is
        // applied here.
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
            // A transparent window background lets the layout's own background define the visible
            // shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for the close button, for the login path and for any other dismissal alike.
        if (this.listener != null) {
            this.listener.disMiss();
        }
        ClickStatistic statistic = new ClickStatistic.Builder()
                .setCType("eshop_tlj_goods_click")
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
        return R.layout.layout_dialog_luckdraw_goods;
    }

    public interface OnDialogClickListener {
        void goCostTLJ();

        void disMiss();
    }
}
