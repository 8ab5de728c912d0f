/*
 * A RelativeLayout that clips its children to a rounded rectangle or a circle inside its padding,
 * and can draw a stroke along that outline. Shape, radii, stroke colour and stroke width are read
 * from XML once; the public setters overwrite the radius array and request a redraw. onSizeChanged
 * keeps bounds equal to the padded content area, and dispatchDraw draws the children into an
 * offscreen layer over bounds, then masks that layer with the outline using DST_IN so only pixels
 * inside the shape remain.
 */
package com.melbelio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixvoro.apps.R;

public class RoundRectLayout extends RelativeLayout {

    /**
     * When true the outline is a circle and mRadii is ignored.
     */
    private boolean circle;
    private int     corner;
    private RectF   bounds;
    private int     strokeWidth;
    private int     strokeColor;
    /**
     * Corner radii in pixels as x/y pairs in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left; each pair holds the same value, so corners are circular arcs. The
     * array is public and read on every draw, so outside writes show after the next invalidate.
     */
    public float[] mRadii = new float[8];

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLayout(Context context, final AttributeSet attrs,
                           final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // No default style is passed here, so the defStyle given to the constructor affects only
        // the superclass.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.RoundRectLayout);
        circle = typedArray.getBoolean(R.styleable.RoundRectLayout_round_rect_circle,
                false);
        corner = typedArray.getDimensionPixelSize(R.styleable.RoundRectLayout_round_rect_corner,
                0);
        // -1 marks a per-corner attribute that is not set, so it falls back to corner; a corner
        // explicitly set to 0 stays square even when corner is larger.
        int topLeftCorner = typedArray.getDimensionPixelSize(
                R.styleable.RoundRectLayout_round_rect_corner_top_to_left, -1);
        int topRightCorner = typedArray.getDimensionPixelSize(
                R.styleable.RoundRectLayout_round_rect_corner_top_to_right,
                -1);
        int bottomLeftCorner = typedArray.getDimensionPixelSize(R.styleable.RoundRectLayout_round_rect_corner_bottom_to_left,
                -1);
        int bottomRightCorner = typedArray.getDimensionPixelSize(R.styleable.RoundRectLayout_round_rect_corner_bottom_to_right,
                -1);

        // Example: corner 12 px with only the top-left attribute set to 4 px gives
        // {4,4,12,12,12,12,12,12}.
        mRadii[0] = topLeftCorner == -1 ? corner : topLeftCorner; // 左上角
        mRadii[1] = topLeftCorner == -1 ? corner : topLeftCorner; // 左上角
        mRadii[2] = topRightCorner == -1 ? corner : topRightCorner; // 右上角
        mRadii[3] = topRightCorner == -1 ? corner : topRightCorner; // 右上角
        mRadii[4] = bottomRightCorner == -1 ? corner : bottomRightCorner; // 右下角
        mRadii[5] = bottomRightCorner == -1 ? corner : bottomRightCorner; // 右下角
        mRadii[6] = bottomLeftCorner == -1 ? corner : bottomLeftCorner; // 左下角
        mRadii[7] = bottomLeftCorner == -1 ? corner : bottomLeftCorner; // 左下角

        // The stroke defaults to white and zero width; with width 0 dispatchDraw skips the stroke
        // pass.
        strokeColor = typedArray.getColor(R.styleable.RoundRectLayout_round_rect_stroke_color, Color.WHITE);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RoundRectLayout_round_rect_stroke_width,
                0);

