/*
 * An ImageView that, whenever a bitmap is set through setImageBitmap, resizes its layout params to
 * the screen width and to a height that keeps the bitmap's aspect ratio. For example, with a
 * 1080-pixel screen and a 540x800 bitmap, scale is 2 and the height becomes 1600. The screen width
 * is read once during construction.
 */
package com.melbelio.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public class DetailsImageView extends ImageView {

    /**
     * Together these defer measureBitmap when it runs before a constructor has called markReady,
     * and markReady replays the deferred call.
     */
    private boolean ready;
    private boolean pendingMeasure;
    float scale = 0.0f;
    float scaledHeight = 0.0f;
    float bitmapWidth = 0f;
    float bitmapHeight = 0f;
    float screenWidth;

    private Bitmap bitmap;

    public DetailsImageView(Context context) {
        super(context);
        WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Read only here, so a later change in display width is not reflected.
        screenWidth = wm.getDefaultDisplay().getWidth();
        markReady();
    }

    public DetailsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        markReady();
    }

    private void markReady() {
        ready = true;
        if (pendingMeasure) {
            measureBitmap();
            pendingMeasure = false;
        }
    }

    /**
     * getLayoutParams must already be non-null, as it is once the view has been added to a parent.
     */
    private void applyLayoutSize() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = (int) screenWidth;
        scale = screenWidth / bitmapWidth;
        scaledHeight = bitmapHeight * scale;
        lp.height = (int) scaledHeight;
        setLayoutParams(lp);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        // Measuring has to happen first, because applyLayoutSize reads the bitmapWidth and
        // bitmapHeight it sets; a null bm leaves the previous dimensions in place.
        measureBitmap();
        applyLayoutSize();
    }

    private void measureBitmap() {
        if (ready) {
            if (bitmap != null) {
                bitmapHeight = bitmap.getHeight();
                bitmapWidth = bitmap.getWidth();
                invalidate();
            }
        } else {
            pendingMeasure = true;
        }
    }
}
