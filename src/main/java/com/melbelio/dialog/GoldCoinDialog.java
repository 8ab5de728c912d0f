/*
 * Shows a floating gold-coin reward as a PopupWindow centred on the activity's decor view and
 * removes it on a timer. With a multiple of 1 or less, the amount stays on screen for 1300 ms and
 * then the popup closes. With a larger multiple, it first shows the base amount, plays a frame
 * animation and shrinks the number. It then reveals the full amount with an "xN" label, calls
 * OnChangeCoinListener, and closes 1300 ms later. Each delayed step checks the activity again, and
 * OnDismissListener learns through its boolean which path ran.
 */
package com.melbelio.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.apps.R;

/**
 * 金币挂件
 */
public class GoldCoinDialog {

    /**
     * Read when the reveal animation ends, so a listener set after show still receives the call.
     */
    private OnChangeCoinListener coinChangeListener;

    /**
     * Each call inflates its own view and popup. The Handlers created here bind to the calling
     * thread's looper, so show must run on a looper thread such as the main thread.
     */
    public void show(final Activity activity, final String content, final int goldCoinNum, final int multiple, final String type){
        if(ActivityUtil.inValidActivity(activity)) return;
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.layout_goldcoin, null);
        final TextView tv = view.findViewById(R.id.tv_goldcoin_num);
        final TextView tvTitle = view.findViewById(R.id.tv_goldcoin_title);
        final ImageView ivBg = view.findViewById(R.id.iv_gold_coin_bg);
        final ImageView ivAnim = view.findViewById(R.id.iv_gold_coin);
        final TextView tvMultiple = view.findViewById(R.id.tv_gold_coin_radio);

        // A non-empty type replaces content as the title.
        tvTitle.setText(TextUtils.isEmpty(type)? content : type);

        // The base amount uses integer division. For example, goldCoinNum 100 with multiple 3
        // shows "+33" until the reveal turns it into "+100".
        if(multiple > 1){
            ivBg.setVisibility(View.GONE);
            tv.setText("+"+String.valueOf(goldCoinNum/multiple));
        }else{
            tv.setText("+"+String.valueOf(goldCoinNum));
        }

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.GoldCoinAnimation);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);

        if(multiple > 1){
            // Timeline of the multiplied path: a 300 ms delay, the 1900 ms main animator, a 300 ms
            // regrow and a 1300 ms hold. The popup therefore closes about 3800 ms after it
            // appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ActivityUtil.inValidActivity(activity)) return;
                    ivBg.setVisibility(View.VISIBLE);
                    ivAnim.setImageResource(R.drawable.gold_coin_double_anim_list);
                    final Drawable frameAnim = ivAnim.getDrawable();
                    // If the drawable is not an AnimationDrawable, the method returns here and
                    // none of the steps below run.
                    if(frameAnim == null || !(frameAnim instanceof  AnimationDrawable)) return;
                    ((AnimationDrawable)frameAnim).start();

                    // Its values run from 0 to 1900 over 1900 ms. They serve only as a clock for
                    // the shrink trigger and for the end callback.
                    ValueAnimator mValueAnimator = ValueAnimator.ofInt(0, 800+1100);
                    mValueAnimator.setDuration(800+1100);
                    mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        // Update callbacks fire on every frame, so this flag keeps the shrink
                        // animator from being started more than once.
                        boolean started = false;
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int value = (int) valueAnimator.getAnimatedValue();
                            // 到达1400后缩小金币数字
                            if(!started&&value>=1400){
                                started = true;

                                // Scales the number down from full size to 0 over 500 ms, which
                                // hides it while its text is swapped for the full amount.
                                ValueAnimator normalAnim = ValueAnimator.ofFloat(1.0f,0f);
                                normalAnim.setDuration(500);
                                normalAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        if(tv != null){
                                            float value = (float) valueAnimator.getAnimatedValue();
                                            tv.setScaleX(value);
                                            tv.setScaleY(value);
                                        }
                                    }
                                });
                                normalAnim.start();
                            }
                        }
                    });

                    mValueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The activity may have finished during the 1900 ms; in that case
                            // nothing is shown or reported.
                            if(ActivityUtil.inValidActivity(activity)) return;
                            if(ivAnim != null && frameAnim!=null){
                                ((AnimationDrawable)frameAnim).stop();
                                // Stops the frames and leaves a fixed frame in place, then sets
                                // the final texts, such as "x3" and "+100", while the number is
                                // still at scale 0.
                                ivAnim.setImageResource(R.drawable.ic_gold_frame_07);
                                tvMultiple.setVisibility(View.VISIBLE);
                                tvMultiple.setText("x"+String.valueOf(multiple));
                                tv.setText("+"+String.valueOf(goldCoinNum));
                                // Grows the full amount and the multiple label together from 0 to
                                // full size over 300 ms.
                                ValueAnimator charactor = ValueAnimator.ofFloat(0f,1.0f);
                                charactor.setDuration(300);
                                charactor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        if(tv == null || tvMultiple == null)
                                            return;
                                        float value = (float) valueAnimator.getAnimatedValue();
                                        tv.setScaleX(value);
                                        tv.setScaleY(value);
                                        tvMultiple.setScaleX(value);
                                        tvMultiple.setScaleY(value);
                                    }
                                });
                                charactor.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Reports the full goldCoinNum, not the divided base
                                        // amount.
                                        if(coinChangeListener != null){
                                            coinChangeListener.onChangeCoin(goldCoinNum);
                                        }
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(ActivityUtil.inValidActivity(activity)) return;
                                                // The popup is dismissed, and onDismiss(true) is
                                                // called, only when ActivityUtil.validPopuWindow
                                                // accepts the popup.
                                                if(ActivityUtil.validPopuWindow(popupWindow)){
                                                    popupWindow.dismiss();
                                                    if(dismissListener != null) dismissListener.onDismiss(true);
                                                }
                                            }
                                        },1300);
                                    }
                                });
                                charactor.start();
                            }
                        }
                    });
                    mValueAnimator.start();

                }
            },300);
        }else{
            // Plain path: the popup stays for 1300 ms, then closes and reports false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ActivityUtil.inValidActivity(activity)) return;
                    if(ActivityUtil.validPopuWindow(popupWindow)){
                        popupWindow.dismiss();
                        if(dismissListener != null) dismissListener.onDismiss(false);
                    }
                }
            },1300);
        }
    }

    public void setOnChangeCoinListener(OnChangeCoinListener listener){
        this.coinChangeListener = listener;
    }

    public interface OnChangeCoinListener{
        void onChangeCoin(int coinNum);
    }

    /**
     * Read when the popup closes. It receives true after the multiplied reveal and false on the
     * plain path.
     */
    private OnDismissListener dismissListener;
    public void setOnDismissListener(OnDismissListener listener){
        this.dismissListener = listener;
    }

    public interface OnDismissListener{
        void onDismiss(boolean multiplied);
    }

}
