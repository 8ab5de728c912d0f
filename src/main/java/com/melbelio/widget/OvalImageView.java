/*
 * An image view that paints white fills over its four corners after the image is drawn, so the
 * picture looks rounded against a white background. Corner radii come from XML attributes in dp
 * and are converted to pixels once in the constructor. draw lets the superclass render the image
 * first, then calls the four corner helpers, which share the path and paint fields. A positive
 * uniform radius overrides the four per-corner radii.
 */
package com.melbelio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixvoro.apps.R;
import com.superluo.textbannerlibrary.utils.DisplayUtils;

public class OvalImageView extends AppCompatImageView {

    /**
     * Per-corner radii in pixels, used only when the uniform radius is zero or negative.
     */
    private int         rightBottomRadius;
    private int         leftTopRadius;
    private int         leftBottomRadius;
    private int         rightTopRadius;
    /**
     * Shared white anti-aliased paint and a single path reused by every corner helper; each helper
     * resets the path before building its shape.
     */
    private Paint       paint;
    private Path        path;
    /**
     * Uniform corner radius in pixels. Besides choosing the branch in draw, the corner helpers use
     * it for the straight edges of every corner shape.
     */
    int radius;

    /**
     * When the view is built from code, no attributes are read and all radii stay at zero.
     */
    public OvalImageView(Context context) {
        super(context);
        initPaint();
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OvalImageView, defStyleAttr, 0);
        // Attributes are read as plain ints, treated as dp and converted to pixels by
        // DisplayUtils.dip2px.
        radius = DisplayUtils.dip2px(context,typedArray.getInt(R.styleable.OvalImageView_mRadius, 0));
        leftTopRadius = DisplayUtils.dip2px(context,typedArray.getInt(R.styleable.OvalImageView_mLeftTopRadius, 0));
        rightTopRadius = DisplayUtils.dip2px(context,typedArray.getInt(R.styleable.OvalImageView_mRightTopRadius, 0));
        rightBottomRadius = DisplayUtils.dip2px(context,typedArray.getInt(R.styleable.OvalImageView_mRightBottomRadius, 0));
        leftBottomRadius = DisplayUtils.dip2px(context,typedArray.getInt(R.styleable.OvalImageView_mLeftBottomRadius, 0));
        // recycle hands the TypedArray back to the framework, so it must come after all reads.
        typedArray.recycle();
    }

    private void initPaint() {
        path = new Path();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Shifting left by one doubles the radius into the size of the arc's bounding oval; for
        // example, radius 20 px gives a 40 px oval whose quarter arc spans 20 px along each edge.
        if (radius > 0) {
            // 画边框圆角
            int diameter = radius << 1;
            drawTopLeftCorner(canvas, diameter);       // 左上角
            drawTopRightCorner(canvas, diameter);      // 右上角
            drawBottomLeftCorner(canvas, diameter);    // 左下角
            drawBottomRightCorner(canvas, diameter);   // 右下角
        } else {
            drawTopLeftCorner(canvas, leftTopRadius << 1);
            drawTopRightCorner(canvas, rightTopRadius << 1);
            drawBottomLeftCorner(canvas, leftBottomRadius << 1);
            drawBottomRightCorner(canvas, rightBottomRadius << 1);
        }
    }

    /**
     * Each corner helper outlines the region between the view's corner and the arc, closes it, and
     * fills it. diameter is the size of the arc's bounding oval.
     */
    private void drawTopLeftCorner(Canvas canvas,float diameter){
        // Traces from the point radius down the left edge, up to the corner (0,0), then along the
        // top edge to radius; arcTo then sweeps -90 degrees from the oval's top back to its left
        // side, so the closed fill covers only the white area outside the arc.
        path.reset();
        path.moveTo(0, radius);
        path.lineTo(0,0);
        path.lineTo(radius,0);
        RectF rectF = new RectF(0,0, diameter, diameter);
        path.arcTo(rectF, -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawTopRightCorner(Canvas canvas,float diameter){
        path.reset();
        path.moveTo(getWidth(), radius);
        path.lineTo(getWidth(),0);
        path.lineTo(getWidth() - radius,0);
        RectF rectF = new RectF(getWidth() - diameter,0, getWidth(), diameter);
        // Starts at the oval's top (-90 degrees), which meets the last lineTo point, and sweeps
        // clockwise 90 degrees to its right side at (width, radius).
        path.arcTo(rectF, -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomLeftCorner(Canvas canvas,float diameter){
        path.reset();
        path.moveTo(0,getHeight() - radius);
        path.lineTo(0,getHeight());
        path.lineTo(radius,getHeight());
        RectF rectF = new RectF(0,getHeight() - diameter,diameter, getHeight());
        // Sweeps from the oval's bottom (90 degrees) clockwise to its left side (180 degrees),
        // ending at (0, height - radius) where the path began.
        path.arcTo(rectF, 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomRightCorner(Canvas canvas,float diameter){
        path.reset();
        path.moveTo(getWidth() - radius, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() -radius);
        RectF rectF = new RectF(getWidth() - diameter, getHeight() - diameter, getWidth(), getHeight());
        // Starts at the oval's right side (0 degrees), which meets the last lineTo point (width,
        // height - radius), and sweeps to its bottom at (width - radius, height).
        path.arcTo(rectF, 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

}
