package com.renrimex.common.widget.tabbar.jptabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renrimex.common.widget.tabbar.badgeview.BadgeViewHelper;

/**
 * One tab of a {@link JPTabBar}: an icon above a title, both centred, drawn with the selected
 * icon and colour while selected ({@link #isSelected()}) and the normal ones otherwise, and a
 * badge at the icon's top right corner.
 */
public class JPTabItem extends View {
    /** The title colour of an unselected tab unless set otherwise. */
    public static final int DEFAULT_NORMAL_COLOR = Color.parseColor("#AEAEAE");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeViewHelper badgeViewHelper;
    private final int iconSize;
    private final int iconTextGap;
    private final int badgeOverlap;
    private String title = "";
    private int normalColor = DEFAULT_NORMAL_COLOR;
    private int selectedColor = DEFAULT_NORMAL_COLOR;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public JPTabItem(Context context) {
        super(context);
        textPaint.setTextSize(DensityUtils.sp2px(context, 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        iconSize = DensityUtils.dp2px(context, 24);
        iconTextGap = DensityUtils.dp2px(context, 2);
        badgeOverlap = DensityUtils.dp2px(context, 8);
        badgeViewHelper = new BadgeViewHelper(this);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    public String getTitle() {
        return title;
    }

    /** The icon of the unselected tab; 0 for none. */
    public void setNormalIcon(int iconRes) {
        normalDrawable = loadDrawable(iconRes);
        invalidate();
    }

    /** The icon of the selected tab; 0 keeps the normal icon. */
    public void setSelectedIcon(int iconRes) {
        selectedDrawable = loadDrawable(iconRes);
        invalidate();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void showCirclePointBadge() {
        badgeViewHelper.showCirclePointBadge();
    }

    public void showTextBadge(String badgeText) {
        badgeViewHelper.showTextBadge(badgeText);
    }

    public void hiddenBadge() {
        badgeViewHelper.hiddenBadge();
    }

    public boolean isBadgeShowing() {
        return badgeViewHelper.isShowBadge();
    }

    private Drawable loadDrawable(int res) {
        return res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable icon = isSelected() && selectedDrawable != null ? selectedDrawable : normalDrawable;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float contentHeight = (icon != null ? iconSize + iconTextGap : 0) + textHeight;
        float top = (getHeight() - contentHeight) / 2;
        float centerX = getWidth() / 2f;

        if (icon != null) {
            int left = (int) (centerX - iconSize / 2f);
            icon.setBounds(left, (int) top, left + iconSize, (int) top + iconSize);
            icon.draw(canvas);
        }
        textPaint.setColor(isSelected() ? selectedColor : normalColor);
        float textTop = icon != null ? top + iconSize + iconTextGap : top;
        canvas.drawText(title, centerX, textTop - metrics.ascent, textPaint);

        // The badge sits on the icon's top right corner, or on the title's when there is no icon.
        float anchorRight = icon != null ? centerX + iconSize / 2f : centerX + textPaint.measureText(title) / 2;
        badgeViewHelper.drawBadge(canvas, anchorRight + badgeOverlap, Math.max(0, top - badgeOverlap / 2f));
    }
}
