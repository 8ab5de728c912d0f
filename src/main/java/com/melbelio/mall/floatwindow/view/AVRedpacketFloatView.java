/*
 * Shows a red-packet card in a floating window. After a 2.5 second delay it flies the window from
 * a start point to an end point while shrinking it to zero size, then reports dismissal through
 * OnDismissListener. The path comes from BezierEvaluator with one computed control point.
 * onMeasure fixes the full size that each animation frame scales down, so showAnimation needs the
 * view to be measured by the time its delayed task runs. Frames move and resize the window through
 * the inherited mParams and windowManager. Below Lollipop no animation runs and the listener is
 * called right after the delay.
 */
package com.melbelio.mall.floatwindow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.mall.floatwindow.perm.animation.BezierEvaluator;

public class AVRedpacketFloatView extends AVBaseFloatView {


    private OnDismissListener dismissListener;
    private TextView contentView;
    /**
     * Full card size in pixels for 200 x 180 dp, set on every measure and scaled down frame by
     * frame in showAnimation.
     */
    private int width;
    private int height;


    public AVRedpacketFloatView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_redpakcet_window, null);
        contentView = view.findViewById(R.id.tv_content);
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = ViewUtil.dp2px(getContext(), 200);
        height = ViewUtil.dp2px(getContext(), 180);

        // The pivot comes from the fixed dp size, not from the measured size, so scaling and
        // rotation centre on the 200 x 180 dp card.
        setPivotX(width / 2f);
        setPivotY(height / 2f);
    }


    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * startPoint and endPoint are window coordinates in the same space as mParams.x and mParams.y.
     */
    public void showAnimation(final Point startPoint, final Point endPoint) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The control point is halfway across at the end point's height; for example,
                    // start (100,900) and end (500,100) give control (300,100).
                    int controlX = (startPoint.x + endPoint.x) / 2;
                    int controlY = endPoint.y;

                    Point controlPoint = new Point(controlX, controlY);

                    ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {

                            Point animatorPoint = (Point) animation
                                    .getAnimatedValue();

                            long duration = animation.getDuration();
                            long playTime = animation.getCurrentPlayTime();

                            // Uses the fraction of linear play time left, not the interpolated
                            // progress. With duration 800 and 200 ms played, percent is 0.75, so a
                            // 400 px width becomes 300 px; it reaches 0 at the end.
                            double percent = (double) (duration - playTime) / duration;
                            final int newWidth = (int) (width * percent);
                            final int newHeight = (int) (height * percent);

                            mParams.width = newWidth;
                            mParams.height = newHeight;
                            mParams.x = animatorPoint.x;
                            mParams.y = animatorPoint.y;

                            // Each frame writes size and position into the shared layout params
                            // and pushes them to the window manager, so the view must still be
                            // attached while the animation runs.
                            windowManager.updateViewLayout(AVRedpacketFloatView.this, mParams);
                        }
                    });
                    animator.setDuration(800);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (dismissListener != null) {
                                dismissListener.onViewDismiss(AVRedpacketFloatView.this);
                            }
                        }
                    });
                    animator.start();
                } else {
                    if (dismissListener != null) {
                        dismissListener.onViewDismiss(AVRedpacketFloatView.this);
                    }
                }
            }
        }, 2500);

    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnDismissListener {
        void onViewDismiss(AVBaseFloatView view);
    }
}
