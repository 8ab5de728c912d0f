package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for XRecyclerView's pull-to-refresh header (the library can't be had). It sits at
 * the top of an XRecyclerView and grows as the list is pulled down; past its full height,
 * letting go refreshes. It shows an arrow (or, in the picture load type, one fixed picture), a
 * progress view while refreshing, and a status text.
 */
public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final int contentHeight;
    private final ImageView arrowView;
    private final FrameLayout progressBox;
    private final TextView statusView;
    private int state = STATE_NORMAL;
    private int loadType;
    private int backgroundColor = Color.TRANSPARENT;
    private int completeBackgroundColor = Color.TRANSPARENT;
    private ValueAnimator heightAnimator;

    ArrowRefreshHeader(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        contentHeight = (int) (60 * density);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));

        int iconSize = (int) (32 * density);
        FrameLayout iconBox = new FrameLayout(context);
        content.addView(iconBox, new LayoutParams(iconSize, iconSize));
        arrowView = new ImageView(context);
        arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        iconBox.addView(arrowView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        progressBox = new FrameLayout(context);
        progressBox.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        iconBox.addView(progressBox, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));

        statusView = new TextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        statusView.setTextColor(Color.GRAY);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (8 * density);
        content.addView(statusView, textParams);
        setState(STATE_NORMAL);
    }

    /** 1 shows the picture set by setArrowImageGifView instead of the arrow and progress view. */
    public void setmLoadType(int loadType) {
        this.loadType = loadType;
        setState(state);
    }

    /** The picture shown in load type 1, as a plain (first-frame) drawable. */
    public void setArrowImageGifView(int resId) {
        arrowView.setImageResource(resId);
    }

    void setArrowImageResource(int resId) {
        arrowView.setImageResource(resId);
    }

    /** Shows this view while refreshing instead of the default spinner. */
    void setProgressView(View view) {
        progressBox.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        progressBox.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setState(state);
    }

    void setHeaderBackgroundColor(int color) {
        backgroundColor = color;
        setState(state);
    }

    void setCompleteBackgroundColor(int color) {
        completeBackgroundColor = color;
        setState(state);
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        boolean picture = loadType == 1;
        boolean refreshing = state == STATE_REFRESHING;
        progressBox.setVisibility(refreshing && !picture ? VISIBLE : GONE);
        arrowView.setVisibility(picture || state == STATE_NORMAL || state == STATE_RELEASE_TO_REFRESH
                ? VISIBLE : INVISIBLE);
        arrowView.setRotation(!picture && state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        setBackgroundColor(state == STATE_DONE ? completeBackgroundColor : backgroundColor);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                statusView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusView.setText("正在刷新...");
                break;
            case STATE_DONE:
                statusView.setText("刷新完成");
                break;
            default:
                statusView.setText("下拉刷新");
                break;
        }
    }

    int getVisibleHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params == null ? 0 : Math.max(params.height, 0);
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = Math.max(height, 0);
            setLayoutParams(params);
        }
    }

    /** The finger moved by delta (already damped); grows or shrinks the header. */
    void onMove(float delta) {
        if (getVisibleHeight() <= 0 && delta <= 0) {
            return;
        }
        stopAnimation();
        if (state == STATE_DONE) {
            setState(STATE_NORMAL);
        }
        setVisibleHeight((int) (getVisibleHeight() + delta));
        if (state == STATE_NORMAL || state == STATE_RELEASE_TO_REFRESH) {
            setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    /** The finger lifted: returns true when that starts a refresh. */
    boolean releaseAction() {
        boolean start = state == STATE_RELEASE_TO_REFRESH;
        if (start) {
            setState(STATE_REFRESHING);
        }
        animateHeight(state == STATE_REFRESHING ? contentHeight : 0, false);
        return start;
    }

    /** Shows "done" briefly, then folds the header away. */
    void refreshComplete() {
        if (state == STATE_NORMAL) {
            animateHeight(0, false);
            return;
        }
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_DONE) {
                    animateHeight(0, true);
                }
            }
        }, 200);
    }

    private void stopAnimation() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    private void animateHeight(final int target, final boolean resetWhenDone) {
        stopAnimation();
        heightAnimator = ValueAnimator.ofInt(getVisibleHeight(), target);
        heightAnimator.setDuration(300);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
                if (resetWhenDone && animation.getAnimatedFraction() >= 1f) {
                    setState(STATE_NORMAL);
                }
            }
        });
        heightAnimator.start();
    }
}
