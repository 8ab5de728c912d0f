/*
 * Shows a dialog offering four choices. Each choice sends a click statistic tagged with its
 * operator and then closes the dialog. Back is swallowed and outside touches are ignored, so only
 * one of the four views can close it, and an exposure statistic is sent once the view is built.
 * Two choices open customer service through RLKefuUtils, one shows a SecurityModelDialog, and one
 * dismisses the float window and its toast. The caller's OnDismissionListener is notified at once
 * for three choices, and for the security choice only when the SecurityModelDialog reports its own
 * dismissal.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.source.CommonSource;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.utils.RLKefuUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class TraditionalModelDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView unknowOperationView;
    private TextView securityView;
    private TextView otherView;
    private TextView capriciousView;

    @Override
    public void onStart() {
        super.onStart();

        normalParams();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_traditional_model_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unknowOperationView = (TextView) view.findViewById(R.id.tv_unknow_operation);
        securityView = (TextView) view.findViewById(R.id.tv_security);
        otherView = (TextView) view.findViewById(R.id.tv_other);
        capriciousView = (TextView) view.findViewById(R.id.tv_capricious);

        unknowOperationView.setOnClickListener(this);
        securityView.setOnClickListener(this);
        otherView.setOnClickListener(this);
        capriciousView.setOnClickListener(this);

        // Cancel is disabled and the key listener consumes back, so the dialog cannot be left
        // without picking one of the four options.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks back as handled; every other key falls through to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }

                return false;
            }
        });

        // Sent from onViewCreated, so it fires each time the view is created.
        ExposureStatistic.Builder builder = new ExposureStatistic.Builder();
        builder.setEType("eshop_traditional_model_dialog").build().sendStatistic();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_unknow_operation) {
            // Customer service starts with the current user name and guid from CommonSource, and
            // only then is the listener told a choice was made; the statistic follows.
            RLKefuUtils.initKefuHelper(getActivity(),CommonSource.getUserName(),CommonSource.getGuid());

            if (dismissionListener != null) {
                dismissionListener.onDismiss();
            }

            ClickStatistic.Builder builder = new ClickStatistic.Builder();
            builder.setCType("eshop_traditional_model_click")
                    .setOp(AbstractStatistic.Operator.unknow.toString()).build().sendStatistic();
        } else if (id == R.id.tv_security) {
            ClickStatistic.Builder builder = new ClickStatistic.Builder();
            builder.setCType("eshop_traditional_model_click")
                    .setOp(AbstractStatistic.Operator.security.toString()).build().sendStatistic();

            // The security dialog is shown through the activity's FragmentManager, so it stays up
            // after this dialog closes at the end of onClick. Its later dismissal is forwarded to
            // dismissionListener.
            SecurityModelDialog securityModelDialog = new SecurityModelDialog();
            securityModelDialog.show(getActivity().getFragmentManager(), "SecurityModelDialog");
            securityModelDialog.setOnDismissListener(new SecurityModelDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissionListener != null) {
                        dismissionListener.onDismiss();
                    }
                }
            });
        } else if (id == R.id.tv_other) {
            ClickStatistic.Builder builder = new ClickStatistic.Builder();
            builder.setCType("eshop_traditional_model_click")
                    .setOp(AbstractStatistic.Operator.other.toString()).build().sendStatistic();

            // Same path as the unknown-operation option, but here the statistic is sent before
            // customer service starts rather than after.
            RLKefuUtils.initKefuHelper(getActivity(),CommonSource.getUserName(),CommonSource.getGuid());
            if (dismissionListener != null) {
                dismissionListener.onDismiss();
            }
        } else if (id == R.id.tv_capricious) {
            ClickStatistic.Builder builder = new ClickStatistic.Builder();
            builder.setCType("eshop_traditional_model_click")
                    .setOp(AbstractStatistic.Operator.capricious.toString()).build().sendStatistic();

            // Closes the float window and its centred toast before the listener is told.
            FloatWindowManager.getInstance().dismissWindow();
            ToastManager.toastCenterFloatClose();

            if (dismissionListener != null) {
                dismissionListener.onDismiss();
            }
        }

        // Every handled click ends here, including the security choice, so this dialog closes
        // while the security dialog stays open.
        this.dismissAllowingStateLoss();
    }

    /**
     * Optional; every call site checks it for null.
     */
    private TraditionalModelDialog.OnDismissionListener dismissionListener;

    public void setOnDismissListener(OnDismissionListener onDismissListener) {
        this.dismissionListener = onDismissListener;
    }

    /**
     * Separate from DialogInterface.OnDismissListener: it fires when a choice is made, or for the
     * security choice when that follow-up dialog closes, not when this dialog's window goes away.
     */
    public interface OnDismissionListener {
        void onDismiss();
    }
}
