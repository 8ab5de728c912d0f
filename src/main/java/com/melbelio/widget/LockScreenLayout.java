/*
 * A FrameLayout that hosts one content view and lets the user drag it sideways to dismiss it.
 * Touches feed a GestureDetector, whose onScroll moves a Scroller by the drag distance.
 * computeScroll then applies the Scroller's position with scrollTo on each frame. When the finger
 * lifts with the content dragged right by more than half the width, the layout notifies the finish
 * listener, scrolls the content fully away, marks itself hidden and finishes a hosting Activity.
 * Otherwise the content springs back to 0. The content comes from setLayout or from the first XML
 * child, and the set* helpers look up views inside it.
 */
package com.melbelio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

public class LockScreenLayout extends FrameLayout {
    private final static String TAG = LockScreenLayout.class.getName();

    /**
     * 开始触碰y坐标
     */
    private float touchStartY = 0;

    /**
     * 开始触碰x坐标
     */
    private float touchStartX = 0;

    /**
     * 滚动辅助类
     */
    private Scroller scroller;

    /**
     * 手势识别类
     */
    private GestureDetector gestureDetector;

    /**
     * The hosted content. It is null until setLayout runs or inflation adds a child, and every
     * helper that reads it does nothing while it is null.
     */
    private View layoutView;
    /**
     * Set true on ACTION_DOWN in onTouchEvent and false on any move. GestureListenerImpl.onDown
     * returns it, which decides whether the detector claims the down event.
     */
    private boolean  touchActive;
    /**
     * Recorded only on the down event seen in onInterceptTouchEvent. ACTION_MOVE compares against
     * these to tell a horizontal drag from a vertical one.
     */
    private int touchDownX,touchDownY;
    /**
     * True after hide() or a completed swipe. While it is true, both touch methods fall back to
     * FrameLayout's default handling.
     */
    private boolean  hidden = false;
    private OnSliceFinishListener sliceFinishListener;
    private OnSliceTouchListener sliceTouchListener;
    /**
     * Holds the size given by the measure spec, not the children's size. The width is both the
     * dismiss distance and the halfway threshold. It is 0 until the first measure, so hide()
     * before layout scrolls to 0.
     */
    private int measuredHeight = 0;
    private int measuredWidth = 0;
    /**
     * Gates only the drag movement in onScroll. The snap-back or dismiss on finger up still runs.
     */
    private boolean scrollEnabled =true;

    public LockScreenLayout(Context context) {
        this(context, null);
    }

