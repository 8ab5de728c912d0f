/*
 * Shows a tips dialog whose message can be replaced through the KEY_TIPS argument, closes it from
 * either of two buttons, and passes the dismissal on to a listener set by the caller. onCreate
 * reads the argument into tips before onViewCreated applies it, so the arguments must be set
 * before the fragment is created for the text to show.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class CopyLinkTipsDialogFragment extends BaseDialogFragment {

    public static final String KEY_TIPS = "key_tips";
    /**
     * Starts empty; if it stays empty or the argument holds null, onViewCreated leaves the
     * layout's own text in place.
     */
    private String tips = "";
    private DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null && data.containsKey(KEY_TIPS)) {
            tips = data.getString(KEY_TIPS);
        }
    }

    @Override protected int getLayoutResource() {
        return R.layout.layout_copy_link_tips_dialog;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View closeBtn = view.findViewById(R.id.iv_copy_link_dialog_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        TextView tipsContent = (TextView) view.findViewById(R.id.tv_copy_link_dialog_tips);
        if (!TextUtils.isEmpty(tips)) {
            tipsContent.setText(tips);
        }

        View done = view.findViewById(R.id.tv_copy_link_dialog_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The caller's listener hears of the dismissal only after the base class has handled it; with
     * no listener set, nothing more happens.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

}
