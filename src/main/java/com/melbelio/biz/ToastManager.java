/*
 * Shows short and long text toasts and several custom-layout toasts, reaching into Toast's private
 * fields by reflection to resize the toast window or to guard its message handler. toast and
 * longToast first try the plain platform toast; if that throws, they prepare a Looper on the
 * calling thread, build a toast whose internal handler is wrapped by SafelyHandlerWarpper, show
 * it, and block in Looper.loop until quitWhenHidden sees the view detach. The layout helpers
 * inflate a view and pass it to showBottomToast, showCenterToast or showToastAt, which differ in
 * gravity, offset and window width. Each reflection step swallows its exceptions, so a missing
 * private field leaves the platform default in place.
 */
package com.melbelio.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.common.tools.system.ActivityUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;

import java.lang.reflect.Field;

public class ToastManager {

    /**
     * Filled in by the static block with Toast's private mTN field and its mHandler field; either
     * stays null if its lookup failed.
     */
    private static Field tnField;
    private static Field handlerField;

    static {
        // The handler field is looked up on the declared type of mTN, so the second lookup only
        // runs if the first succeeds; any failure is swallowed and leaves the remaining field
        // null.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) { }
    }

    public static void toast(Context context, final String text) {
        // Proceeds only when ActivityUtil.inValidContext returns false; otherwise the call does
        // nothing.
        if (!ActivityUtil.inValidContext(context)) {
            try {
                // The plain toast is tried first; the catch branch is the fallback for when this
                // throws, for example on a thread with no Looper, where the platform refuses to
                // build a toast.
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            } catch(Exception e) {
                // prepare() must run before makeText: the wrapping Handler binds to the current
                // thread's Looper when it is built. loop() does not return until that Looper
                // quits, which happens once the toast is hidden, so the caller stays in this call
                // until then.
                Looper.prepare();
                ToastWrapper wrapper = makeText(context, text, Toast.LENGTH_SHORT);
                wrapper.show();
                // The quit hook has to be registered before loop() starts, because nothing after
                // loop() runs until it returns; if the wrapper skipped showing, quitWhenHidden
                // quits at once so loop() ends immediately.
                quitWhenHidden(wrapper);
                Looper.loop();
            }
        }
    }

    /**
     * Same flow as toast but with LENGTH_LONG, so on the fallback path the caller stays blocked
     * for the longer display time.
     */
    public static void longToast(Context context, final String text) {
        if (!ActivityUtil.inValidContext(context)) {
            try {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            } catch(Exception e) {
                Looper.prepare();
                ToastWrapper wrapper = makeText(context, text, Toast.LENGTH_LONG);
                wrapper.show();
                quitWhenHidden(wrapper);
                Looper.loop();
            }

        }
    }

