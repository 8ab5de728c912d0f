/*
 * A draggable floating bubble placed in a window. A touch that moves drags it through
 * WindowManager updates. On release the view does one of three things. It reports a drop near the
 * bottom, or it treats a near-still touch as a tap that opens the configured bubble page, or it
 * slides to the nearer screen side using a self-reposting runnable. showAnimation moves it along a
 * curve and then does the same side snap. layoutParams must be set through setParams before any
 * touch or animation, because every move writes to it. animating blocks touches, and showing
 * decides whether timed moves are applied.
 */
package com.melbelio.mall.floatwindow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.floatwindow.perm.animation.BezierEvaluator;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AVCallFloatView extends AVBaseFloatView {

    /**
     * True from the start of a side snap until the runnable finishes; while true, all touches are
     * swallowed.
     */
    private boolean animating = false;
    /**
     * Usable screen size in pixels, set once in initViews; the height excludes the navigation bar.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted during drags so the grab point stays
     * under the finger.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Latest pointer position in screen coordinates, updated on DOWN and MOVE but not on UP.
     */
    private float rawX;
    private float rawY;
    private onSideListener sideListener;
    private ObjectAnimator anchorAnimator;
    /**
     * This class's own showing flag, separate from the base class field; setIsShowing and
     * isShowing use only this one.
     */
    private boolean showing = false;
    /**
     * Which side the last snap chose; moveWithTouch reports this stored value, not the current
     * drag position.
     */
    private boolean left = false;
    /**
     * Separate from the base class's mParams; every position change in this class goes through
     * this object.
     */
    private WindowManager.LayoutParams layoutParams = null;
    private float downRawX;
    private float downRawY;
    public WeakReference<FragmentActivity> mWeakReference;
    private LottieAnimationView loadingView;
    private ImageView bgImage;
    private onAnimListener animListener;

    public AVCallFloatView(FragmentActivity activity) {
        // The view uses the application context, and the activity is held only weakly, for reading
        // the navigation bar height.
        super( activity.getApplicationContext() );
        mWeakReference = new WeakReference<>( activity );
        initViews();
    }

    private void initViews() {
        View animView = LayoutInflater.from( getContext() ).inflate( R.layout.float_window_layout, null );
        bgImage = animView.findViewById( R.id.iv_bg );
        loadingView = animView.findViewById( R.id.lav_refresh );
        addView( animView );

        Point outSize = new Point();
        int navigationBarHeight = 0;
        // If the activity has already been collected, the navigation bar height stays 0 and the
        // full display height is used.
        if (mWeakReference.get() != null) {
            navigationBarHeight = ViewUtil.getNavigationBarHeightIfRoom(mWeakReference.get());
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // getRealSize gives the full display size. For example, 1080x2340 with a 126 px
            // navigation bar gives screenHeight 2214.
            windowManager.getDefaultDisplay().getRealSize( outSize );
            screenWidth = outSize.x;
            screenHeight = outSize.y - navigationBarHeight;
        } else {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics( displayMetrics );
                try {
                    // Before API 17 the raw size is read by reflection; if any reflective call
                    // fails, screenWidth and screenHeight stay 0.
                    Method mGetRawH = Display.class.getMethod( "getRawHeight" );
                    Method mGetRawW = Display.class.getMethod( "getRawWidth" );
                    screenWidth = (Integer) mGetRawW.invoke( display );
                    screenHeight = (Integer) mGetRawH.invoke( display ) - navigationBarHeight;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        // An exposure statistic is sent each time a bubble view is constructed.
        new ExposureStatistic.Builder().setEType( "eshop_hook_float_window" ).build().sendStatistic();
    }

    /**
     * Overrides the base setter so the params go into layoutParams, which every drag and snap
     * method dereferences.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    public void setIsShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public boolean isLeft() {
        return left;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX/getY are relative to the view, while the raw values are relative to the
                // screen; both are needed to move the window's top-left corner correctly.
                offsetX = event.getX();
                offsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // rawX/rawY are seeded here so that a tap with no MOVE events compares the down
                // point against itself in the slop test.
                this.rawX = event.getRawX();
                this.rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                moveWithTouch();
                break;
            case MotionEvent.ACTION_UP:
                if (sideListener != null) {
                    // onMove(false) is reported on every release, before the bottom, tap or snap
                    // branch is chosen.
                    sideListener.onMove(false);
                }
                // The bottom zone is checked first and returns without snapping. For example, at
                // density 3 with screenHeight 2214, a release below y 1992 (2214 - 222) counts as
                // a drop at the bottom.
                if (rawY > screenHeight - dp2px( 74 ) && sideListener != null) {
                    sideListener.onBottom();
                    return true;
                }
                // A release within the touch slop on both axes from the down point counts as a
                // tap. It uses the last MOVE position, because ACTION_UP does not update
                // rawX/rawY.
                if (Math.abs( downRawX - rawX ) <= ViewConfiguration.get( getContext() ).getScaledTouchSlop() && Math.abs( downRawY - rawY ) <= ViewConfiguration.get( getContext() ).getScaledTouchSlop()) {
                    new ClickStatistic.Builder().setCType( "ehsop_float_window" ).setOp( AbstractStatistic.Operator.open.toString() ).build().sendStatistic();
                    // The web view opens only when config data exists and its bubble value is
                    // non-empty. The break skips anchorToSide either way, so a tap never snaps.
                    if(ConfigInfoManager.Instance().getConfigInfoBean()!=null && !TextUtils.isEmpty( ConfigInfoManager.Instance().getConfigInfoBean().getBubble() )){
                        FloatWindowManager.getInstance().addWebView( ConfigInfoManager.Instance().getConfigInfoBean().getBubble() );
                    }
                    break;
                }
                anchorToSide();
                break;
        }
        return super.onTouchEvent( event );
    }


    /**
     * Chooses the nearer side from the view's horizontal center and computes how far the view must
     * move to touch that side, clamping y inside the screen. It then posts the frame runnable. For
     * example, with screenWidth 1080, width 150 and x 600, the center is 675, which is past 540.
     * That gives xMoveDistance = 1080 - 600 - 150 = 330, with left set to false.
     */
    private void anchorToSide() {
        animating = true;

        int yMoveDistance = 0;
        int xMoveDistance = 0;

        int viewFullX = layoutParams.x + getWidth() / 2;
        // The margin is 0 px, so snapping places the view flush with the screen edge.
        int margin = dp2px( 0 );
        // The first two branches give the same result (snap left) and the last two give the same
        // result (snap right); in effect the split is at half the screen width.
        if (viewFullX <= getWidth() / 2 + margin) {
            xMoveDistance = margin - layoutParams.x;
            left = true;
        } else if (viewFullX <= screenWidth / 2) {
            xMoveDistance = margin - layoutParams.x;
            left = true;
        } else if (viewFullX >= screenWidth - getWidth() / 2 - margin) {
            xMoveDistance = screenWidth - layoutParams.x - getWidth() - margin;
            left = false;
        } else {
            xMoveDistance = screenWidth - layoutParams.x - getWidth() - margin;
            left = false;
        }

        // y only moves when the view sticks out above the top or below the usable height;
        // otherwise yMoveDistance stays 0.
        if (layoutParams.y < margin) {
            yMoveDistance = margin - layoutParams.y;
        } else if (layoutParams.y + getHeight() + margin >= screenHeight) {
            yMoveDistance = screenHeight - margin - layoutParams.y - getHeight();
        }
        Log.e( "AVCallFloatView", "xDistance  " + xMoveDistance + "   yDistance" + yMoveDistance );
        int duration = 0;
        // Duration scales with the longer move. For example, 330 px on a 1080 px screen gives
        // (int)(330 / 1080 * 600) = 183 ms. A negative distance gives a negative value, which is
        // made positive when the runnable is created. When both distances are 0, the duration is 0
        // and the runnable finishes on its first run.
        if (Math.abs( xMoveDistance ) > Math.abs( yMoveDistance )) {
            duration = (int) ((float) xMoveDistance / screenWidth * 600 );
        } else {
            duration = (int) ((float) yMoveDistance / screenHeight * 900);
        }

        AnchorAnimRunnable animRunnable = new AnchorAnimRunnable( Math.abs( duration ), xMoveDistance, yMoveDistance, System.currentTimeMillis() );
        // post runs the first frame on the UI thread; the runnable then reposts itself until the
        // duration has passed.
        post( animRunnable );
    }


    /**
     * Rounds to the nearest pixel: 74 dp at density 3 is 222 + 0.5 = 222.5, cast to 222.
     */
    public int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }

    /**
     * Unlike a drag, no touch offset is subtracted, so the window's top-left corner goes to the
     * raw point; the window is updated only while showing.
     */
    private void moveToRawPosition() {
        layoutParams.x = (int) (rawX);
        layoutParams.y = (int) (rawY);
        Log.d( "AVCallFloatView", "x=" + rawX + "y=" + rawY );
        if (showing) {
            windowManager.updateViewLayout( AVCallFloatView.this, layoutParams );
        }
    }

    /**
     * Updates the window whether or not showing is set, so this expects the view to already be
     * attached while it is dragged.
     */
    private void moveWithTouch() {
        layoutParams.x = (int) (rawX - offsetX);
        layoutParams.y = ((int) (rawY - offsetY));
        windowManager.updateViewLayout( AVCallFloatView.this, layoutParams );
        if (sideListener != null) {
            sideListener.onSide( left );
            sideListener.onMove( true );
        }
    }

    public void setOnSideListener(onSideListener listener) {
        this.sideListener = listener;
    }


    /**
     * Plays the loading animation from the assets folder in an endless loop and sets it to 57 dp
     * square. The cast requires the loading view's parent in the layout to be a RelativeLayout.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility( VISIBLE );
            loadingView.useHardwareAcceleration();
            loadingView.setImageAssetsFolder( "imgs_float" );
            loadingView.setAnimation( "float_loading.json" );
            loadingView.setRepeatCount( ValueAnimator.INFINITE );

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            layoutParams.width = dp2px( 57 );
            layoutParams.height = dp2px( 57 );
            loadingView.requestLayout();
            loadingView.playAnimation();
        }
    }

    public void stopLoading() {
        // Restores the static background image and hides the loading animation.
        bgImage.setImageResource( R.drawable.ic_taobao_launcher );
        loadingView.setVisibility( GONE );
        if (anchorAnimator != null) {
            anchorAnimator.cancel();
            anchorAnimator = null;
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showAnimation(Point start, Point end, boolean completed) {
        // The control point sits at the horizontal midpoint and the end's height, so the path
        // bends toward the end's row before it arrives.
        Point controller = new Point( (start.x + end.x) / 2, end.y );

        ValueAnimator animator = ValueAnimator.ofObject( new BezierEvaluator( controller ), start, end );
        animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Point point = (Point) valueAnimator.getAnimatedValue();
                rawX = point.x;
                rawY = point.y;
                // Each frame writes the curve point into rawX/rawY, so they hold the final point
                // when the animation ends.
                moveToRawPosition();
            }
        } );
        animator.setDuration( 1000L );
        animator.setInterpolator( new AccelerateDecelerateInterpolator() );
        animator.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After arriving, the view snaps to a side as after a drag; the listener is told
                // only when completed is true.
                anchorToSide();
                if (animListener != null && completed) {
                    animListener.onAnimCompleted();
                }
            }
        } );
        animator.start();
    }

    public void setOnAnimListener(onAnimListener listener) {
        this.animListener = listener;
    }

    public interface onSideListener {

        /**
         * onSide
         *
         * @param left 是否靠左
         */
        void onSide(boolean left);

        /**
         * onBottom
         */
        void onBottom();

        void onMove(boolean move);
    }

    public interface onAnimListener {
        void onAnimCompleted();
    }

    /**
     * Runs one frame of the side snap and reposts itself every 16 ms until the duration has
     * passed. Each frame positions the view from the start point plus the eased fraction of the
     * total distance.
     */
    class AnchorAnimRunnable implements Runnable {

        private int duration;
        private long startTime;
        private Interpolator interpolator;
        private int distanceX;
        private int startX;
        private int distanceY;
        private int startY;

        public AnchorAnimRunnable(int duration, int xDistance, int yDistance, long start) {
            this.duration = duration;
            startTime = start;
            interpolator = new AccelerateDecelerateInterpolator();
            distanceX = xDistance;
            distanceY = yDistance;
            // The start position is taken when the runnable is built, so the distances apply from
            // where the view was at release.
            startX = layoutParams.x;
            startY = layoutParams.y;
        }

        @Override
        public void run() {
            // Once the time is up, the final position is applied only if the last frame did not
            // already reach it, and touches are allowed again.
            if (System.currentTimeMillis() >= startTime + duration) {
                if (layoutParams.x != startX + distanceX || layoutParams.y != startY + distanceY) {
                    layoutParams.x = startX + distanceX;
                    layoutParams.y = startY + distanceY;
                    windowManager.updateViewLayout( AVCallFloatView.this, layoutParams );

                    if (sideListener != null) {
                        sideListener.onSide( left );
                    }
                }
                animating = false;
            } else {
                float delta = System.currentTimeMillis() - startTime;

                // For example, 91 ms into a 183 ms snap gives a ratio of about 0.5, which the
                // accelerate-decelerate curve maps to about 0.5, so about 165 of the 330 px are
                // covered.
                float value = interpolator.getInterpolation( (float) (delta / duration) );
                int xMoveDistance = (int) (distanceX * value);
                int yMoveDistance = (int) (distanceY * value);

                Log.e( "AVCallFloatView", "delta:  " + value + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance );
                layoutParams.x = startX + xMoveDistance;
                layoutParams.y = startY + yMoveDistance;

                // If the view stops showing partway through, the loop ends and animating is
                // cleared; the params hold the new position, but the window is not updated.
                if (showing) {
                    windowManager.updateViewLayout( AVCallFloatView.this, layoutParams );
                    postDelayed( this, 16 );
                    if (sideListener != null) {
                        sideListener.onSide( left );
                    }
                } else {
                    animating = false;
                }
            }
        }

    }

}
