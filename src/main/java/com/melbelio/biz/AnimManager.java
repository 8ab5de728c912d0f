/*
 * Static fade helpers that animate a view's alpha over 500 ms: show makes the view visible and
 * fades it in, while hide fades it out and then sets it, and an optional extra view, to GONE. Each
 * in-flight hide is tracked per view in a shared weak map, so a later show can cancel it and keep
 * the view visible. A caller's listener receives the end event of each hide, whether it was
 * cancelled or not.
 */
package com.melbelio.biz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 动画管理器
 */
public class AnimManager {

    /**
     * Weak keys let a view be collected even while an entry for it remains.
     */
    private static final Map<View, Animator> HIDING = new WeakHashMap<>();

    public static void show(final View view) {
        // set UI
        if (view != null) {
            // Cancelling stops the fade and makes its end listener skip the GONE step, so the view
            // stays visible.
            Animator hiding = HIDING.remove(view);
            if (hiding != null) {
                hiding.cancel();
            }
            view.setVisibility(View.VISIBLE);
        }

        // Always fades from 0 to 1, whatever alpha the view had before.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 1F);
        valueAnimator.setDuration(500L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // get anim value
                float value = (float) animation.getAnimatedValue();
                // change UI
                if (view != null) {
                    view.setAlpha(value);
                }
            }
        });

        valueAnimator.start();
    }

    public static void hide(final View view) {
        hide(view, null, null);
    }


    public static void hide(final View view, final AnimatorListenerAdapter animatorListenerAdapter) {
        hide(view, null, animatorListenerAdapter);
    }

    public static void hide(final View view, final View extraView) {
        hide(view, extraView, null);
    }

    /**
     * Fades alpha from 1 to 0 over 500 ms, then sets both views to GONE unless show() cancelled the
     * fade first. The view is left at alpha 0, and show() restarts from 0.
     */
    public static void hide(final View view, final View extraView, final AnimatorListenerAdapter animatorListenerAdapter) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, 0F);
        valueAnimator.setDuration(500L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // get anim value
                float value = (float) animation.getAnimatedValue();
                // change UI
                if (view != null) {
                    view.setAlpha(value);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            // Per-animator flag, set before onAnimationEnd runs when cancel() is called.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check keeps a newer hide's entry: if hide runs twice on one view,
                // the second animator replaces the first in the map, and the first one's end must
                // not remove it.
                if (view != null && HIDING.get(view) == animation) {
                    HIDING.remove(view);
                }
                if (!cancelled && extraView != null) {
                    extraView.setVisibility(View.GONE);
                }
                if (!cancelled && view != null) {
                    view.setVisibility(View.GONE);
                }
                // 回调
                if (animatorListenerAdapter != null) {
                    // Runs after the visibility changes, and also for a cancelled fade.
                    animatorListenerAdapter.onAnimationEnd(animation);
                }
            }
        });
        if (view != null) {
            // Registered before start so that a show called at any point during the fade can find
            // and cancel it.
            HIDING.put(view, valueAnimator);
        }
        valueAnimator.start();
    }
}
