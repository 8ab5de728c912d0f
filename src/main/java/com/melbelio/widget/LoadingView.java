/*
 * A RelativeLayout that inflates layout_loading_view and switches its inner LinearLayout between a
 * loading indicator, an error view and a search-empty view. showLoading shows the indicator and,
 * through ProcessInit, schedules mTimeoutRunnable 10 seconds later. That runnable calls
 * loadSuccess to hide everything if no other state arrives first. loadSuccess, showError and
 * showSearchEmpty each cancel that timer. mode, which stays 1 here, chooses between a looping
 * Lottie animation (0) and an inflated inside view (1). Every state change removes the view held
 * in mCurrentView before adding another.
 */
package com.melbelio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoro.apps.R;
import com.melbelio.main.ProcessInit;

import java.lang.reflect.Field;

public class LoadingView extends RelativeLayout {

    private LottieAnimationView mAnimation;
    private LinearLayout mLoadingView;
    /**
     * True from showLoading until any of the other three state calls. While it is true,
     * showLoading skips rebuilding the indicator but still restarts the timeout.
     */
    private boolean mLoading = false;
    private OnRetryListener mRetryListener;
    /**
     * The error or search-empty view currently added to mLoadingView, or null when the loading
     * state or nothing is shown.
     */
    private View mCurrentView;
    private View mLoadingInsideView;
    private String mMessage;
    /**
     * Timeout fallback: posted 10000 ms after each showLoading call, it ends the loading state as
     * if it had succeeded.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            loadSuccess();
        }
    };
    private int mode = 1; //1 inside

    public OnRetryListener getOnRetryListener() {
        return mRetryListener;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mRetryListener = listener;
    }

    public interface OnRetryListener {

        void onRetryClicked();
    }

    public interface OnLoadingListener {
        void onLoadComplete(boolean isSuccess);
    }

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this);
        mLoadingView = (LinearLayout) findViewById(R.id.fl_loading_view_root);
        // mode is already 1 when this runs, because field initializers run before the constructor
        // body calls initViews.
        if (mode == 0) {
            mAnimation = new LottieAnimationView(getContext());
            mAnimation.setAnimation("loading.json");
            mAnimation.loop(true);
            try {
                // Uses reflection to set LottieAnimationView's private field "l" to true. A
                // failure is only printed, and the animation still starts.
                Field field = LottieAnimationView.class.getDeclaredField("l");
                field.setAccessible(true);
                field.set(mAnimation, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAnimation.playAnimation();
            mAnimation.setScale(0.5f);
            mAnimation.setBackgroundColor(Color.TRANSPARENT);
            mLoadingView.addView(mAnimation);
        } else if (mode == 1) {
            // Inflated with no parent, then added to mLoadingView as a plain child.
            mLoadingInsideView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_inside_view, null, false);
            mLoadingView.addView(mLoadingInsideView);
        }
    }

    public synchronized void showLoading() {
        if (!mLoading) {
            mLoading = true;
            mLoadingView.setVisibility(VISIBLE);
            // Drops any leftover error or empty view so that only the indicator shows.
            if (mCurrentView != null) {
                mLoadingView.removeView(mCurrentView);
                mCurrentView.setVisibility(GONE);
                mCurrentView = null;
            }
            if (mode == 0) {
                mAnimation.setVisibility(VISIBLE);
                mAnimation.playAnimation();
            } else if (mode == 1) {
                // Inflates the inside view again only if it was never created.
                if (mLoadingInsideView != null) {
                    mLoadingInsideView.setVisibility(VISIBLE);
                } else {
                    mLoadingInsideView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_inside_view, null, false);
                    mLoadingView.addView(mLoadingInsideView);
                }
            }
        }
        // Cancelling and then reposting pushes the timeout back to 10 s after the latest call, so
        // repeated calls never stack several timers.
        ProcessInit.getInstance().cancelRunnable(mTimeoutRunnable);
        ProcessInit.getInstance().runDelayed(mTimeoutRunnable, 10000);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public synchronized void loadSuccess() {
        // Also runs from the timeout. It hides the whole container as well as the indicator, and
        // discards any error or empty view.
        mLoading = false;
        if (mCurrentView != null) {
            mLoadingView.removeView(mCurrentView);
            mCurrentView.setVisibility(GONE);
            mCurrentView = null;
        }
        if (mode == 0) {
            mLoadingView.setVisibility(GONE);
            mAnimation.cancelAnimation();
            mAnimation.setVisibility(GONE);
        } else if (mode == 1) {
            mLoadingView.setVisibility(GONE);
            if (mLoadingInsideView != null) {
                mLoadingInsideView.setVisibility(GONE);
            }
        }
        ProcessInit.getInstance().cancelRunnable(mTimeoutRunnable);
    }

    /**
     * Builds a new error view on every call. The text from setErrorText replaces the layout's
     * default only when it is not null or empty.
     */
    public synchronized void showError() {
        mLoading = false;
        mLoadingView.setVisibility(VISIBLE);
        if (mCurrentView != null) {
            // The old view is only removed here, because mCurrentView is reassigned on the next
            // line.
            mLoadingView.removeView(mCurrentView);
        }
        mCurrentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_error_view, null, false);
        TextView message = (TextView) mCurrentView.findViewById(R.id.error_message);
        if (!TextUtils.isEmpty(mMessage)) {
            message.setText(mMessage);
        }
        // The listener is read at click time, so a retry listener set after showError still fires.
        // A tap anywhere on the error view triggers it.
        mCurrentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRetryListener != null) {
                    mRetryListener.onRetryClicked();
                }
            }
        });
        mLoadingView.addView(mCurrentView);
        mCurrentView.setVisibility(VISIBLE);
        if (mode == 0) {
            mAnimation.setVisibility(GONE);
            mAnimation.cancelAnimation();
        } else if (mode == 1) {
            if (mLoadingInsideView != null){
                mLoadingInsideView.setVisibility(GONE);
            }
        }
        ProcessInit.getInstance().cancelRunnable(mTimeoutRunnable);
    }

    /**
     * Same steps as showError, but with layout_search_empty_view, no message text and no click
     * handler.
     */
    public synchronized void showSearchEmpty() {
        mLoading = false;
        mLoadingView.setVisibility(VISIBLE);
        if (mCurrentView != null) {
            mLoadingView.removeView(mCurrentView);
        }
        mCurrentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_empty_view, null, false);
        mLoadingView.addView(mCurrentView);
        mCurrentView.setVisibility(VISIBLE);
        if (mode == 0) {
            mAnimation.setVisibility(GONE);
            mAnimation.cancelAnimation();
        } else if (mode == 1) {
            if (mLoadingInsideView != null){
                mLoadingInsideView.setVisibility(GONE);
            }
        }
        ProcessInit.getInstance().cancelRunnable(mTimeoutRunnable);
    }

    /**
     * Only stored. It takes effect on the next showError call, not on an error view already on
     * screen.
     */
    public void setErrorText(String msg) {
        mMessage = msg;
    }
}
