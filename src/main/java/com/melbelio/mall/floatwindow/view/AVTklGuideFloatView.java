/*
 * Guide overlay that closes on tap. Clicks that reach this container call
 * OnCloseListener.onDismission with this view, and the listener decides whether to remove it. The
 * inflated layout is only added as a child, and none of its own views get listeners.
 */
package com.melbelio.mall.floatwindow.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvoro.apps.R;

public class AVTklGuideFloatView extends AVBaseFloatView {

    public static final String TAG = AVTklGuideFloatView.class.getSimpleName();

    private OnCloseListener closeListener;


    public AVTklGuideFloatView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_tkl_guide_window, null);

        // The click listener is set on this container, not on the inflated child; taps that the
        // child's views consume do not reach it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onDismission(AVTklGuideFloatView.this);
                }
            }
        });

        addView(view);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseListener {
        void onDismission(AVTklGuideFloatView view);
    }

}