        typedArray.recycle();
        // bounds stays empty until the view is laid out with a size and onSizeChanged fills it.
        bounds = new RectF();
    }

    /**
     * 设置圆角左上和左下
     *
     * @param radius 弧度
     */
    public void setLeftTopAndBottomRadius(float radius) {

        // Unlike the XML attributes, every one-corner and two-corner setter zeroes the corners it
        // does not name, so calls replace each other rather than combine; setLeftTopRadius(8)
        // after setRightTopRadius(8) leaves only the top-left corner rounded. Values are pixels,
        // the same unit as the radii read from XML.
        mRadii[0] = radius; // 左上角
        mRadii[1] = radius; // 左上角
        mRadii[2] = 0; // 右上角
        mRadii[3] = 0; // 右上角
        mRadii[4] = 0; // 右下角
        mRadii[5] = 0; // 右下角
        mRadii[6] = radius; // 左下角
        mRadii[7] = radius; // 左下角

        // invalidate only schedules a redraw; dispatchDraw reads mRadii when that draw runs.
        invalidate();
    }

    /**
     * 设置圆角右上和右下
     *
     * @param radius 弧度
     */
    public void setRightTopAndBottomRadius(float radius) {

        mRadii[0] = 0; // 左上角
        mRadii[1] = 0; // 左上角
        mRadii[2] = radius; // 右上角
        mRadii[3] = radius; // 右上角
        mRadii[4] = radius; // 右下角
        mRadii[5] = radius; // 右下角
        mRadii[6] = 0; // 左下角
        mRadii[7] = 0; // 左下角

        invalidate();
    }

    /**
     * 设置圆角上方左右
     *
     * @param radius 弧度
     */
    public void setTopLeftAndRightRadius(float radius) {

        mRadii[0] = radius; // 左上角
        mRadii[1] = radius; // 左上角
        mRadii[2] = radius; // 右上角
        mRadii[3] = radius; // 右上角
        mRadii[4] = 0; // 右下角
        mRadii[5] = 0; // 右下角
        mRadii[6] = 0; // 左下角
        mRadii[7] = 0; // 左下角

        invalidate();
    }

    /**
     * 设置圆角下方左右
     *
     * @param radius 弧度
     */
    public void setBottomLeftAndRightRadius(float radius) {

        mRadii[0] = 0; // 左上角
        mRadii[1] = 0; // 左上角
        mRadii[2] = 0; // 右上角
        mRadii[3] = 0; // 右上角
        mRadii[4] = radius; // 右下角
        mRadii[5] = radius; // 右下角
        mRadii[6] = radius; // 左下角
        mRadii[7] = radius; // 左下角

        invalidate();
    }

    /**
     * 设置左上圆角
     *
     * @param radius 弧度
     */
    public void setLeftTopRadius(float radius) {

        mRadii[0] = radius; // 左上角
        mRadii[1] = radius; // 左上角
        mRadii[2] = 0; // 右上角
        mRadii[3] = 0; // 右上角
        mRadii[4] = 0; // 右下角
        mRadii[5] = 0; // 右下角
        mRadii[6] = 0; // 左下角
        mRadii[7] = 0; // 左下角

        invalidate();
    }

    /**
     * 设置右上圆角
     *
     * @param radius 弧度
     */
    public void setRightTopRadius(float radius) {

        mRadii[0] = 0; // 左上角
        mRadii[1] = 0; // 左上角
        mRadii[2] = radius; // 右上角
        mRadii[3] = radius; // 右上角
        mRadii[4] = 0; // 右下角
        mRadii[5] = 0; // 右下角
        mRadii[6] = 0; // 左下角
        mRadii[7] = 0; // 左下角

        invalidate();
    }

    /**
     * 设置左下圆角
     *
     * @param radius 弧度
     */
    public void setLeftBottomRadius(float radius) {

        mRadii[0] = 0; // 左上角
        mRadii[1] = 0; // 左上角
        mRadii[2] = 0; // 右上角
        mRadii[3] = 0; // 右上角
        mRadii[4] = 0; // 右下角
        mRadii[5] = 0; // 右下角
        mRadii[6] = radius; // 左下角
        mRadii[7] = radius; // 左下角

        invalidate();
    }

    /**
     * 设置右下圆角
     *
     * @param radius 弧度
     */
    public void setRightBottomRadius(float radius) {

        mRadii[0] = 0; // 左上角
        mRadii[1] = 0; // 左上角
        mRadii[2] = 0; // 右上角
        mRadii[3] = 0; // 右上角
        mRadii[4] = radius; // 右下角
        mRadii[5] = radius; // 右下角
        mRadii[6] = 0; // 左下角
        mRadii[7] = 0; // 左下角

        invalidate();
    }

    /**
     * 四个角设置为统一弧度
     *
     * @param radius 弧度
     */
    public void setAllRadius(float radius) {

        // Gives the same shape as the XML corner attribute with no per-corner overrides, and
        // clears any earlier per-corner values.
        mRadii[0] = radius; // 左上角
        mRadii[1] = radius; // 左上角
        mRadii[2] = radius; // 右上角
        mRadii[3] = radius; // 右上角
        mRadii[4] = radius; // 右下角
        mRadii[5] = radius; // 右下角
        mRadii[6] = radius; // 左下角
        mRadii[7] = radius; // 左下角

        invalidate();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
                                 final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by padding so the layer and the clip match the content area; anything children
        // draw in the padding falls outside the saved layer and is not shown.
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = w - getPaddingRight();
        bounds.bottom = h - getPaddingBottom();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // saveLayer sends the children and the mask into an offscreen buffer limited to bounds,
        // and the closing restore composites it back, so the DST_IN pass affects only this
        // layout's content and not what lies behind it.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        Path path = new Path();
        path.reset();
        // Example: bounds 200 by 120 with strokeWidth 4 uses the shorter side, 120, giving radius
        // (120 - 4) / 2 = 58 at the centre of bounds, so the stroke, centred on the path, reaches
        // out to 60.
        if (circle) { // circle's width and height depend on smaller between bounds width and bounds
            // height
            float circleHeight = (bounds.right - bounds.left) >
                    (bounds.bottom - bounds.top) ? (bounds.bottom - bounds.top) : (bounds.right -
                    bounds.left);
            path.addCircle(bounds.centerX(), bounds.centerY(),
                    (circleHeight - strokeWidth) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(bounds, mRadii, Path.Direction.CW);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The stroke is drawn before the mask, so the DST_IN pass then trims it and only the half
        // of the stroke inside the path stays visible.
        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        // DST_IN keeps the layer's existing pixels only where the filled path covers them, turning
        // the path into an alpha mask; anti-aliasing softens the clipped edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        // Pops the layer pushed by saveLayer; the two must stay paired, or later drawing would
        // land in the layer.
        canvas.restore();
    }
}
