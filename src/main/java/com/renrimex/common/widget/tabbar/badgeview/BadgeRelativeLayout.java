package com.renrimex.common.widget.tabbar.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout with a badge drawn over its top right corner, above its children.
 */
public class BadgeRelativeLayout extends RelativeLayout {
    private final BadgeViewHelper badgeViewHelper;

    public BadgeRelativeLayout(Context context) {
        this(context, null);
    }

    public BadgeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgeViewHelper = new BadgeViewHelper(this);
    }

    public BadgeViewHelper getBadgeViewHelper() {
        return badgeViewHelper;
    }

    public void showTextBadge(String badgeText) {
        badgeViewHelper.showTextBadge(badgeText);
    }

    public void hiddenBadge() {
        badgeViewHelper.hiddenBadge();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        badgeViewHelper.drawBadge(canvas);
    }
}
