/*
 * Centered dialog that cannot be cancelled by a back press or an outside touch. It shows a hint, a
 * close button and a next-task button, and the buttons forward to a Callback. init supplies the
 * hint and callback, and setTaskId supplies the task id; onViewCreated reads them once, so both
 * must be called before the view is built. Pressing back also triggers onCloseClick, and each view
 * creation sends an inview exposure statistic tagged with the task id.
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

public class WebTaskCompleteDialog extends BaseDialogFragment implements View.OnClickListener {

    private String hint;

    private TextView coinHint;
    private TextView nextTaskButton;
    private View closeButton;

    /**
     * Sent as the news id of the exposure statistic in onViewCreated, so it must be set before the
     * view is created.
     */
    private String taskId;
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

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
        return R.layout.dialog_web_task_complete;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither back nor an outside touch can cancel the dialog, so closing is left to the
        // callback.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        coinHint = (TextView) view.findViewById(R.id.coin_hint);
        closeButton = view.findViewById(R.id.close);
        nextTaskButton = (TextView) view.findViewById(R.id.next_task);

        if(!TextUtils.isEmpty(hint)){
            coinHint.setText(hint);
        }

        // An empty or null hint keeps the layout's text.
        coinHint.setText(TextUtils.isEmpty(hint) ? coinHint.getText() : hint);

        closeButton.setOnClickListener(this);
        nextTaskButton.setOnClickListener(this);

        //在初始化界面的时候添加监听
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only to the first down event of a back press and ignores repeats and the
                // up event. Returning false leaves the event unconsumed, but the dialog is not
                // cancelable, so it stays open unless the callback closes it.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (callback != null) {
                        callback.onCloseClick();
                    }
                }
                return false;
            }
        });


        // Sent each time the view is created, so a recreated dialog reports again.
        ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("web_task_complete").setNewsId(taskId).build();
        exposureStatistic.sendStatistic();
    }

    /**
     * Clicks do not dismiss the dialog themselves; with no callback they do nothing.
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
     * Not kept in the fragment state; after recreation the hint and callback are null until init
     * is called again.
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
