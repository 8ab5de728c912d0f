/*
 * Shows a tips dialog configured entirely through fragment arguments: the message, the button
 * label, whether it can be cancelled, one of two button styles and an optional TargetPage.
 * onCreate copies the arguments into fields with defaults. onViewCreated applies those fields to
 * the layout and shows one of two button containers. One click listener serves the root area and
 * both buttons, and the style-1 button opens the login screen in binding mode when the target
 * page's type is "bindphone". A dismiss listener set from outside runs after the base class
 * handles the dismiss.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.usercenter.UserLoginActivity;

public class TipsDialogFragment extends BaseDialogFragment {

    private DialogInterface.OnDismissListener dismissListener;
    private String tipsText;
    /**
     * Default label, replaced only when the arguments contain sBtnTipsKey.
     */
    private String buttonText = "确定";
    /**
     * Controls both back-button cancel and outside-touch cancel, and defaults to true when the
     * argument is missing.
     */
    private boolean autoCancel = true;
    private int style = STYLE_0;
    /**
     * Optional; only the style-1 button reads it.
     */
    private TargetPage targetPage;

    /**
     * Argument keys read in onCreate.
     */
    public static final String sKeyAutoCancel = "auto_cancel";
    public static final String sTipsKey = "tips_key";
    public static final String sTipsStyle = "tips_style";
    public static final String sTipsTarget = "tips_target";
    public static final String sBtnTipsKey = "btn_tips_key";
    public static final int STYLE_0 = 0;
    public static final int STYLE_1 = 1;

    public static final String sNetworkError = "当前网络异常";
    public static final String sMaxVersion = "当前是最新版本";

    @Override
    public void onStart() {
        super.onStart();

        normalParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            tipsText = args.getString(sTipsKey);

            // containsKey keeps the default label when the key is absent, and the default passed
            // to getString also covers a key stored with a null value.
            if (args.containsKey(sBtnTipsKey)) {
                buttonText = args.getString(sBtnTipsKey, "确定");
            }
            autoCancel = args.getBoolean(sKeyAutoCancel, true);
            // A value other than 0 or 1 matches neither branch in onViewCreated, so both
            // containers stay as the layout declares them.
            style = args.getInt(sTipsStyle, STYLE_0);

            // Null when the argument is missing.
            targetPage = (TargetPage) args.getSerializable(sTipsTarget);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both calls use the same flag, so a non-cancellable tip ignores back presses and outside
        // touches alike.
        getDialog().setCancelable(autoCancel);
        getDialog().setCanceledOnTouchOutside(autoCancel);

        // A click on the root layout closes the dialog through the same listener as the style-0
        // button.
        view.findViewById(R.id.rl_tips_dialog_root).setOnClickListener(clickListener);

        LinearLayout styleContainer0 = (LinearLayout) view.findViewById(R.id.ll_tips_dialog_style_0);
        TextView styleButtonView0 = (TextView) view.findViewById(R.id.tv_tips_ok_0);
        styleButtonView0.setText(buttonText);
        styleButtonView0.setOnClickListener(clickListener);
        TextView textView = (TextView) view.findViewById(R.id.tv_tips_content);

        // An empty tipsText keeps the layout's own text.
        if (!TextUtils.isEmpty(tipsText)) {
            textView.setText(tipsText);
        }

        LinearLayout styleContainer1 = (LinearLayout) view.findViewById(R.id.ll_tips_dialog_style_1);
        TextView styleButtonView1 = (TextView) view.findViewById(R.id.tv_tips_ok_style_1);
        styleButtonView1.setText(buttonText);
        styleButtonView1.setOnClickListener(clickListener);

        if (style == STYLE_0) {
            styleContainer0.setVisibility(View.VISIBLE);
            styleContainer1.setVisibility(View.GONE);
        } else if (style == STYLE_1) {
            styleContainer0.setVisibility(View.GONE);
            styleContainer1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs after the base dismiss for every way the dialog closes, including back and outside
        // touches when they are allowed.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            /**
             * 点击空区域关闭
             * 通用处理方案，关闭 dialog
             */
            if (id == R.id.rl_tips_dialog_root || id == R.id.tv_tips_ok_0) {
                dismissAllowingStateLoss();
            } else if (id == R.id.tv_tips_ok_style_1) {
                // Only a target page whose type is "bindphone" opens the login activity with
                // isBindingTourist set; any other type, or no target, just closes.
                if (targetPage != null) {
                    String type = targetPage.getType();

                    if (!TextUtils.isEmpty(type) && type.equals("bindphone")) {
                        UserLoginActivity.StartParams startParams = new UserLoginActivity.StartParams();
                        startParams.isBindingTourist = true;
                        ActivityRouter.openLoginActivity(getActivity(), startParams);
                    }
                }

                // Closes whether or not the login screen was opened.
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_tips_dialog;
    }

}
