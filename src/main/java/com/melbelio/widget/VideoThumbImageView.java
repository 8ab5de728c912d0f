package com.melbelio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renrimex.common.widget.ExtendImageView;

/**
 * Cover image of the video players. With a ratio set (height / width), one side follows the
 * measured size and the other is derived from it: the width from the height when the height is
 * fixed (portrait covers), otherwise the height from the width.
 */
public class VideoThumbImageView extends ExtendImageView {

    private boolean fixHeight;
    private float radio;

    public VideoThumbImageView(Context context) {
        super(context);
    }

    public VideoThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True keeps the measured height and derives the width; false keeps the width.
     */
    public void setFixHeight(boolean fixHeight) {
        this.fixHeight = fixHeight;
    }

    /**
     * Height divided by width; 0 or less leaves the size as measured.
     */
    public void setRadio(float radio) {
        this.radio = radio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (radio <= 0) {
            return;
        }

        if (fixHeight) {
            int height = getMeasuredHeight();
            setMeasuredDimension((int) (height / radio), height);
        } else {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * radio));
        }
    }
}
