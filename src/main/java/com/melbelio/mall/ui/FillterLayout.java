/*
 * A search filter panel that inflates its own layout and tracks two either-or choices (baoyou
 * versus no baoyou, haoping versus no haoping) plus a price range. It hands the result to a
 * listener when the confirm button is tapped. Every tappable child routes into the single onClick,
 * which branches on the view id. Selection state lives in the views themselves: each branch tests
 * an indicator icon's visibility to decide between selecting and clearing, while two booleans
 * mirror only the positive options for the callback. Confirm does nothing, not even statistics,
 * until setOnClickConfirmListener has been called.
 */
package com.melbelio.mall.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.statistics.ClickStatistic;

/**
 * Function:  商城搜索筛选条件布局
 */

public class FillterLayout extends FrameLayout implements View.OnClickListener {

    /**
     * 布局上下文environment
     */
    private Context context;

    // 可选风格1：  包邮/不包邮
    private TextView tvBaoyou;
    /**
     * The icon's visibility, not the text view, is what onClick reads to know whether this option
     * is selected; the same holds for each indicator icon below.
     */
    private ImageView ivBaoyou;
    private TextView tvNoBaoyou;
    private ImageView ivNoBaoyou;

    // 可选风格2： 好评/非好评
    private TextView tvHaoping;
    private ImageView ivHaoping;
    private TextView tvNoHaoping;
    private ImageView ivNoHaoping;

    // 可填写风格： 最小/最大价格输入
    private EditText etMin;
    private EditText etMax;

    // 可选  最小/最大价格区间 1-20/20-70/70-250
    private LinearLayout llPricePeriod1;
    private LinearLayout llPricePeriod2;
    private LinearLayout llPricePeriod3;
    private ImageView ivChoosePeriod1;
    private ImageView ivChoosePeriod2;
    private ImageView ivChoosePeriod3;

    // 重置， 确定
    private Button btnReset;
    private Button btnConfirm;

    // 状态：是否包邮/是否是好评
    private boolean baoyouChecked;
    /**
     * Each flag is true only while its positive option is selected. Choosing the negative option
     * and choosing nothing both leave it false, so the callback cannot tell those two apart.
     */
    private boolean haopingChecked;

    // 颜色突出
    int colorSelected;
    int colorNormal;

    /**
     * Null until setOnClickConfirmListener is called; the confirm branch checks it before doing
     * anything.
     */
    private OnClickConfirmListener confirmListener;

    public FillterLayout(@NonNull Context context) {
        // All constructors funnel into the three-argument one, so initView runs exactly once
        // however the view is created.
        this(context, null);
    }

    public FillterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillterLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the inflated root's layout_* attributes, so addView
        // gives the frame FrameLayout's default params, which are match_parent in both directions.
        View frame = LayoutInflater.from(context).inflate(R.layout.frame_fillter_search, null);
        addView(frame);

        this.context = context;

        // 颜色
        colorSelected = Color.parseColor("#FFFE2E24");
        colorNormal = Color.parseColor("#FF333333");

        // 绑定控件
        tvBaoyou = (TextView) frame.findViewById(R.id.tv_fillter_baoyou);
        ivBaoyou = (ImageView) frame.findViewById(R.id.iv_fillter_baoyou);
        tvNoBaoyou = (TextView) frame.findViewById(R.id.tv_fillter_no_baoyou);
        ivNoBaoyou = (ImageView) frame.findViewById(R.id.iv_fillter_no_baoyou);

        tvHaoping = (TextView) frame.findViewById(R.id.tv_fillter_haoping);
        ivHaoping = (ImageView) frame.findViewById(R.id.iv_fillter_haoping);
        tvNoHaoping = (TextView) frame.findViewById(R.id.tv_fillter_no_haoping);
        ivNoHaoping = (ImageView) frame.findViewById(R.id.iv_fillter_no_haoping);

        etMin = (EditText) frame.findViewById(R.id.et_fillter_min);
        etMax = (EditText) frame.findViewById(R.id.et_fillter_max);

