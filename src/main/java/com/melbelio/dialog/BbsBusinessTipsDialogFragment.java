/*
 * Shows a message with one button whose text and result code come from the arguments. If either
 * string is empty, the layout's own text stays. Pressing the button always dismisses the dialog.
 * The listener is told only when the configured action is BUTTON_POSITIVE.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class BbsBusinessTipsDialogFragment extends BaseDialogFragment {


    /**
     * Argument keys: message text, button label, and the DialogInterface button code to report.
     */
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_BTN = "key_btn";
    public static final String KEY_BTN_ACTION = "key_btn_action";

    private String content;
    private String buttonText;
    /**
     * Bundle.getInt returns 0 when the key is missing, which differs from BUTTON_POSITIVE (-1), so
     * a caller that omits the action never gets a callback.
     */
    private int buttonAction;

    private DialogInterface.OnClickListener clickListener;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString(KEY_CONTENT);
            buttonText = args.getString(KEY_BTN);
            buttonAction = args.getInt(KEY_BTN_ACTION);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView contentView = (TextView) view.findViewById(R.id.tv_bbs_business_tips_content);
        TextView okView = (TextView) view.findViewById(R.id.tv_bbs_business_tips_ok);

        // An empty or null string keeps the layout's default text rather than blanking the view.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            okView.setText(buttonText);
        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only BUTTON_POSITIVE notifies the listener. Every other action just closes the
                // dialog.
                if (buttonAction == DialogInterface.BUTTON_POSITIVE && clickListener != null) {
                    clickListener.onClick(getDialog(), buttonAction);
                }
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.layout_bbs_business_tips_dialog;
    }
}
