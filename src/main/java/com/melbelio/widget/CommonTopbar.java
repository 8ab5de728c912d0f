package com.melbelio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.common.tools.system.ViewUtil;

/**
 * Title bar with a back button on the left, a centred title and a "more" button on the right.
 * A tap on a button reaches the listener as the type "back" or "more".
 */
public class CommonTopbar extends RelativeLayout implements View.OnClickListener {

    public static final String TYPE_BACK = "back";
    public static final String TYPE_MORE = "more";

    private ImageView backView;
    private TextView titleView;
    private ImageView moreView;
    private OnCommonTopbarListener listener;

    public CommonTopbar(Context context) {
        this(context, null);
    }

    public CommonTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int barHeight = ViewUtil.dp2px(context, 48);
        int padding = ViewUtil.dp2px(context, 12);
        setMinimumHeight(barHeight);

        backView = new ImageView(context);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(this);
        LayoutParams backParams = new LayoutParams(barHeight, barHeight);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        moreView = new ImageView(context);
        moreView.setPadding(padding, padding, padding, padding);
        moreView.setOnClickListener(this);
        LayoutParams moreParams = new LayoutParams(barHeight, barHeight);
        moreParams.addRule(ALIGN_PARENT_RIGHT);
        moreParams.addRule(CENTER_VERTICAL);
        addView(moreView, moreParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    public void setTextTitle(String title) {
        titleView.setText(title);
    }

    public void setBackResourceId(int resId) {
        backView.setImageResource(resId);
    }

    public void setMoreResourceId(int resId) {
        moreView.setImageResource(resId);
    }

    public void setMoreVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    public void setOnCommonTopbarListener(OnCommonTopbarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }

        if (v == backView) {
            listener.onTopbar(TYPE_BACK);
        } else if (v == moreView) {
            listener.onTopbar(TYPE_MORE);
        }
    }

    public interface OnCommonTopbarListener {
        void onTopbar(String type);
    }
}
