/*
 * Shows a fixed, colour-styled tip with close, copy and continue buttons. Each button logs a click
 * statistic under the same click type with its own operator and then dismisses the dialog. The
 * dialog cannot be cancelled by touching outside it or by pressing back, so only these buttons
 * close it. An exposure statistic is sent whenever the view is created. The continue button also
 * stores a preference flag before it tells the listener.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class CopyTitleTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView closeIcon;
    private TextView contentView;
    private TextView copyView;
    private TextView continueView;
    private OnDialogClickListener listener;

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        fillContent();
    }

    private void initView(View view) {
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        copyView = (TextView) view.findViewById(R.id.tv_copy);
        continueView = (TextView) view.findViewById(R.id.tv_continue);

        closeIcon.setOnClickListener(this);
        copyView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        // Both cancel paths are turned off, and the key listener below also swallows back presses,
        // so the buttons handled in onClick are the way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // Returning true for KEYCODE_BACK marks both its down and up events as handled; every
        // other key returns false and keeps its normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // disable back pressed
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // This runs from initView, so the exposure is sent each time onViewCreated runs, not once
        // per dialog instance.
        new ExposureStatistic.Builder().setEType("eshop_copy_title_tips_dialog")
                .setSource("app_in")
                .build()
                .sendStatistic();
    }

    private void fillContent() {
        // HTML is used to colour one phrase differently; <br> gives the line break.
        String content = "<font color=\"#5B5B5B\">复制宝贝标题没有搜到此商品?<br>"
                + "去复制</font><font color=\"#FF3E3E\">宝贝链接</font><font color =\"#5B5B5B\">，可以更准确的搜索到对应商品，享受折扣优惠！</font>";
        // Html.fromHtml turns the font tags into coloured spans and the br tag into a line break,
        // so the TextView shows styled text rather than raw markup.
        contentView.setText(Html.fromHtml(content));
    }

    @Override public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override protected int getLayoutResource() {
        return R.layout.layout_copy_title_tips_dialog;
    }

    /**
     * Clicks on any other id do nothing. dismissAllowingStateLoss avoids the exception that
     * dismiss() throws once the activity's state has been saved.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            new ClickStatistic.Builder().setCType("eshop_copy_title_tips_dialog")
                    .setOp(AbstractStatistic.Operator.close.toString())
                    .setSource("app_in")
                    .build()
                    .sendStatistic();
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_copy) {
            new ClickStatistic.Builder().setCType("eshop_copy_title_tips_dialog")
                    .setOp(AbstractStatistic.Operator.copy.toString())
                    .setSource("app_in")
                    .build()
                    .sendStatistic();
            if (listener != null) {
                listener.onCopyClick();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_continue) {
            new ClickStatistic.Builder().setCType("eshop_copy_title_tips_dialog")
                    .setOp(AbstractStatistic.Operator.go_on.toString())
                    .setSource("app_in")
                    .build()
                    .sendStatistic();
            // The flag is written before the listener runs, so the listener can already read it as
            // true. The close and copy buttons leave it untouched.
            SharedPreferenceUtil.putBoolean(MyApplication.getInstance(),
                    "copy_title_not_prompt_any_more", true);
            if (listener != null) {
                listener.onContinueClick();
            }
            dismissAllowingStateLoss();
        }
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onCopyClick();

        void onContinueClick();
    }
}
