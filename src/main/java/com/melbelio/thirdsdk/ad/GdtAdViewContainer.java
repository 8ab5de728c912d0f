/*
 * Hosts GDT express ad views in a FrameLayout that caps its measured height at the screen width
 * and delays destroying removed ad views. removeGdtAdViews parks the first child in a static list
 * when it is a NativeExpressADView. Parked views are destroyed once no container is registered,
 * either when the last container detaches or at a static handler's check every 10 seconds.
 * Containers join the static set on attach and in the attribute constructors, and leave it on
 * detach.
 */
package com.melbelio.thirdsdk.ad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrimex.common.tools.system.AndroidUtil;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

//广点通AD FrameLayout
public class GdtAdViewContainer extends FrameLayout {

    private int screenWidth = 720;

    /**
     * Runs on the looper of the thread that initializes this class. Each message sends itself
     * again 10 s later, so the check repeats for as long as the process lives.
     */
    private static Handler cleanupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (containers.size() == 0) {
                releaseAdViews();
            }
            sendEmptyMessageDelayed(0, 1000 * 10);
        }
    };

    static {
        // containers and adViews are assigned after this block in textual order; the first message
        // is handled only after the 10 s delay.
        cleanupHandler.sendEmptyMessageDelayed(0, 1000 * 10);
    }

    /**
     * Containers counted as live; only when this set is empty may parked ad views be destroyed.
     */
    private static Set<GdtAdViewContainer> containers = new HashSet<>();

    private static ArrayList<NativeExpressADView> adViews = new ArrayList<>();

    static void releaseAdViews() {
        destroyAdViews();
    }

    public GdtAdViewContainer(@NonNull Context context) {
        // This constructor reads the screen width but does not register; the container joins the
        // set only when it is attached.
        super(context);
        screenWidth = AndroidUtil.getScreenWidth(context);
    }

    public GdtAdViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        registerContainer();
    }

    public GdtAdViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerContainer();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GdtAdViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerContainer();
    }


    private void registerContainer() {
        // The screen width becomes the height cap in onMeasure; it stays 720 until it is read.
        screenWidth = AndroidUtil.getScreenWidth(getContext());
        containers.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        containers.remove(this);
        if (containers.size() == 0) {
            destroyAdViews();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        containers.add(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //广点通服务用 ADSize.AUTO_HEIGHT
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        // Caps the height at the screen width in all three measure modes. For example, screen
        // width 1080 and measured height 1500 give 1080 with the width unchanged, while a measured
        // height of 900 is left as is.
        if (measuredHeight > screenWidth) {
            if (heightMode == MeasureSpec.EXACTLY && measuredHeight > screenWidth) {
                measuredHeight = screenWidth;
            }
            if (heightMode == MeasureSpec.UNSPECIFIED && measuredHeight > screenWidth) {
                measuredHeight = screenWidth;
            }
            if (heightMode == MeasureSpec.AT_MOST && measuredHeight > screenWidth) {
                measuredHeight = screenWidth;
            }
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }

    public void removeGdtAdViews() {
        if (getChildCount() > 0) {
            View childOne = getChildAt(0);
            if (childOne != null && childOne instanceof NativeExpressADView) {
                // Parked rather than destroyed at once, so destruction waits until no container is
                // registered; only the first child is checked.
                adViews.add((NativeExpressADView) childOne);
            }
        }

        removeAllViews();
    }

    private static void destroyAdViews() {
        for (final NativeExpressADView adView : adViews) {
            adView.destroy();
        }
        adViews.clear();
    }


}
