package com.melbelio.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.usercenter.CoinRatioData;
import com.renrimex.blockchain.model.bean.usercenter.CoinRatioList;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Tells the user that a kind of coin income hit its limit ({@link CoinRatioData} under
 * "ratio_data"): title, message, the ratio the coins are paid at now, and other ways to earn, each
 * row opening its target. A limit notice shows once a day per title; {@link #reset()} forgets
 * them.
 */
public class CoinRatioMessageDialog extends BaseDialogFragment {

    public static final String KEY_RATIO_DATA = "ratio_data";

    private static final String PREFS = "coin_ratio_message";

    private CoinRatioData ratioData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ratioData = args.getParcelable(KEY_RATIO_DATA);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ratioData == null || (ratioData.isLimit() && shownToday(ratioData.getTitle()))) {
            dismissAllowingStateLoss();
            return;
        }
        if (ratioData.isLimit()) {
            markShown(ratioData.getTitle());
        }

        ((TextView) view.findViewById(R.id.tv_coin_ratio_title)).setText(ratioData.getTitle());
        ((TextView) view.findViewById(R.id.tv_coin_ratio_content)).setText(ratioData.getContent());
        TextView ratioView = (TextView) view.findViewById(R.id.tv_coin_ratio_ratio);
        if (ratioData.isLimit()) {
            ratioView.setText(String.format(Locale.US, "当前奖励比例：%d%%", Math.round(ratioData.getRatio() * 100)));
        } else {
            ratioView.setVisibility(View.GONE);
        }

        LinearLayout listView = (LinearLayout) view.findViewById(R.id.ll_coin_ratio_list);
        ArrayList<CoinRatioList> list = ratioData.getList();
        if (list != null) {
            for (CoinRatioList item : list) {
                listView.addView(createRow(item));
            }
        }

        view.findViewById(R.id.iv_coin_ratio_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private View createRow(CoinRatioList item) {
        Context context = getActivity();
        int padding = ViewUtil.dp2px(context, 8);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, padding, 0, padding);

        if (item.getResId() != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(item.getResId());
            int size = ViewUtil.dp2px(context, 32);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.rightMargin = padding;
            row.addView(iconView, iconParams);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView titleView = new TextView(context);
            titleView.setText(item.getTitle());
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView descView = new TextView(context);
        descView.setText(item.getDesc());
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(descView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final TargetPage target = item.getTarget();
        if (target != null) {
            descView.setTextColor(Color.parseColor("#FF9A00"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.jumpPage(getActivity(), target);
                    dismissAllowingStateLoss();
                }
            });
        } else {
            descView.setTextColor(Color.parseColor("#666666"));
        }
        return row;
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static boolean shownToday(String title) {
        return today().equals(prefs().getString(String.valueOf(title), ""));
    }

    private static void markShown(String title) {
        prefs().edit().putString(String.valueOf(title), today()).apply();
    }

    /**
     * Forgets which limit notices were shown, for the next user.
     */
    public static void reset() {
        prefs().edit().clear().apply();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_coin_ratio_message_dialog;
    }
}
