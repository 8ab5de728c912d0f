/*
 * Consent dialog showing a fixed agreement text with two tappable ranges that open web pages
 * through ActivityRouter, plus agree and decline buttons reported to an OnAgreeBtnClickListener.
 * onViewCreated builds the styled text in initContent, then wires the buttons. Agree notifies and
 * then dismisses, while decline only notifies, so the listener decides what happens after a
 * refusal. Outside touches don't close it.
 */
package com.melbelio.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.tools.PrivacyParamUtil;

public class PrivacyPrivilegesDialog extends BaseDialogFragment {

    private TextView contentView;
    /**
     * Set through setAgreeBtnClickListener and held only in memory; while it is null both buttons
     * report nothing, and agree still dismisses.
     */
    private OnAgreeBtnClickListener agreeListener;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_privacy_privileges_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContent(view);
        // Decline leaves the dialog open; the listener must close it or act on the refusal.
        view.findViewById(R.id.tv_not_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onDisAgreeBtnClick();
                }

            }
        });
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onAgreeBtnClick();
                }
                // Runs after the listener, so the agree callback sees the dialog still attached.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 初始化文案和点击事件
     *
     * @param view
     */
    private void initContent(View view) {
        contentView = view.findViewById(R.id.tv_content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The span offsets below are hard-coded character indexes into this string; rewording it
        // without recomputing them moves the links and colors onto other characters, and an end
        // past the length makes setSpan throw IndexOutOfBoundsException.
        String content = "在您注册成为【示例应用】用户的过程中，您需要完成【示例应用】平台的注册流程并通过点击同意的形式在线签署《用户使用协议》和《隐私政策》。请您务必审阅阅读签署协议的全部条款，充分理解条款内容后点击【同意】。我们将竭尽全力保障您的个人隐私和信息安全。";
        spannableStringBuilder.append(content);
        // Both spans build the same web TargetPage and StatsParams, with the privileges flag and
        // the user_settings ref; only the URL from PrivacyParamUtil differs.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(PrivacyParamUtil.getUserProtocalUrl());
                StatsParams statsParams = new StatsParams();
                statsParams.setmPrivileges(true);
                statsParams.setRef(AbstractStatistic.Ref.user_settings.toString());
                ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(PrivacyParamUtil.getUserPrivatePolicy());
                StatsParams statsParams = new StatsParams();
                statsParams.setmPrivileges(true);
                statsParams.setRef(AbstractStatistic.Ref.user_settings.toString());
                ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);

            }
        };
        // Ranges are start-inclusive and end-exclusive: 51 to 59 covers the eight characters at
        // indexes 51 through 58.
        spannableStringBuilder.setSpan(userAgreementSpan, 51, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyPolicySpan, 61, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableStringBuilder);
        // This instance is attached at the second range below; the first range gets its own new
        // span of the same color.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2196F3"));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 51, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting a span object that is already attached moves it rather than adding a copy, so
        // privacyPolicySpan ends up on 60 to 66, the same range as its color.
        spannableStringBuilder.setSpan(privacyPolicySpan, 60, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, 60, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to ClickableSpan.onClick; without it the
        // spans are drawn but never receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableStringBuilder);
        // getDialog() is used without a null check, relying on initContent running from
        // onViewCreated of a shown dialog.
        getDialog().setCanceledOnTouchOutside(false);
    }


    public void setAgreeBtnClickListener(OnAgreeBtnClickListener agreeBtnClickListener) {
        agreeListener = agreeBtnClickListener;
    }

    /**
     * onAgreeBtnClick fires just before the dialog dismisses itself; onDisAgreeBtnClick fires with
     * the dialog left open.
     */
    public interface OnAgreeBtnClickListener {
        void onAgreeBtnClick();

        void onDisAgreeBtnClick();
    }
}
