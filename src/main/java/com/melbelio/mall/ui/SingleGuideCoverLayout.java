/*
 * A full-cover guide overlay that inflates its layout, starts GONE, and is revealed by
 * showGuideCover through AnimManager.show. Tapping the inner content layout calls hide, which
 * animates the overlay away and stores false under the savemoney preference key. Tapping the guide
 * root instead disables the root, runs the same hide animation, then re-enables it and calls
 * changeTab("14", "-1") on the hosting MainActivity. The static pair isShowIndexSaveMoneyPop and
 * setIndexSaveMoneyPop read and write that flag in a private preferences file. The flag defaults
 * to true, so the guide counts as due until hide has run once.
 */
package com.melbelio.mall.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.biz.AnimManager;

/**
 * 某一张页面的单个显示的新手引导页面
 */

public class SingleGuideCoverLayout extends FrameLayout {


    private View guideRootView;
    private TextView tipsText;
    private LinearLayout guideContentLayout;
    /**
     * Kept so guideClickListener can cast it to MainActivity. A root tap therefore requires the
     * layout to have been built with that activity as its context.
     */
    private Context context;

    /**
     * All four constructors store the context and run initView, so every way of creating this view
     * ends in the same hidden, wired state.
     */
    public SingleGuideCoverLayout(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);

    }

    public SingleGuideCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public SingleGuideCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SingleGuideCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the XML root's layout_ attributes. addView then gives
        // the root FrameLayout's default match-parent parameters.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_single_white_guide, null);
        addView(root);
        guideContentLayout = (LinearLayout) root.findViewById(R.id.ll_single_guide_root);
        guideContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleGuideCoverLayout.this.hide();
            }
        });
        guideRootView = root.findViewById(R.id.rl_single_guide_root);
        tipsText = (TextView) root.findViewById(R.id.tv_single_pop_tips);
        guideRootView.setOnClickListener(guideClickListener);
        // Stays GONE until a caller shows it.
        setVisibility(GONE);
    }

    /**
     * Disabling the root first makes further taps do nothing while the hide animation runs. It is
     * re-enabled in onAnimationEnd, and only after that does the host switch to tab "14" with
     * "-1".
     */
    private OnClickListener guideClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            guideRootView.setEnabled(false);
            if (guideRootView.getVisibility() == View.VISIBLE) {
                AnimManager.hide(SingleGuideCoverLayout.this, guideRootView, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (guideRootView != null) {
                            guideRootView.setEnabled(true);
                        }

                        ((MainActivity) context).changeTab("14", "-1");


                    }
                });


            }
        }
    };

    /**
     * Persists false straight away, before the animation finishes, so isShowIndexSaveMoneyPop
     * returns false from then on.
     */
    public void hide() {

        AnimManager.hide(this, guideRootView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (guideRootView != null) {
                    guideRootView.setEnabled(true);
                }

            }
        });


        setIndexSaveMoneyPop(false);


    }

    public void showGuideCover() {

        // The root is made visible first because guideClickListener only animates a hide when the
        // root is VISIBLE.
        guideRootView.setVisibility(VISIBLE);
        AnimManager.show(this);
    }

    /**
     * Preferences file shared by both static helpers below. It holds the single boolean key
     * savemoney.
     */
    public final static String INDEX_SAVE_MONEY_GUIDE_FILE = "index_save_money_guide_file";


    /**
     * start is an inclusive and end an exclusive character index. For example, allStr "Save 5 now"
     * with start 5 and end 6 colours only "5" in #FF9A00. Indices outside the string make setSpan
     * throw IndexOutOfBoundsException.
     */
    public void setTextViewWithString(String allStr, int start, int end) {

        SpannableString spannableString = new SpannableString(allStr);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF9A00"));
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tipsText.setText(spannableString);


    }

    public static boolean isShowIndexSaveMoneyPop() {

        // Goes through the application instance, so it works without a view. A missing key yields
        // true.
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(INDEX_SAVE_MONEY_GUIDE_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("savemoney", true);
    }

    public static void setIndexSaveMoneyPop(boolean isNeedShow) {

        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(INDEX_SAVE_MONEY_GUIDE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("savemoney", isNeedShow);
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        editor.apply();
    }
}
