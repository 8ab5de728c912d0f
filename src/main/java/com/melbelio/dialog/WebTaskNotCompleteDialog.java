/*
 * Centered dialog that cannot be cancelled by a back press or an outside touch. It shows a hint,
 * or a built-in instruction when none is given, with close and next-task buttons that forward to a
 * Callback. init must run before the view is built, because onViewCreated reads the hint once.
 * Back presses also report onCloseClick, and each view creation sends an inview exposure
 * statistic.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.statistics.ExposureStatistic;

public class WebTaskNotCompleteDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set by init; when it is null or empty, onViewCreated shows the built-in instruction instead.
     */
    private String hint;

    private TextView notCompleteHint;
    private TextView nextTaskButton;
    private View closeButton;

    /**
     * Full-width, content-height window centred on screen with a transparent background; skipped
     * when there is no dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.setAttributes(params);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_web_task_not_complete;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither back nor an outside touch can cancel the dialog, so closing is left to the
        // callback.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        notCompleteHint = (TextView) view.findViewById(R.id.not_complete_hint);
        closeButton = view.findViewById(R.id.close);
        nextTaskButton = (TextView) view.findViewById(R.id.next_task);

        // A null or empty hint falls back to the fixed instruction text, which ends with a
        // newline.
        if(!TextUtils.isEmpty(hint)){
            notCompleteHint.setText(hint);
        }else {
            notCompleteHint.setText("1.您未点击带有“广告”标示的文章，请返回重启点击，如果该页面没有广告，请重新选择热词/文章。\n");
        }

        closeButton.setOnClickListener(this);
        nextTaskButton.setOnClickListener(this);

        //在初始化界面的时候添加监听
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first down event of a back press is handled. Returning false leaves the
                // event unconsumed, and the non-cancelable dialog stays open unless the callback
                // closes it.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (callback != null) {
                        callback.onCloseClick();
                    }
                }
                return false;
            }
        });


        // Uses the same event type as the completion dialog and sets no news id.
        ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("web_task_complete").build();
        exposureStatistic.sendStatistic();
    }

    /**
     * Clicks do not dismiss the dialog; with no callback they do nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.close){
            if(callback!=null){
                callback.onCloseClick();
            }
        }else if(v.getId()== R.id.next_task){
            if(callback!=null){
                callback.onNextTaskClick();
            }
        }
    }


    private Callback callback;


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Neither value is kept in the fragment state, so after recreation both are null until init is
     * called again.
     */
    public void init(String hint, Callback callback){
        this.hint = hint;
        this.callback = callback;
    }


    public interface Callback {
        void onCloseClick();
        void onNextTaskClick();
    }
}
