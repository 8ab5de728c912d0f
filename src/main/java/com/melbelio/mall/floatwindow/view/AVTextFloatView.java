/*
 * Floating text hint holding a message line and a "got it" line. showTip shows both lines with a
 * long-press tip, while setViewText shows a message alone. Touch release, setViewVisible(false)
 * and the optional 3 second auto-close hide the message and may notify OnDismissListener.
 * updateViewPosition moves the window with the layout params stored by setParams, so setParams
 * must be called first.
 */
package com.melbelio.mall.floatwindow.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class AVTextFloatView extends AVBaseFloatView {
    public static final String TAG = AVTextFloatView.class.getSimpleName();

    private TextView contentView;
    private TextView knowView;

    /**
     * This class keeps its own windowManager and layoutParams, set in initView and setParams;
     * updateViewPosition uses these two fields.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private OnDismissListener dismissListener;
    /**
     * Written by setIsShowing and setViewVisible; isShowing does not read it and checks the two
     * views' visibility instead.
     */
    private boolean showing;

    public AVTextFloatView(@NonNull Context context) {
        super(context);
        initView();
    }


    private void initView() {
        // 获取WindowManager
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_text_window, null);
        contentView = view.findViewById(R.id.tv_content);
        knowView = view.findViewById(R.id.tv_know);
        addView(view);
    }

    /**
     * 接受WindowManager.LayoutParams对象
     *
     * @param params
     */
    @Override
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    public void setIsShowing(boolean isShowing) {
        this.showing = isShowing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            // On release while the "got it" line is visible: if the message is already the
            // drag-to-close hint, both lines are hidden and the listener is notified. Either way
            // the message is then set to that hint, so the first tap after showTip swaps the tip
            // for the hint and the second tap closes. When only the message is visible, release
            // just hides it without notifying.
            case MotionEvent.ACTION_UP:
                if (knowView.getVisibility() == VISIBLE) {
                    if (!TextUtils.isEmpty(contentView.getText())
                            && contentView.getText().toString().contains("可拖动按钮")) {
                        knowView.setVisibility(GONE);
                        contentView.setVisibility(GONE);
                        if (dismissListener != null) {
                            dismissListener.onDismiss(this);
                        }
                    }
                    contentView.setText("可拖动按钮至下方可关闭~");
                } else {
                    contentView.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        // The base class still receives every event after this handling.
        return super.onTouchEvent(event);
    }

    /**
     * 更新整个蒙层和蒙层内按钮的位置
     *
     * @param x
     * @param y
     */
    public void updateViewPosition(int x, int y) {

        layoutParams.x = x;
        layoutParams.y = y;
        // The update throws when this view is not attached to the window manager; the exception is
        // logged and ignored.
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "updateViewPosition: windowManager not has AvTextFloatView");
        }
    }


    /**
     * Hiding notifies the listener (if set) at once. Showing with autoClose hides the message
     * again after 3000 ms and notifies then, even if it was hidden or re-shown in the meantime.
     */
    public void setViewVisible(boolean visible, boolean autoClose) {
        showing = visible;
        this.contentView.setVisibility(visible ? VISIBLE : GONE);

        if (!visible) {
            if (null != dismissListener) {
                showing = false;
                dismissListener.onDismiss(AVTextFloatView.this);
            }
        }

        if (visible && autoClose) {
            this.contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentView.setVisibility(GONE);
                    if (null != dismissListener) {
                        showing = false;
                        dismissListener.onDismiss(AVTextFloatView.this);
                    }
                }
            }, 3000);
        }
    }


    public void setViewText(String content) {
        this.contentView.setText(content);
        // Messages set this way show without the "got it" line, so a touch release only hides
        // them.
        this.knowView.setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        // Counts as showing while either line is visible, whatever the showing flag holds.
        return contentView.getVisibility() == VISIBLE || knowView.getVisibility() == VISIBLE;
    }

    public void showTip() {
        contentView.setVisibility(VISIBLE);
        knowView.setVisibility(VISIBLE);
        contentView.setText("遇到喜欢的宝贝，长按标题复制链接即可查看优惠与折扣信息");
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss(AVBaseFloatView view);
    }
}
