/*
 * A loading bar drawn as a horizontal line segment that slides across the view and wraps around.
 * The first onDraw starts a one-second 0-to-1 ValueAnimator and a postDelayed task that restarts
 * it each period; while it runs, onDraw copies the animated value into progress and invalidates
 * itself for the next frame. Two copies of the segment, one shifted left by the view's width, make
 * the part leaving the right edge reappear at the left.
 */
package com.melbelio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixvoro.apps.R;

public class ShortVideoLoadingView extends View {

    private Context       context;
    private Paint         paint;
    private ValueAnimator animator;
    /**
     * Animation period in milliseconds, also the delay before each restart.
     */
    private int           duration    = 1000;
    private boolean       initialized = false;
    /**
     * Stroke width in pixels; the XML lv_height attribute overrides the default of 6.
     */
    private int           lineHeight  = 6;
    float progress = 0.0f;

    public ShortVideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShortVideoLoadingView(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.ShortVideoLoadingView);
        lineHeight = typedArray.getDimensionPixelSize(R.styleable
                        .ShortVideoLoadingView_lv_height,
                lineHeight);
        typedArray.recycle();

        paint = new Paint();
        // The gradient spans x 0 to 500 and mirrors beyond that, so the colour along the bar
        // depends on its on-screen x position, not on its place within the segment.
        LinearGradient linearGradient = new LinearGradient(0, 0, 500, 0, new int[]{Color.parseColor("#ff8040"), Color.parseColor("#f05252")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        paint.setColor(Color.parseColor("#f05252"));
        paint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The animation starts lazily on the first draw, so a view that is never drawn never
        // schedules it.
        if (!initialized) {
            scheduleAnimation();
            initialized = true;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        // The segment is 4/9 of the width long; width 900 gives length 100 and a 400 px segment.
        int length = width / 9;
        if (animator.isRunning()) {
            // Once the animator has ended, progress keeps its last value, so the bar stays put
            // until the next restart.
            progress = (float) animator.getAnimatedValue();
        }
        canvas.drawLines(new float[]{computeOffset(progress, length), height / 2,
                computeOffset(progress, length) + 4 * length, height / 2
                }, paint);
        // The second copy handles wraparound: with width 900 and offset 700, the first segment
        // spans 700 to 1100, cut off at 900, and the second spans -200 to 200.
        canvas.drawLines(new float[]{computeOffset(progress, length) - width, height / 2,
                computeOffset(progress, length) + 4 * length - width, height / 2
        }, paint);
        // Self-invalidation keeps redrawing only while the animator runs.
        if (animator.isRunning()) {
            invalidate();
        }
    }

    /**
     * The animator is created on the first call and restarted on later ones; each call posts the
     * next after animator.getDuration(), so the cycle repeats every 1000 ms.
     */
    private void scheduleAnimation() {
        if (animator == null) {
            animator = startNewAnimator();
        } else {
            animator.start();
        }
        invalidate();
        // 每次动画结束后重新启动
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleAnimation();
                invalidate();
            }
        }, animator.getDuration());

    }

    private ValueAnimator startNewAnimator() {
        // Linear 0 to 1 over duration, so progress maps evenly onto position.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        invalidate();
        return valueAnimator;
    }

    private float computeOffset(float progress, int length) {
        float benchLength = length / getMeasuredWidth();
        // The offset is progress times the measured width; progress 0.5 on a 900 px view gives
        // 450.
        return (progress * getMeasuredWidth() / 1);
    }

}