    /**
     * Ends the calling thread's Looper once the toast view leaves its window, which is what lets
     * Looper.loop in toast and longToast return.
     */
    private static void quitWhenHidden(ToastWrapper wrapper) {
        final Looper looper = Looper.myLooper();
        View view = wrapper.toast.getView();
        // With no view to watch, or when ActivityUtil.validContext is false (the same check that
        // made ToastWrapper.show skip the toast), no detach will come, so the Looper is quit right
        // away.
        if (view == null || !ActivityUtil.validContext(wrapper.context)) {
            looper.quit();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The looper was captured on the caller's thread before the listener was added, so
                // this quits that thread's loop, not the thread running the callback.
                looper.quit();
            }
        });
    }

    /**
     * 保证Toast显示在全屏中间
     */
    public static void toastCenter(String text) {
        // Uses the application instance as context so it works without an Activity; a null or
        // empty text keeps the layout's own text.
        LayoutInflater inflate = LayoutInflater.from(MyApplication.getInstance());
        View center_layout = inflate.inflate(R.layout.layout_toast_center, null);
        TextView tv_content = (TextView) center_layout.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(text)) {
            tv_content.setText(text);
        }
        /** 普通的Toast */
        showCenterToast(MyApplication.getInstance(), center_layout);
    }

    /**
     * 锁屏引导提示
     */
    public static void toastLockScreenGuideTips(Context context) {
        // Each guide-tip method inflates a fixed layout with no parent and shows it through
        // showBottomToast; they differ only in the layout resource.
        LayoutInflater inflate = LayoutInflater.from(context);
        View tipsView = inflate.inflate(R.layout.layout_toast_lock_screen_guide_virus,
                null);
        showBottomToast(context, tipsView);
    }

    //push引导提示
    public static void toastPushGuideTips(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View tipsView = inflater.inflate(R.layout.layout_toast_push_guide_vivo,
                null);
        showBottomToast(context, tipsView);
    }

    public static void toastVivoLockScreenGuide(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View tipsView = inflate.inflate(R.layout.layout_toast_lock_screen_guide_vivo,
                null);
        showBottomToast(context, tipsView);
    }

    public static void toastOppoLockScreenGuide(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View tipsView = inflate.inflate(R.layout.layout_toast_lock_screen_guide_oppo,
                null);
        showBottomToast(context, tipsView);
    }

    /**
     * miui 自启动和锁屏权限
     *
     * @param context
     */
    public static void toastMiuiLockScreenGuideAutoStart(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View tipsView = inflate.inflate(R.layout.layout_toast_lock_screen_guide_miui_auto_start,
                null);
        showBottomToast(context, tipsView);
    }

    /**
     * miui 设置界面对应权限
     *
     * @param context
     */
    public static void toastMiuiLockScreenGuideSettings(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View tipsView = inflate.inflate(R.layout.layout_toast_lock_screen_guide_miui_settings,
                null);
        showBottomToast(context, tipsView);
    }

    /**
     * 保证Toast横向全屏显示
     */
    private static void showBottomToast(Context context, View tipsView) {

        // A new Toast is used instead of makeText because a custom view is supplied; bottom
        // gravity with a y offset of ViewUtil.dp2px(context, 16) keeps it that distance above the
        // bottom edge.
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.BOTTOM, 0, ViewUtil.dp2px(context, 16));
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(tipsView);
        // mTN's mParams are cast to WindowManager.LayoutParams only after the instanceof check and
        // changed before show(), giving a full-width window; if either private field is missing,
        // getFieldValue throws, the catch absorbs it and the toast keeps its default size.
        try {
            Object mTN = getFieldValue(mToast, "mTN");
            if (mTN != null) {
                Object mParams = getFieldValue(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
        }
        mToast.show();
    }

    /**
     * Toast显示在全屏中间
     */
    private static void showCenterToast(Context context, View tipsView) {

        // Same reflective sizing as showBottomToast, but centered with no offset and both
        // dimensions WRAP_CONTENT so the window fits the inflated view.
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(tipsView);
        try {
            Object mTN = getFieldValue(mToast, "mTN");
            if (mTN != null) {
                Object mParams = getFieldValue(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
        }
        mToast.show();
    }

    /**
     * Toast显示在全屏中间，带偏移
     */
    private static void showToastAt(Context context, View tipsView, int xOffset, int yOffset) {

        // Same as showCenterToast except the offsets are passed through; with CENTER gravity a
        // negative yOffset moves the toast up from the middle.
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, xOffset, yOffset);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(tipsView);
        try {
            Object mTN = getFieldValue(mToast, "mTN");
            if (mTN != null) {
                Object mParams = getFieldValue(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
        }
        mToast.show();
    }

    /**
     * Like toastCenter but with the fix-complete layout; a null or empty title keeps the layout's
     * default.
     */
    public static void toastCenterFixComplete(String title) {
        LayoutInflater inflate = LayoutInflater.from(MyApplication.getInstance());
        View center_layout = inflate.inflate(R.layout.layout_toast_center_fix_complete, null);
        TextView tv_fix_complete_title = (TextView) center_layout.findViewById(R.id.tv_fix_complete_title);
        if (!TextUtils.isEmpty(title)) {
            tv_fix_complete_title.setText(title);
        }
        showCenterToast(MyApplication.getInstance(), center_layout);
    }

    public static void toastCenterFloatClose() {
        LayoutInflater inflate = LayoutInflater.from(MyApplication.getInstance());
        View center_layout = inflate.inflate(R.layout.layout_toast_center_close_float, null);

        // Built inline rather than through showCenterToast because the width is fixed to
        // ViewUtil.dp2px of 217 instead of WRAP_CONTENT; everything else matches showCenterToast.
        Toast mToast = new Toast(MyApplication.getInstance());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(center_layout);
        try {
            Object mTN = getFieldValue(mToast, "mTN");
            if (mTN != null) {
                Object mParams = getFieldValue(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.width = ViewUtil.dp2px(MyApplication.getInstance(), 217);
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
        }
        mToast.show();

    }

    public static void toastCenterRedpacket(String title) {
        LayoutInflater inflate = LayoutInflater.from(MyApplication.getInstance());
        View view = inflate.inflate(R.layout.layout_toast_center_redpacket, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_fix_complete_title);
        if (!TextUtils.isEmpty(title)) {
            tv.setText(title);
        }
        // The y offset is the negated dp2px value for 100, so this toast sits that far above the
        // screen center.
        showToastAt(MyApplication.getInstance(), view, 0, -ViewUtil.dp2px(MyApplication.getInstance(), 100));
    }

    /**
     * Reads a private instance field declared directly on the runtime class of target;
     * getDeclaredField does not search superclasses and throws NoSuchFieldException instead of
     * returning null for an absent name, so callers must catch.
     */
    private static Object getFieldValue(Object target, String name) throws NoSuchFieldException, IllegalAccessException {
        Object value = null;
        Field field = target.getClass().getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            value = field.get(target);
        }

        return value;
    }

    public static ToastWrapper makeText(Context context, CharSequence text, int duration) {
        // Starts from a normal platform toast and then swaps its internal handler, so an exception
        // raised while the toast is shown or hidden is swallowed inside the wrapper.
        Toast origToast = Toast.makeText(context, text, duration);
        hookToastHandler(origToast);

        // The context is kept with the toast so ToastWrapper.show and quitWhenHidden can apply the
        // same validContext check later.
        ToastWrapper cusToast = new ToastWrapper();
        cusToast.toast = origToast;
        cusToast.context = context;

        return cusToast;
    }

    public static ToastWrapper makeText(Context context, int resid, int duration) {
        // Resolves the string resource first; an unknown id makes getText throw
        // Resources.NotFoundException before any toast is built.
        return makeText(context, context.getResources().getText(resid), duration);
    }

    /**
     * Handler that forwards messages to another handler while discarding any Exception raised
     * during dispatch.
     */
    public static class SafelyHandlerWarpper extends Handler {

        private Handler wrappedHandler;

        /**
         * The implicit super() is Handler's no-argument constructor, which binds this wrapper to
         * the calling thread's Looper rather than the wrapped handler's, and throws if that thread
         * has none.
         */
        public SafelyHandlerWarpper(Handler handler) {
            wrappedHandler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs a posted Runnable directly or else calls
                // handleMessage below; an exception from either route stops here.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Calls the wrapped handler's message logic directly, so messages run on this
                // wrapper's Looper rather than on the wrapped handler's.
                wrappedHandler.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pairs a toast with the context it was built from so show can be skipped when
     * ActivityUtil.validContext rejects that context.
     */
    public static class ToastWrapper {
        public Context context;
        public Toast toast;

        public void show() {
            if (toast != null) {
                if (ActivityUtil.validContext(context)) {
                    toast.show();
                }
            }
        }
    }

    private static void hookToastHandler(Toast toast) {
        try {
            // Replaces mTN's mHandler with a wrapper around the original; if the static lookups
            // left a field null, the resulting exception is swallowed and the toast keeps its
            // original handler.
            Object tnObject = tnField.get(toast);
            Handler origHandler = (Handler) handlerField.get(tnObject);
            handlerField.set(tnObject, new SafelyHandlerWarpper(origHandler));
        } catch (Exception e) {
        }
    }
}
