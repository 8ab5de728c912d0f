/*
 * Builds a membership-recharge prompt for a floating window. The layout is inflated once in the
 * constructor, and an exposure statistic is sent as soon as the view is built. Button presses are
 * passed to an optional OnDialogBtnClickListener. The open button notifies the listener, records
 * an "open" click and routes to the recharge web page. The close icon and the "not open" text both
 * go through onClick, which records a "close" click only when a listener is set. updateUI can
 * later replace the message text.
 */
package com.melbelio.mall.floatwindow.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.OnMultiClickListener;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class AVMemberReChargeFloatView extends AVBaseFloatView implements View.OnClickListener {

    /**
     * Set through setOnDialogBtnClickListener and may stay null; then the open button still routes
     * to the web page, but both close paths do nothing.
     */
    private OnDialogBtnClickListener dialogListener;
    private TextView notOpenButton;
    private TextView openButton;
    private ImageView closeButton;
    private TextView contentView;

    public AVMemberReChargeFloatView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Assigns the inherited windowManager field, so the base class has a window manager for
        // this view.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_member_recharge_window, null);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        notOpenButton = (TextView) view.findViewById(R.id.tv_not_open);
        openButton = (TextView) view.findViewById(R.id.tv_open);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        closeButton.setOnClickListener(this);
        notOpenButton.setOnClickListener(this);

        // The open button uses an OnMultiClickListener instead of this class's onClick; how
        // repeated taps are handled is up to that class.
        openButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != dialogListener)
                    dialogListener.onOpenBtnClick(AVMemberReChargeFloatView.this);
                new ClickStatistic.Builder()
                        .setCType("eshop_member_recharge")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build()
                        .sendStatistic();
                // Target type "web" plus the recharge H5 url from Config make ActivityRouter open
                // a web page; the ref marks the visit as coming from this prompt.
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.ESHOP_MEMBER_RECHARGE_H5.url);
                StatsParams params = new StatsParams();
                params.setRef(AbstractStatistic.Ref.member_recharge.toString());
                ActivityRouter.jumpPage(getContext(), targetPage, pageParams, params);
            }
        });

        addView(view);
        // Exposure is counted at construction, not at attach time, so building the view without
        // showing it still records one exposure.
        new ExposureStatistic.Builder()
                .setEType("eshop_member_recharge")
                .build()
                .sendStatistic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon and the "not open" text behave the same: notify the listener, then
            // send a "close" statistic, both only when a listener exists.
            case R.id.iv_close:
                if (null != dialogListener) {
                    dialogListener.onCloseClick(this);
                    new ClickStatistic.Builder()
                            .setCType("eshop_member_recharge")
                            .setOp(AbstractStatistic.Operator.close.toString())
                            .build()
                            .sendStatistic();
                }
                break;

            case R.id.tv_not_open:
                if (null != dialogListener) {
                    dialogListener.onCloseClick(this);
                    new ClickStatistic.Builder()
                            .setCType("eshop_member_recharge")
                            .setOp(AbstractStatistic.Operator.close.toString())
                            .build()
                            .sendStatistic();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Null or empty content keeps whatever text the layout or an earlier call left in place.
     */
    public void updateUI(String content) {
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);
    }

    /**
     * Both callbacks receive this view typed as its base class, so one handler can remove any
     * float view from the window.
     */
    public interface OnDialogBtnClickListener {
        void onOpenBtnClick(AVBaseFloatView view);

        void onCloseClick(AVBaseFloatView view);
    }

    public void setOnDialogBtnClickListener(OnDialogBtnClickListener listener) {
        dialogListener = listener;
    }
}
