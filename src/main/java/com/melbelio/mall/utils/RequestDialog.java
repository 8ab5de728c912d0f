/*
 * Overlay layout that switches one content area between a looping Lottie loading animation, an
 * error view that calls a retry listener on tap, a search-empty view, and fully hidden.
 * Construction inflates layout_loading_view into this view, adds the animation in code and starts
 * playback. The loading flag makes repeated showLoading calls harmless, and stateView holds
 * whichever error or empty view is attached, so each state change removes the previous one first.
 * The state methods are synchronized on the instance, and each end-state method hands
 * hideLoadingTask to ProcessInit.cancelRunnable.
 */
package com.melbelio.mall.utils;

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
import com.melbelio.widget.LoadingView;

import java.lang.reflect.Field;

public class RequestDialog extends RelativeLayout {

    /**
     * Custom error message; showError applies it only when non-empty, otherwise the layout's own
     * text stays.
     */
    private String errorText;

    public LoadingView.OnRetryListener getOnRetryListener() {
        return retryListener;
    }

    public void setOnRetryListener(LoadingView.OnRetryListener onRetryListener) {
        this.retryListener = onRetryListener;
    }

    public interface OnRetryListener {
        void onRetryClicked();
    }

    public interface OnLoadingListener {

        /**
         * 加载完成了
         *
         * @param isSuccess
         */
        void onLoadComplete(boolean isSuccess);

    }

    private LinearLayout contentLayout;
    /**
     * The error or empty view currently added to contentLayout, or null; it is removed before a
     * new one is added.
     */
    private View stateView;
    /**
     * Called when the error view is tapped; when null, taps do nothing.
     */
    private LoadingView.OnRetryListener retryListener;
    private LottieAnimationView loadingAnimation;
    /**
     * True from showLoading until loadSuccess, showError or showSearchEmpty runs; it stops
     * showLoading from restarting the animation.
     */
    private boolean loading = false;

    public RequestDialog(@NonNull Context context) {
        this(context, null);
    }

    public RequestDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RequestDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this);

        contentLayout = (LinearLayout) findViewById(R.id.fl_loading_view_root);
        // Semi-transparent black backdrop with alpha A6 (166 of 255, about 65%).
        contentLayout.setBackgroundColor(Color.parseColor("#A6000000"));

        loadingAnimation = new LottieAnimationView(getContext());
        loadingAnimation.setAnimation("loading.json");

        // 无限循环播放
        loadingAnimation.loop(true);

        // 通过反射设置 LottieAnimationView 的内部字段
        try {
            // Sets the private field named "l" on LottieAnimationView to true by reflection; if
            // the field is missing or rejects the value, the exception is only printed and setup
            // goes on.
            Field field = LottieAnimationView.class.getDeclaredField("l");
            field.setAccessible(true);
            field.set(loadingAnimation, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Playback starts here, so the animation is already running before any showLoading call.
        loadingAnimation.playAnimation();

        // 设置动画的缩放比例
        loadingAnimation.setScale(0.50f);

        loadingAnimation.setBackgroundColor(Color.TRANSPARENT);
        // The animation is a child of contentLayout, so hiding contentLayout also hides it.
        contentLayout.addView(loadingAnimation);
    }

    /**
     * 显示loading
     */
    public synchronized void showLoading() {

        // A second call while loading returns early and leaves the running animation untouched.
        if(loading) {
            return;
        }
        loading = true;
        contentLayout.setVisibility(VISIBLE);
        // Drops any error or empty view so that only the animation shows.
        if(stateView != null) {
            contentLayout.removeView(stateView);
            stateView.setVisibility(GONE);
            stateView = null;
        }
        loadingAnimation.setVisibility(VISIBLE);
        loadingAnimation.playAnimation();

    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Calls loadSuccess when run; loadSuccess, showError and showSearchEmpty all pass it to
     * ProcessInit.cancelRunnable.
     */
    private Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            loadSuccess();
        }
    };

    /**
     * 加载成功
     */
    public synchronized void loadSuccess() {

        // Unlike the other end states, this hides the whole overlay rather than showing a
        // replacement view.
        loading = false;
        if(stateView != null) {
            contentLayout.removeView(stateView);
            stateView.setVisibility(GONE);
            stateView = null;
        }
        contentLayout.setVisibility(GONE);
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(GONE);
        ProcessInit.getInstance().cancelRunnable(hideLoadingTask);
    }

    /**
     * 显示失败提示
     */
    public synchronized void showError() {
        loading = false;
        contentLayout.setVisibility(VISIBLE);
        if(stateView != null) {
            contentLayout.removeView(stateView);
        }
        // A fresh error view is inflated with no parent on every call, after any earlier one was
        // removed, so at most one is attached.
        stateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_error_view, null, false);
        TextView errorMessage = (TextView) stateView.findViewById(R.id.error_message);
        if(!TextUtils.isEmpty(errorText)) {
            errorMessage.setText(errorText);
        }

        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // retryListener is read at click time, so a listener set after showError still
                // takes effect.
                if(retryListener != null) {
                    retryListener.onRetryClicked();
                }
            }
        });

        contentLayout.addView(stateView);
        stateView.setVisibility(VISIBLE);

        // 隐藏并停止加载动画
        loadingAnimation.setVisibility(GONE);
        loadingAnimation.cancelAnimation();

        ProcessInit.getInstance().cancelRunnable(hideLoadingTask);
    }

    public synchronized void showSearchEmpty() {
        loading = false;
        contentLayout.setVisibility(VISIBLE);
        if (stateView != null) {
            contentLayout.removeView(stateView);
        }
        // The empty view gets no click listener, so tapping it offers no retry.
        stateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_empty_view, null, false);
        contentLayout.addView(stateView);
        stateView.setVisibility(VISIBLE);

        // 隐藏并停止加载动画
        loadingAnimation.setVisibility(GONE);
        loadingAnimation.cancelAnimation();

        ProcessInit.getInstance().cancelRunnable(hideLoadingTask);
    }

    public void setErrorText(String text) {
        this.errorText = text;
    }

}
