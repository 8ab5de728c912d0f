/*
 * Shows a two-button confirmation dialog whose title and button labels come from fragment
 * arguments packed by getInstance. onCreate copies each non-empty argument into a field, and
 * onViewCreated writes those fields to the views. Clicks on either button are passed to an
 * OnBtnClickListener. The dialog does not close itself on either button, so closing is left to the
 * listener or the caller.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class UserConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument keys shared by getInstance and onCreate; the spelling must match exactly for the
     * values to be found.
     */
    public static final String INTENT_ExTRA_TITLE = "INTENT_ExTRA_TITLE";
    public static final String INTENT_ExTRA_SURE = "INTENT_ExTRA_SURE";
    public static final String INTENT_ExTRA_CANCEL = "INTENT_ExTRA_CANCEL";

    private TextView titleView;
    private TextView cancelView;
    private TextView sureView;

    /**
     * Each stays null when its argument is missing or empty, and setText(null) then shows the view
     * blank.
     */
    private String titleText;
    private String sureText;
    private String cancelText;

    public static UserConfirmDialog getInstance(String titleText, String sureText, String cancelText) {
        UserConfirmDialog dialog = new UserConfirmDialog();

        Bundle arguments = new Bundle();
        arguments.putString(INTENT_ExTRA_TITLE, titleText);
        arguments.putString(INTENT_ExTRA_SURE, sureText);
        arguments.putString(INTENT_ExTRA_CANCEL, cancelText);
        dialog.setArguments(arguments);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        normalParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Empty strings are skipped, so they leave the field null rather than "", and both
            // cases end up as blank text.
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_ExTRA_TITLE))) {
                titleText = getArguments().getString(INTENT_ExTRA_TITLE);
            }

            if (!TextUtils.isEmpty(getArguments().getString(INTENT_ExTRA_SURE))) {
                sureText = getArguments().getString(INTENT_ExTRA_SURE);
            }

            if (!TextUtils.isEmpty(getArguments().getString(INTENT_ExTRA_CANCEL))) {
                cancelText = getArguments().getString(INTENT_ExTRA_CANCEL);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        sureView = (TextView) view.findViewById(R.id.tv_sure);

        // Only the two buttons get this listener; the title is not clickable.
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);

        titleView.setText(titleText);
        sureView.setText(sureText);
        cancelView.setText(cancelText);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_user_confirm_dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Any other view id is ignored, and with no listener set a button click does nothing at
        // all.
        if (id == R.id.tv_sure) {
            if (btnClickListener != null) {
                btnClickListener.onSureClick();
            }
        } else if (id == R.id.tv_cancel) {
            if (btnClickListener != null) {
                btnClickListener.onCancelClick();
            }
        }
    }

    /**
     * Optional; each click checks it for null.
     */
    private OnBtnClickListener btnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Has one method per button; the implementer decides whether to dismiss the dialog.
     */
    public interface OnBtnClickListener {
        void onSureClick();

        void onCancelClick();
    }


}
