/*
 * Centered dialog that cannot be cancelled by a back press or an outside touch, with close, cancel
 * and next-task buttons. Close, cancel and the back key all report onCloseClick, while next-task
 * reports onNextTaskClick. It sends no statistics and takes no hint text, and init must supply the
 * callback for any button to act.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class WebTaskSkipDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView nextTaskButton;
    private View closeButton;
    private View cancelButton;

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
        return R.layout.dialog_web_task_skip;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither back nor an outside touch can cancel the dialog; it closes only if the callback
        // dismisses it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        closeButton = view.findViewById(R.id.close);
        nextTaskButton = (TextView) view.findViewById(R.id.next_task);
        cancelButton = view.findViewById(R.id.cancel);

        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        nextTaskButton.setOnClickListener(this);

        //在初始化界面的时候添加监听
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first down event of a back press is handled, and returning false leaves
                // the event unconsumed.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (callback != null) {
                        callback.onCloseClick();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Close and cancel are treated the same and both report onCloseClick.
        if(v.getId()== R.id.close || v.getId() == R.id.cancel){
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
     * The callback is not kept in the fragment state, so it is null after recreation until init is
     * called again.
     */
    public void init(Callback callback){
        this.callback = callback;
    }


    public interface Callback {
        void onCloseClick();
        void onNextTaskClick();
    }
}