        btnReset = (Button) frame.findViewById(R.id.btn_fillter_reset);
        btnConfirm = (Button) frame.findViewById(R.id.btn_fillter_confirm);

        llPricePeriod1 = (LinearLayout) frame.findViewById(R.id.ll_filtter_choose_price_1);
        llPricePeriod2 = (LinearLayout) frame.findViewById(R.id.ll_filtter_choose_price_2);
        llPricePeriod3 = (LinearLayout) frame.findViewById(R.id.ll_filtter_choose_price_3);

        ivChoosePeriod1 = (ImageView) frame.findViewById(R.id.iv_fillter_choose1);
        ivChoosePeriod2 = (ImageView) frame.findViewById(R.id.iv_fillter_choose2);
        ivChoosePeriod3 = (ImageView) frame.findViewById(R.id.iv_fillter_choose3);

        // 注册点击事件
        btnReset.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        tvBaoyou.setOnClickListener(this);
        tvNoBaoyou.setOnClickListener(this);

        tvHaoping.setOnClickListener(this);
        tvNoHaoping.setOnClickListener(this);

        ivBaoyou.setOnClickListener(this);
        ivNoBaoyou.setOnClickListener(this);

        ivHaoping.setOnClickListener(this);
        ivNoHaoping.setOnClickListener(this);

        llPricePeriod1.setOnClickListener(this);
        llPricePeriod2.setOnClickListener(this);
        llPricePeriod3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every child, so the branch is picked by view id; an id with no
        // matching branch is ignored.
        int vId = v.getId();

