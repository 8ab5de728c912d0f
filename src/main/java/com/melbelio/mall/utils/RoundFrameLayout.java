/*
 * FrameLayout that rounds its corners by drawing its children into an offscreen layer and then
 * erasing the area outside each corner's quarter circle. Radii come from the RoundFrameLayout
 * styleable: a shared radius sets the default, and each corner attribute overrides it. Any corner
 * whose radius is zero or less stays square.
 */
package com.melbelio.mall.utils;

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
import android.widget.FrameLayout;

import com.ixvoro.apps.R;

public class RoundFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private Paint fillPaint;
    private Paint layerPaint;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
            // radius defaults to 0, so a corner is rounded only when radius or its own attribute
            // is set; with no attrs at all, every radius stays 0.
            float radius = ta.getDimension(R.styleable.RoundFrameLayout_radius, 0);
            topLeftRadius = ta.getDimension(R.styleable.RoundFrameLayout_topLeftRadius, radius);
            topRightRadius = ta.getDimension(R.styleable.RoundFrameLayout_topRightRadius, radius);
            bottomLeftRadius = ta.getDimension(R.styleable.RoundFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = ta.getDimension(R.styleable.RoundFrameLayout_bottomRightRadius, radius);
            ta.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes already-drawn pixels wherever this paint covers; only its opacity
        // matters, not the white colour.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer confines the erase to the children's pixels; restore then composites
        // the layer, leaving the cut corners transparent over whatever lies behind.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        // Children draw first so that the corner paths can erase on top of them.
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // For radius 10 the path runs (0,10) to (0,0) to (10,0), then arcTo on the 20x20 box
            // goes from -90° (top point, (10,0)) sweeping -90° to 180° (left point, (0,10));
            // closing it fills the corner outside the arc.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            RectF rectF = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.arcTo(rectF, -90, -90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int mWidth = getWidth();
            Path path = new Path();
            // Mirrored shape: from (w-r,0) to (w,0) to (w,r), then the arc runs from 0° (right
            // point) back 90° to the top point (w-r,0).
            path.moveTo(mWidth - topRightRadius, 0);
            path.lineTo(mWidth, 0);
            path.lineTo(mWidth, topRightRadius);
            RectF rectF = new RectF(mWidth - topRightRadius * 2, 0, mWidth, topRightRadius * 2);
            path.arcTo(rectF, 0, -90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int mHeight = getHeight();
            Path path = new Path();
            // Starts at (0,h-r), goes down to the corner and right to (r,h); the arc runs from 90°
            // (bottom point) by +90° to 180° at (0,h-r).
            path.moveTo(0, mHeight - bottomLeftRadius);
            path.lineTo(0, mHeight);
            path.lineTo(bottomLeftRadius, mHeight);
            RectF rectF = new RectF(0, mHeight - bottomLeftRadius * 2, bottomLeftRadius * 2, mHeight);
            path.arcTo(rectF, 90, 90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int mHeight = getHeight();
            int mWidth = getWidth();
            Path path = new Path();
            // From (w-r,h) to the corner and up to (w,h-r); the arc sweeps from 0° at (w,h-r)
            // clockwise by 90° to the bottom point (w-r,h).
            path.moveTo(mWidth - bottomRightRadius, mHeight);
            path.lineTo(mWidth, mHeight);
            path.lineTo(mWidth, mHeight - bottomRightRadius);
            RectF rectF = new RectF(mWidth - bottomRightRadius * 2, mHeight - bottomRightRadius * 2, mWidth, mHeight);
            path.arcTo(rectF, 0, 90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }

}
