/*
 * Draws a guide overlay. Each draw fills the whole view with translucent black (alpha 122), then
 * draws a rounded rectangle with a CLEAR xfermode to cut a fully transparent hole through it.
 * onDraw passes mType to switchHeightLight, which picks where the hole goes. Values set through
 * the setters show on the next draw.
 */
package com.melbelio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrimex.common.tools.system.AndroidUtil;
import com.superluo.textbannerlibrary.utils.DisplayUtils;

/**
 * 引导遮罩层
 * 1、绘制半透明画布背景
 * 2、设置绘制的Paint为CLEAR模式
 * 3、绘制高亮位置
 * 4、恢复Paint的Xfermode
 */

public class GuideView extends View {

    /**
     * Picks the cut-out: 0 uses mPosition or a fixed spot, 1 sits at the bottom of the screen, 2
     * is a fixed box near the top left. Any other value draws only the dim background.
     */
    private int mType = 0;
    /**
     * Used only by type 0. Elements 0 and 1 are the left and top of the cut-out, which is 52dp
     * tall like the fixed one. When it is null, a fixed position is used instead.
     */
    private int[] mPosition;
    private int defaultType = -2;
    /**
     * Shared by every branch. Its xfermode is CLEAR only while a hole is drawn and is set back to
     * null straight after, so the paint is left in normal mode between draws.
     */
    private Paint paint = new Paint();

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switchHeightLight(canvas, mType);
    }

    /**
     * 根据不同的类型使用不同的高亮策略
     *
     * @param canvas 画布
     * @param type   类型
     */
    public void switchHeightLight(Canvas canvas, int type) {

        //绘制半透明黑色背景
        canvas.drawARGB(122, 0, 0, 0);
        if (type == 0) {
            if (mPosition != null) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // The hole is 235dp wide and 52dp tall, from mPosition[0], mPosition[1]. At
                // density 2, mPosition {100, 400} gives the rect 100,400 to 570,504.
                canvas.drawRoundRect(new RectF(mPosition[0], mPosition[1], mPosition[0] + DisplayUtils.dip2px(getContext(), 235), mPosition[1] + DisplayUtils.dip2px(getContext(), 52)),
                        10, 10, paint);
                paint.setXfermode(null);
            } else {
                // Fixed fallback: left is a third of the canvas width minus 5dp, top 248dp, right
                // a third plus 240dp, bottom 300dp. The bottom is an absolute value, which makes
                // the hole 52dp tall. With width 1080 at density 3 this gives 345,744 to 1080,900.
                int screenWith = canvas.getWidth();
                int x = screenWith / 3;
                int y = DisplayUtils.dip2px(getContext(), 248);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRoundRect(new RectF(x - DisplayUtils.dip2px(getContext(), 5), y, x + DisplayUtils.dip2px(getContext(), 240),
                                DisplayUtils.dip2px(getContext(), 300)),
                        10, 10, paint);
                paint.setXfermode(null);
            }
        } else if (type == 1) {
            // Uses the screen size from AndroidUtil, not the canvas size. The left edge is
            // width/1.8, and the hole is 50dp wide and 80dp tall, ending at the screen height.
            float cutoutLeft = AndroidUtil.getScreenWidth(getContext())/1.8f;
            int y = AndroidUtil.getScreenHeight(getContext()) -  DisplayUtils.dip2px(getContext(), 80);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRoundRect(new RectF(cutoutLeft, y, DisplayUtils.dip2px(getContext(), 50) + cutoutLeft, y +  DisplayUtils.dip2px(getContext(), 80)),
                    10, 10, paint);
            paint.setXfermode(null);

        } else if(type == 2){
            // A fixed 175dp by 100dp hole whose top-left corner is at (10dp, 298dp).
            int x = DisplayUtils.dip2px(getContext(), 10);
            int y = DisplayUtils.dip2px(getContext(), 298);

             paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRoundRect(new RectF(x, y, x + DisplayUtils.dip2px(getContext(), 175), y + DisplayUtils.dip2px(getContext(), 100)),
                        10, 10, paint);
                paint.setXfermode(null);

        }
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int[] getmPosition() {
        return mPosition;
    }

    /**
     * Keeps the caller's own array, so later writes to it show on the next draw. For type 0 it
     * needs at least two elements.
     */
    public void setmPosition(int[] mPosition) {
        this.mPosition = mPosition;
    }
}