    public LockScreenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListenerImpl());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public void computeScroll() {
        // While the Scroller is animating, copies its position and asks for another frame. This
        // stops once computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }

        super.computeScroll();
    }

    //显示锁屏界面
    public void show() {
        hidden = false;
        // prepareScroll measures from where the Scroller is heading, so show() during a running
        // animation still ends at 0.
        prepareScroll(0,0);
    }

    //隐藏锁屏界面
    public void hide() {
        hidden = true;
        // A negative scroll target moves the content right by its full width, off screen.
        prepareScroll(-measuredWidth,0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener sees every event before any other handling, including while hidden.
        if(sliceTouchListener != null) {
            sliceTouchListener.interceptTouchEvent(ev);
        }

        if(!hidden) {
            int action = ev.getAction();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    touchDownY = y;
                    touchStartY = ev.getY();
                    touchStartX = ev.getX();
                    // Returns the detector's result, which follows onDown and so the current
                    // touchActive. Returning true here would take the gesture away from the child
                    // views.
                    return gestureDetector.onTouchEvent(ev);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (sliceTouchListener != null) {
            sliceTouchListener.touchEvent(ev);
        }

        if (!hidden) {
            int action = ev.getAction();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Makes onDown return true, so the detector claims the down event and this
                    // view keeps receiving the move and up events.
                    touchActive = true;
                    touchStartY = ev.getY();
                    touchStartX = ev.getX();
                    return gestureDetector.onTouchEvent(ev);
                case MotionEvent.ACTION_UP: {
                    int currentX = getScrollX();
                    // A negative scrollX means the content sits to the right. With width 1080,
                    // releasing at scrollX -600 (below -540) dismisses, while releasing at -500
                    // springs back to 0.
                    if (currentX < -measuredWidth / 2) {

                        if (sliceFinishListener != null) {
                            // Runs before the dismiss scroll starts and before hidden is set.
                            sliceFinishListener.onSlideFinish();
                        }

                        prepareScroll(-measuredWidth, 0);
                        hidden = true;
                        Context context = getContext();
                        // The host is finished only when the view's context is an Activity.
                        if (context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        prepareScroll(0, 0);
                    }

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    touchActive = false;
                    final int deltaX = x - touchDownX;
                    final int deltaY = y - touchDownY;
                    // Compares against the down position. A move that is more vertical than
                    // horizontal returns false.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        // If the finger is left of where it started, or the content is already
                        // past rest to the left (scrollX > 0), the content is sent back to 0. This
                        // means it never drags leftward past its rest position. Otherwise the
                        // detector's onScroll moves it.
                        if ((ev.getX() - touchStartX < 0) || getScrollX() > 0) {
                            prepareScroll(0,0);
                        } else if (getScrollX() <= 0) {
                            return gestureDetector.onTouchEvent(ev);
                        }
                        return true;
                    } else {
                        touchActive = false;
                        return  false;
                    }
                }
                default:
                    // Other actions, such as cancel, go only to the detector.
                    return gestureDetector.onTouchEvent(ev);
            }
        }

        return super.onTouchEvent(ev);
    }

    class GestureListenerImpl implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return touchActive;
        }


        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollEnabled) {
                // distanceX is the previous x minus the current x, so a rightward drag gives a
                // negative dx and moves the content right. The int cast truncates after
                // subtracting 0.5: -3.2 becomes -3, and 2.2 becomes 1.
                beginScroll((int) (distanceX - 0.5), 0);
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return  false;
        }

    }

    public void setCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * 准备滚动，设置好起点和偏移量
     *
     * @param scrollToX   x轴方向滚动到x
     * @param scrollToY   y轴方向滚动到y
     */
    protected void prepareScroll(int scrollToX, int scrollToY) {
        // Offsets are taken from the Scroller's end point, not the current scrollX, so a new
        // target replaces the old one. For example, an end point of -300 with target 0 gives dx
        // 300.
        beginScroll(scrollToX - scroller.getFinalX(), scrollToY - scroller.getFinalY());
    }

    /**
     * 开始滚动，设置偏移量
     *
     * @param dx x轴方向偏移多少
     * @param dy y轴方向偏移多少
     */
    protected void beginScroll(int dx, int dy) {
        // Starts from the previous end point, so an unfinished animation resumes from its end.
        // invalidate() makes computeScroll run.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    //设置锁屏布局
    public void setLayout(Context context, int layoutId) {
        // Replaces any earlier content. Inflating against this layout without attaching keeps the
        // XML root's layout params for addView.
        removeAllViews();
        layoutView = LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(layoutView);

        if (scroller == null) {
            scroller = new Scroller(context);
        }
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(context, new GestureListenerImpl());
        }
        invalidate();
    }

    public void setText(int viewId, CharSequence value) {
        // The cast assumes the id names a TextView. tv is null when there is no content or the id
        // is not found.
        TextView tv = (TextView) getView(viewId);

        if (tv != null) {
            tv.setText(value);
        }
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = (TextView) getView(viewId);

        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    public void setTextSize(int viewId, int textSize) {
        TextView tv = (TextView) getView(viewId);

        if (tv != null) {
            tv.setTextSize(textSize);
        }
    }

    public void setButtonClickListener(int viewId, OnClickListener listener) {
        Button btn = (Button) getView(viewId);

        if (btn != null) {
            btn.setOnClickListener(listener);
        }
    }

    public void setImageResource(int viewId, int resId) {
        if (layoutView == null) {
            return;
        }

        ImageView iv = (ImageView) getView(viewId);

        if (iv != null) {
            iv.setImageResource(resId);
        }
    }

    public void setImageBitmap(int viewId, Bitmap bmp) {
        if (layoutView == null) {
            return;
        }

        ImageView iv = (ImageView) getView(viewId);
        if (iv != null) {
            iv.setImageBitmap(bmp);
        }
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        if (layoutView == null) {
            return;
        }

        ImageView iv = (ImageView) getView(viewId);

        if (iv != null) {
            iv.setImageDrawable(drawable);
        }
    }

    public void setImageScaleType(int viewId, ImageView.ScaleType type) {
        if (layoutView == null) {
            return;
        }

        ImageView iv = (ImageView) getView(viewId);

        if (iv != null) {
            iv.setScaleType(type);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the hosted content, not this layout. With no content the call is dropped.
        if (layoutView != null) {
            layoutView.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (layoutView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                layoutView.setBackground(background);
            }
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        if (layoutView != null) {
            layoutView.setBackgroundResource(resId);
        }
    }

    public View getView(int viewId) {
        if (layoutView != null) {
            return layoutView.findViewById(viewId);
        } else {
            return null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Takes the first XML child as the content. getView never searches later children.
        if (getChildCount() > 0) {
            layoutView = getChildAt(0);
        }
    }

    public interface OnSliceFinishListener {
        public void onSlideFinish();
    }

    public void setOnSliceFinishListener(OnSliceFinishListener listener) {
        this.sliceFinishListener = listener;
    }

    public interface OnSliceTouchListener {
        public void touchEvent(MotionEvent ev);
        public void interceptTouchEvent(MotionEvent ev);
    }

    public void setOnSliceTouchListener(OnSliceTouchListener listener) {
        this.sliceTouchListener = listener;
    }
}
