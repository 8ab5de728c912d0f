package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page's content while its data loads, or says why it could not be loaded. An error can
 * be tapped to retry. It starts showing {@link Type#LOADING}.
 */
public class LoadingView extends FrameLayout {

    public enum Type {
        /** Loading. */
        LOADING,
        /** The network failed. */
        NONET,
        /** Refreshed too often; asked to wait. */
        FREQUENTLY,
        /** Nothing to show: the view goes away. */
        DISMISS
    }

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private Type mType;
    private OnRetryListener mOnRetryListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#999999"));
        mMessage.setTextSize(14);
        mMessage.setGravity(Gravity.CENTER);
        addView(mMessage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Taps on the cover never reach the content under it; on an error they retry.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null && (mType == Type.NONET || mType == Type.FREQUENTLY)) {
                    mOnRetryListener.onRetry();
                }
            }
        });
        show(Type.LOADING);
    }

    public void show() {
        show(Type.LOADING);
    }

    public void show(Type type) {
        mType = type;
        switch (type) {
            case DISMISS:
                dismiss();
                return;
            case LOADING:
                mProgress.setVisibility(VISIBLE);
                mMessage.setVisibility(GONE);
                break;
            case NONET:
                mProgress.setVisibility(GONE);
                mMessage.setVisibility(VISIBLE);
                mMessage.setText("网络不给力，点击重试");
                break;
            case FREQUENTLY:
                mProgress.setVisibility(GONE);
                mMessage.setVisibility(VISIBLE);
                mMessage.setText("刷新太频繁了，请稍后点击重试");
                break;
        }
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
