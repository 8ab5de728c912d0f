/*
 * Shows a location-request prompt with one submit button. An optional Callback learns either that
 * submit was pressed or, for any other dismissal, whether the back key caused it. The prompt text
 * comes from the arguments bundle and defaults to TIPS_1. Two flags, set by the listeners in
 * onViewCreated, are read in onDismiss to decide which callback runs.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class SameCityLocationRequestDialog extends BaseDialogFragment {

    public static final String KEY_TIPS = "key_tips";
    public static final String TIPS_1 = "开启位置信息，可以看到更多同城的帖子哦！";
    public static final String TIPS_2 = "开启位置信息，让更多同城的人看到你的帖子哦！";

    /**
     * Replaced in onCreate only when the arguments contain KEY_TIPS. A stored null still gives
     * TIPS_1, because getString returns the default for null values.
     */
    private String tips = TIPS_1;
    private Callback callback;
    /**
     * Set before dismissing on submit, so onDismiss skips callback.onDismiss. The two callbacks
     * never both run for one showing.
     */
    private boolean submitted = false;
    private boolean backPressed = false;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_TIPS)) {
            tips = args.getString(KEY_TIPS, TIPS_1);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv = view.findViewById(R.id.tv_location_request_same_city);
        tv.setText(tips);
        TextView tvSubmit = view.findViewById(R.id.ok_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitted = true;
                if (callback != null) {
                    callback.onSubmitClick();
                }
                dismissAllowingStateLoss();
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a back event with repeat count 0 sets the flag. Returning false leaves the
                // key to the dialog's default handling, which may close it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    backPressed = true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_same_city_location_request;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, then the callback. backPressed is false when the dialog closed in any
        // other way.
        super.onDismiss(dialog);
        if (!submitted && callback != null) {
            callback.onDismiss(backPressed);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSubmitClick();
        void onDismiss(boolean backPressed);
    }
}
