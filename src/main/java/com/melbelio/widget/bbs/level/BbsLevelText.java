package com.melbelio.widget.bbs.level;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.renrimex.common.tools.system.ViewUtil;

/**
 * Small rounded badge with the name of a community level.
 */
public class BbsLevelText extends AppCompatTextView {

    public BbsLevelText(Context context) {
        this(context, null);
    }

    public BbsLevelText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int horizontal = ViewUtil.dp2px(context, 6);
        int vertical = ViewUtil.dp2px(context, 1);
        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF9A00"));
        background.setCornerRadius(ViewUtil.dp2px(context, 8));
        setBackground(background);
    }

    /**
     * Shows the level's name; an empty name leaves the badge empty.
     */
    public void setLevelName(String levelName) {
        setText(levelName == null ? "" : levelName);
    }
}