        // Reset returns both option pairs, the price fields and the preset ticks to their cleared
        // look and state but, unlike confirm, never notifies the listener.
        if (vId == R.id.btn_fillter_reset) {
            // 重置

            // 是否包邮重置
            tvBaoyou.setBackgroundResource(R.drawable.bg_fillter_normal);
            tvBaoyou.setTextColor(colorNormal);
            ivBaoyou.setVisibility(View.GONE);
            baoyouChecked = false;

            tvNoBaoyou.setBackgroundResource(R.drawable.bg_fillter_normal);
            tvNoBaoyou.setTextColor(colorNormal);
            ivNoBaoyou.setVisibility(View.GONE);

            // 是否好评重置
            tvHaoping.setBackgroundResource(R.drawable.bg_fillter_normal);
            tvHaoping.setTextColor(colorNormal);
            ivHaoping.setVisibility(View.GONE);
            haopingChecked = false;

            tvNoHaoping.setBackgroundResource(R.drawable.bg_fillter_normal);
            tvNoHaoping.setTextColor(colorNormal);
            ivNoHaoping.setVisibility(View.GONE);

            // 价格重置
            etMin.setText("");
            etMax.setText("");
            ivChoosePeriod1.setVisibility(View.GONE);
            ivChoosePeriod2.setVisibility(View.GONE);
            ivChoosePeriod3.setVisibility(View.GONE);

        } else if (vId == R.id.btn_fillter_confirm) {
            // 确定
            if (confirmListener != null) {
                // 数据收集
                if (baoyouChecked) {
                    // 包邮
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_goods_by")
                            .setPageId("eshop_search")
                            .build().sendStatistic();
                } else {
                    // Exactly one of the two shipping events is sent per confirm, so with nothing
                    // selected, or with no baoyou chosen, the nby event is reported.
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_goods_nby")
                            .setPageId("eshop_search")
                            .build().sendStatistic();
                }

                if (haopingChecked) {
                    // 好评
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_goods_hp")
                            .setPageId("eshop_search")
                            .build().sendStatistic();
                } else {
                    // Likewise the nhp event covers both the no-haoping choice and no choice at
                    // all.
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_goods_nhp")
                            .setPageId("eshop_search")
                            .build().sendStatistic();
                }

                // Trimmed, so typing " 20 " is reported and passed on as "20"; an untouched field
                // yields an empty string, never null.
                String minStr = etMin.getText().toString().trim();
                String maxStr = etMax.getText().toString().trim();

                // A field left blank is passed on as an empty string. Nothing here parses the text
                // or checks that min is below max, so the callback receives exactly what was typed
                // after trimming.
                if (TextUtils.isEmpty(minStr)) {
                    minStr = "";
                }
                if (TextUtils.isEmpty(maxStr)) {
                    maxStr = "";
                }

                // Price events are matched on the text alone, not on which preset row is ticked.
                // Typing 1 and 20 by hand sends price1 just as tapping the first row does, and any
                // other pair, such as 1 and 25 or empty fields, sends no price event.
                if (minStr.equals("1") && maxStr.equals("20")) {
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_goods_price1")
                            .setPageId("eshop_search")
                            .build().sendStatistic();
                } else if (minStr.equals("20") && maxStr.equals("70")) {
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_goods_price2")
                            .setPageId("eshop_search")
                            .build().sendStatistic();
                } else if (minStr.equals("70") && maxStr.equals("250")) {
                    // The three pairs are disjoint, so at most one price event is sent per
                    // confirm, and all statistics go out before the callback runs.
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_goods_price3")
                            .setPageId("eshop_search")
                            .build().sendStatistic();
                }

                // 回调
                confirmListener.onClickConfirm(baoyouChecked, haopingChecked, minStr, maxStr);
            }
        } else if (vId == R.id.tv_fillter_baoyou) {
            // Tapping baoyou toggles it. If its icon is hidden it becomes selected and no baoyou
            // is forced off; otherwise both options are cleared, leaving neither chosen.
            if (ivBaoyou.getVisibility() == View.GONE) {
                // Baoyou
                tvBaoyou.setBackgroundResource(R.drawable.bg_fillter_select);
                tvBaoyou.setTextColor(colorSelected);
                ivBaoyou.setVisibility(View.VISIBLE);
                baoyouChecked = true;

                tvNoBaoyou.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvNoBaoyou.setTextColor(colorNormal);
                ivNoBaoyou.setVisibility(View.GONE);

            } else {
                // 清空
                tvBaoyou.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvBaoyou.setTextColor(colorNormal);
                ivBaoyou.setVisibility(View.GONE);
                baoyouChecked = false;

                tvNoBaoyou.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvNoBaoyou.setTextColor(colorNormal);
                ivNoBaoyou.setVisibility(View.GONE);
            }


        } else if (vId == R.id.tv_fillter_no_baoyou) {
            // Mirror of the baoyou branch; selecting no baoyou still sets baoyouChecked to false,
            // so only the visuals record that this option was chosen.
            if (ivNoBaoyou.getVisibility() == View.GONE) {
                // No Baoyou
                tvNoBaoyou.setBackgroundResource(R.drawable.bg_fillter_select);
                tvNoBaoyou.setTextColor(colorSelected);
                ivNoBaoyou.setVisibility(View.VISIBLE);
                baoyouChecked = false;

                tvBaoyou.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvBaoyou.setTextColor(colorNormal);
                ivBaoyou.setVisibility(View.GONE);

            } else {
                // 清空
                tvNoBaoyou.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvNoBaoyou.setTextColor(colorNormal);
                ivNoBaoyou.setVisibility(View.GONE);
                baoyouChecked = false;

                tvBaoyou.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvBaoyou.setTextColor(colorNormal);
                ivBaoyou.setVisibility(View.GONE);
            }


        } else if (vId == R.id.tv_fillter_haoping) {
            // 好评/非好评  只能二选1
            if (ivHaoping.getVisibility() == View.GONE) {
                // haoping
                tvHaoping.setBackgroundResource(R.drawable.bg_fillter_select);
                tvHaoping.setTextColor(colorSelected);
                ivHaoping.setVisibility(View.VISIBLE);
                haopingChecked = true;

                tvNoHaoping.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvNoHaoping.setTextColor(colorNormal);
                ivNoHaoping.setVisibility(View.GONE);

            } else {
                // 清空
                tvHaoping.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvHaoping.setTextColor(colorNormal);
                ivHaoping.setVisibility(View.GONE);
                haopingChecked = false;

                tvNoHaoping.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvNoHaoping.setTextColor(colorNormal);
                ivNoHaoping.setVisibility(View.GONE);
            }

        } else if (vId == R.id.tv_fillter_no_haoping) {
            // Same toggle pattern as the shipping pair: the icons keep at most one of haoping and
            // no haoping shown, and the flag is true only in the haoping-selected state.
            if (ivNoHaoping.getVisibility() == View.GONE) {
                // NoHaoping
                tvNoHaoping.setBackgroundResource(R.drawable.bg_fillter_select);
                tvNoHaoping.setTextColor(colorSelected);
                ivNoHaoping.setVisibility(View.VISIBLE);
                haopingChecked = false;

                tvHaoping.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvHaoping.setTextColor(colorNormal);
                ivHaoping.setVisibility(View.GONE);

            } else {
                // 清空
                tvNoHaoping.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvNoHaoping.setTextColor(colorNormal);
                ivNoHaoping.setVisibility(View.GONE);
                haopingChecked = false;

                tvHaoping.setBackgroundResource(R.drawable.bg_fillter_normal);
                tvHaoping.setTextColor(colorNormal);
                ivHaoping.setVisibility(View.GONE);
            }
        } else if (vId == R.id.ll_filtter_choose_price_1) {
            // 区间1
            // 只能三选一
            etMin.setText("1");
            etMax.setText("20");

            // The fields are overwritten with this row's bounds before the toggle test. Tapping a
            // ticked row therefore hides its icon but leaves 1 and 20 in the fields, and confirm
            // still reports them.
            if (ivChoosePeriod1.getVisibility() == View.VISIBLE) {
                // 消失
                ivChoosePeriod1.setVisibility(View.GONE);
                ivChoosePeriod2.setVisibility(View.GONE);
                ivChoosePeriod3.setVisibility(View.GONE);
            } else {
                // 显示
                ivChoosePeriod1.setVisibility(View.VISIBLE);
                ivChoosePeriod2.setVisibility(View.GONE);
                ivChoosePeriod3.setVisibility(View.GONE);
            }

        } else if (vId == R.id.ll_filtter_choose_price_2) {
            // 区间2
            etMin.setText("20");
            etMax.setText("70");

            // Each row hides the other two icons, keeping at most one preset ticked; tapping row 2
            // after row 1 moves the tick and replaces 1 and 20 with 20 and 70.
            if (ivChoosePeriod2.getVisibility() == View.VISIBLE) {
                // 消失
                ivChoosePeriod1.setVisibility(View.GONE);
                ivChoosePeriod2.setVisibility(View.GONE);
                ivChoosePeriod3.setVisibility(View.GONE);
            } else {
                // 显示
                ivChoosePeriod1.setVisibility(View.GONE);
                ivChoosePeriod2.setVisibility(View.VISIBLE);
                ivChoosePeriod3.setVisibility(View.GONE);
            }
        } else if (vId == R.id.ll_filtter_choose_price_3) {
            // 区间3
            etMin.setText("70");
            etMax.setText("250");

            // Editing the fields by hand afterwards does not untick a row, since nothing here
            // watches the text.
            if (ivChoosePeriod3.getVisibility() == View.VISIBLE) {
                // 消失
                ivChoosePeriod1.setVisibility(View.GONE);
                ivChoosePeriod2.setVisibility(View.GONE);
                ivChoosePeriod3.setVisibility(View.GONE);
            } else {
                // 显示
                ivChoosePeriod1.setVisibility(View.GONE);
                ivChoosePeriod2.setVisibility(View.GONE);
                ivChoosePeriod3.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setOnClickConfirmListener(OnClickConfirmListener listener) {
        // Replaces any earlier listener; passing null turns confirm back into a no-op.
        confirmListener = listener;
    }


    public interface OnClickConfirmListener {
        /**
         * Called once per confirm tap, after the statistics are sent; min and max are the trimmed
         * field texts, possibly empty.
         */
        void onClickConfirm(boolean isBaoyou, boolean isHaoping, String min, String max);
    }


}
