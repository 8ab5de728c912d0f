/*
 * A ReplacementSpan that draws its text range as a rounded label with a gradient fill. getSize
 * measures the text with the span's own paint and adds the paddings and extra width, storing the
 * result in measuredWidth. draw reads that stored width, so getSize must have run first, as text
 * layout does. draw builds the rectangle from the host paint's font metrics and baseline, fills it
 * using the host paint, whose shader and style stay changed afterwards, then centers the text
 * inside it with the span's own paint.
 */
package com.melbelio.mall.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class LabelSpan extends ReplacementSpan {
    private final int bgColor;
    private int measuredWidth;
    private final int textColor;
    /**
     * Kept apart from the host paint so the label's text size and color do not depend on the
     * surrounding text.
     */
    private final Paint paint;
    private int cornerRadius;
    private Paint.Style style;

    private int leftPadding;
    private int rightPadding;
    private int extraWidth;
    private int ascentOffset;
    private int descentOffset;


    public LabelSpan(Paint.Style style, int textColor, int bgColor, int textSize, int cornerRadius,
                     int leftPadding, int rightPadding, int extraWidth) {
        this(style, textColor, bgColor, textSize, cornerRadius, leftPadding, rightPadding, extraWidth, 0, 0);
    }

    /**
     * The public constructor calls this one with both offsets set to 0; positive offsets shrink
     * the label vertically.
     */
    LabelSpan(Paint.Style style, int textColor, int bgColor,
              int textSize, int cornerRadius, int leftPadding, int rightPadding,
              int extraWidth, int ascentOffset, int descentOffset) {
        this.style = style;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.cornerRadius = cornerRadius;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.extraWidth = extraWidth;
        this.ascentOffset = ascentOffset;
        this.descentOffset = descentOffset;

        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(this.textColor);
        paint.setAntiAlias(true);
        // Center alignment lets drawLabelText pass the rectangle's horizontal midpoint directly as
        // the x position.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // For example, text 40 px wide with padding 8 and 8 and extra width 4 measures 60. fm is
        // left untouched, so the line height comes from the surrounding text.
        measuredWidth =
                (int) this.paint.measureText(text, start, end) + leftPadding + rightPadding + extraWidth;
        return measuredWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        RectF rect = computeRect(x, y, paint);
        drawBackground(canvas, paint, rect);
        drawLabelText(canvas, text, start, end, rect);
    }

    /**
     * top is the baseline plus the negative ascent plus ascentOffset, and bottom is the baseline
     * plus descent minus descentOffset. For example, with x = 100, measuredWidth 60, leftPadding 8
     * and stroke 0, the rectangle runs from 100.5 to 152.5.
     */
    private RectF computeRect(float x, int y, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float strokeWidth = paint.getStrokeWidth();
        int top = fm.ascent;
        top += y + ascentOffset;
        float right = strokeWidth + (measuredWidth + x) + 0.5f - leftPadding;
        int bottom = fm.descent;
        bottom += y - descentOffset;
        return new RectF(x + strokeWidth + 0.5f, top, right, bottom);
    }

    private void drawBackground(Canvas canvas, Paint paint, RectF rect) {
        // The gradient spans fixed canvas coordinates from (0,0) to (100,100) and mirrors beyond
        // them, so how it looks depends on where the label falls on the canvas.
        final LinearGradient linearGradient = new LinearGradient(0, 0, 100, 100, Color.parseColor("#FFF7902B"), Color.parseColor("#FFFA5423"),
                Shader.TileMode.MIRROR);
        // The shader is set on the host paint, and it stays there after this draw call.
        paint.setShader(linearGradient);
        paint.setAntiAlias(true);// 设置画笔的抗锯齿效果
        paint.setStyle(style);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    private void drawLabelText(Canvas canvas, CharSequence text, int start, int end, RectF rect) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float x = rect.left + (rect.right - rect.left) / 2;
        // Puts the baseline so the text's vertical center meets the rectangle's center. For
        // example, with top 0, bottom 40, ascent -28 and descent 8, y = 40 - 20 + 18 - 8 = 30.
        float y = rect.bottom - (rect.bottom - rect.top) / 2 + (fm.descent - fm.ascent) / 2.0f - fm.descent;
        canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
    }
}
