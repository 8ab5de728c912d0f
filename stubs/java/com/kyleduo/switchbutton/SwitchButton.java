package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for kyleduo's SwitchButton (the library can't be had): an iOS-style on/off toggle.
 * It is a CompoundButton, so a tap toggles it, setChecked/isChecked and the
 * OnCheckedChangeListener work as on any checkable view; it draws a rounded track (green when
 * on, grey when off) with a white thumb at the matching end.
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final float density;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (int) (50 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        if (right - left <= 0 || h <= 0) {
            return;
        }
        track.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);

        float inset = 2 * density;
        float radius = h / 2 - inset;
        float cx = isChecked() ? right - inset - radius : left + inset + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
        paint.setColor(Color.parseColor("#D0D0D0"));
        canvas.drawCircle(cx, top + h / 2, radius, paint);
    }
}
