package com.renrimex.common.widget.tabbar.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;

/**
 * Draws a badge over a host view: a small red point, or white text on a red round-ended pill.
 * The host calls {@link #drawBadge} after drawing itself.
 */
public class BadgeViewHelper {
    private final View host;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final int pointRadius;
    private final int textPaddingHorizontal;
    private final int textPaddingVertical;
    private int horizontalMargin;
    private int verticalMargin;
    private boolean showing;
    /** The text of a text badge; null for the point badge. */
    private String text;

    public BadgeViewHelper(View host) {
        this.host = host;
        backgroundPaint.setColor(Color.parseColor("#F23D3D"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.sp2px(host.getContext(), 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointRadius = DensityUtils.dp2px(host.getContext(), 4);
        textPaddingHorizontal = DensityUtils.dp2px(host.getContext(), 4);
        textPaddingVertical = DensityUtils.dp2px(host.getContext(), 1);
        horizontalMargin = DensityUtils.dp2px(host.getContext(), 4);
        verticalMargin = DensityUtils.dp2px(host.getContext(), 4);
    }

    /**
     * The distance from the host's right edge to the badge's right edge.
     */
    public void setBadgeHorizontalMarginDp(int marginDp) {
        horizontalMargin = DensityUtils.dp2px(host.getContext(), marginDp);
        host.invalidate();
    }

    public void showCirclePointBadge() {
        showing = true;
        text = null;
        host.invalidate();
    }

    public void showTextBadge(String badgeText) {
        showing = true;
        text = badgeText == null ? "" : badgeText;
        host.invalidate();
    }

    public void hiddenBadge() {
        showing = false;
        host.invalidate();
    }

    public boolean isShowBadge() {
        return showing;
    }

    /**
     * Draws the badge in the host's top right corner, inside the margins.
     */
    public void drawBadge(Canvas canvas) {
        drawBadge(canvas, host.getWidth() - horizontalMargin, verticalMargin);
    }

    /**
     * Draws the badge with its right edge at right and its top at top.
     */
    public void drawBadge(Canvas canvas, float right, float top) {
        if (!showing) {
            return;
        }
        if (text == null) {
            canvas.drawCircle(right - pointRadius, top + pointRadius, pointRadius, backgroundPaint);
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = textHeight + 2 * textPaddingVertical;
        float width = Math.max(height, textPaint.measureText(text) + 2 * textPaddingHorizontal);
        badgeRect.set(right - width, top, right, top + height);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, badgeRect.centerX(), baseline, textPaint);
    }
}
