package com.melbelio.mall.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.mall.floatwindow.view.AVCallFloatView;
import com.melbelio.mall.floatwindow.view.AVCloseFloatView;
import com.melbelio.mall.floatwindow.view.AVTextFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The save-money float window: with the overlay permission it adds the float button and the close
 * strip over other apps, shows its text tip beside the button, dragging the button to the bottom
 * closes it, and it shows again as it first did.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    @Test
    public void showsTheFloatButtonWithItsTipAndDraggingItDownClosesIt() throws Exception {
        Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh manager for this application
        ShadowSettings.setCanDrawOverlays(true);
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.applyOrShowFloatWindow(activity);
        AVCallFloatView button = (AVCallFloatView) find(windowManager, AVCallFloatView.class);
        assertNotNull(((ImageView) button.findViewById(R.id.iv_bg)).getDrawable());
        assertTrue(find(windowManager, AVCloseFloatView.class) instanceof AVCloseFloatView);

        manager.showText("正在为你查询优惠");
        AVTextFloatView tip = (AVTextFloatView) find(windowManager, AVTextFloatView.class);
        assertEquals("正在为你查询优惠", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(manager.isAVTextViewShow());

        // The user drags the button to the bottom of the screen and lets go.
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, size.x - 10, 300, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, size.x / 2f, size.y - 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, size.x / 2f, size.y - 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isWindowDismiss());
        assertFalse(views(windowManager).contains(button));
        assertFalse(views(windowManager).contains(tip));

        // Shown again as the save-money pages do it: one close strip, and the tip comes back.
        manager.applyOrShowFloatWindow(activity);
        if (!manager.isAVTextViewShow()) {
            manager.showTextTip();
        }
        assertEquals(1, views(windowManager).stream().filter(v -> v instanceof AVCloseFloatView).count());
        assertTrue(find(windowManager, AVTextFloatView.class).isShown());
    }

    private static List<View> views(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
    }

    private static View find(WindowManager windowManager, Class<?> type) {
        for (View view : views(windowManager)) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the window");
    }
}
