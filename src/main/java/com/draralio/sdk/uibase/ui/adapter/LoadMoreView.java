package com.draralio.sdk.uibase.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer of a list that loads page by page: a spinner while loading, or a line saying there
 * is no more or that the network failed. Tapping it, when it is not loading, calls its
 * {@link ClickListener}. Dismissed, it takes no room.
 */
public class LoadMoreView extends FrameLayout {

    public enum Type {
        LOADING, NODATA, NONET
    }

    private final LinearLayout mContent;
    private final ProgressBar mProgress;
    private final TextView mText;
    private Type mType = Type.LOADING;
    private ClickListener mClickListener;

    public LoadMoreView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setMinimumHeight((int) (48 * density));
        mProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        mContent.addView(mProgress, new LinearLayout.LayoutParams(size, size));
        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(13);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.leftMargin = (int) (8 * density);
        mContent.addView(mText, textLp);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null && mType != Type.LOADING && mContent.getVisibility() == VISIBLE) {
                    mClickListener.onClick();
                }
            }
        });
        show(Type.LOADING);
    }

    public void show(Type type) {
        mType = type;
        mContent.setVisibility(VISIBLE);
        switch (type) {
            case LOADING:
                mProgress.setVisibility(VISIBLE);
                mText.setText("正在加载...");
                break;
            case NODATA:
                mProgress.setVisibility(GONE);
                mText.setText("没有更多了");
                break;
            case NONET:
                mProgress.setVisibility(GONE);
                mText.setText("网络异常，点击重试");
                break;
        }
    }

    public void dismiss() {
        mContent.setVisibility(GONE);
    }

    public void setClickLisener(ClickListener listener) {
        mClickListener = listener;
    }

    public interface ClickListener {
        void onClick();
    }
}
