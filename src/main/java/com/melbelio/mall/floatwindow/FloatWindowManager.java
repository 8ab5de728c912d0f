/*
 * Keeps one app-wide manager that draws overlay windows on top of other apps and asks for the
 * permission they need. applyOrShowFloatWindow stores the activity weakly, measures the screen,
 * then checks overlay permission with per-ROM helpers. With permission it adds a docked call view
 * and a bottom close target; without it, a dialog leads the user to the system settings page. The
 * other overlays are added through addViewToWindow with sizes in dp and removed through
 * removeViewImmediate helpers. The call view's layoutParams, screen size and windowDismissed are
 * shared state that later calls read, so applyOrShowFloatWindow must run first.
 */
package com.melbelio.mall.floatwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.common.tools.rom.PermissionUtil;
import com.renrimex.common.tools.rom.utils.HuaweiUtils;
import com.renrimex.common.tools.rom.utils.MeizuUtils;
import com.renrimex.common.tools.rom.utils.MiuiUtils;
import com.renrimex.common.tools.rom.utils.OppoUtils;
import com.renrimex.common.tools.rom.utils.QikuUtils;
import com.renrimex.common.tools.rom.utils.RomUtils;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.mall.floatwindow.view.AVAppLockFloatView;
import com.melbelio.mall.floatwindow.view.AVBaseFloatView;
import com.melbelio.mall.floatwindow.view.AVCallFloatView;
import com.melbelio.mall.floatwindow.view.AVCloseFloatView;
import com.melbelio.mall.floatwindow.view.AVCopyTitleTipsFloatView;
import com.melbelio.mall.floatwindow.view.AVMemberReChargeFloatView;
import com.melbelio.mall.floatwindow.view.AVRedpacketFloatView;
import com.melbelio.mall.floatwindow.view.AVTextFloatView;
import com.melbelio.mall.floatwindow.view.AVTklGoodsFloatView;
import com.melbelio.mall.floatwindow.view.AVTklGuideFloatView;
import com.melbelio.mall.floatwindow.view.AVWebFloatView;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Lazily created singleton; every overlay it adds goes into the same WindowManager obtained from
 * the application context.
 */
public class FloatWindowManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built object
     * to another thread.
     */
    private volatile static FloatWindowManager instance;

    /**
     * Held weakly so the singleton does not keep a finished activity alive; addWebView and the
     * navigation bar measurement read it and need it still alive.
     */
    private WeakReference<FragmentActivity> activityRef;

    /**
     * Created lazily, either in initScreenSize or in addViewToWindow, whichever runs first.
     */
    private WindowManager windowManager = null;

    /**
     * Layout of the call view only, built in showCallFloatView; the text bubble, the side listener
     * and both loading animations read its x and y, so it is null until the call view has been
     * shown once.
     */
    private WindowManager.LayoutParams layoutParams = null;

    private Context context;

    /**
     * Real screen size in px minus the navigation bar height. Only initScreenSize sets these, so
     * they stay 0 until applyOrShowFloatWindow has run.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * At most one permission dialog is kept here; showConfirmDialog dismisses the previous one
     * before replacing it.
     */
    private Dialog dialog;

    private AVCallFloatView callFloatView = null;
    private AVTextFloatView textFloatView = null;
    private AVCloseFloatView closeFloatView = null;
    private AVTklGoodsFloatView tklGoodsFloatView = null;
    private AVCopyTitleTipsFloatView copyTitleTipsFloatView = null;
    private AVTklGuideFloatView tklGuideFloatView = null;
    private AVMemberReChargeFloatView memberReChargeFloatView = null;
    private AVWebFloatView webFloatView = null;
    private AVRedpacketFloatView redPacketFloatView = null;
    private AVAppLockFloatView appLockFloatView = null;
    /**
     * True while the call view is not attached. showCallFloatView and dismissWindow test and flip
     * it, so repeated shows or dismissals only log.
     */
    private boolean windowDismissed = true;

    /**
     * Width of the text bubble in px, derived from 284 dp once. At density 3.0 it is 852 px.
     */
    private int textFloatWidth;

    /**
     * Private because getInstance always passes the application context, so the stored context
     * outlives every activity.
     */
    private FloatWindowManager(Context context) {
        this.context = context;
        textFloatWidth = dipToPx(context, 284);
    }

    /**
     * Double-checked locking: the unsynchronized read avoids the lock on every call, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Fills screenWidth and screenHeight, and creates windowManager if it is still missing.
     */
    private void initScreenSize(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        Point point = new Point();
        int navigationBarHeight = 0;
        // The navigation bar height can only be measured while the activity is alive; otherwise 0
        // is subtracted.
        if (activityRef != null && activityRef.get() != null) {
            navigationBarHeight = ViewUtil.getNavigationBarHeightIfRoom(activityRef.get());
        }
        // getRealSize exists from API 17 and includes system decorations. Example: a 1080x2340
        // display with a 126 px bar gives 1080x2214.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
            screenWidth = point.x;
            screenHeight = point.y - navigationBarHeight;
        } else {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                // Older platforms read the raw size through reflection. If any reflective step
                // fails, the exception is only printed and the previous sizes remain, which are 0
                // on a first call.
                @SuppressWarnings("deprecation")
                Method mGetRawH = null;
                try {
                    mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    screenWidth = (Integer) mGetRawW.invoke(display);
                    screenHeight = (Integer) mGetRawH.invoke(display) - navigationBarHeight;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry point for showing the overlay. Any Activity that is not a FragmentActivity is ignored.
     * The screen is measured before the permission check because showCallFloatView places the view
     * from screenWidth.
     */
    public void applyOrShowFloatWindow(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            activityRef = new WeakReference<>(fragmentActivity);
            initScreenSize(context);
            if (checkPermission()) {
                // Passes the referent just stored; the local fragmentActivity keeps it strongly
                // reachable, so it is not null here.
                showCallFloatView(activityRef.get());
            } else {
                requestRomPermission(fragmentActivity);
            }
        }
    }


    /**
     * 检查悬浮窗权限。
     * 6.0 以下按 ROM（小米、魅族、华为、360、OPPO）分别检查，
     * 否则检查普通SYSTEM_ALERT_WINDOW权限
     */
    public boolean checkPermission() {
        // Below API 23 the ROMs that RomUtils detects have their own permission checks, tried in
        // this order. Any other ROM, and every device on API 23 and up, falls through to
        // checkOverlayPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.checkIsMiuiRom()) {
                return checkMiuiPermission(context);
            } else if (RomUtils.checkIsMeizuRom()) {
                return checkMeizuPermission(context);
            } else if (RomUtils.checkIsHuaweiRom()) {
                return checkHuaweiPermission(context);
            } else if (RomUtils.checkIs360Rom()) {
                return checkQikuPermission(context);
            } else if (RomUtils.checkIsOppoRom()) {
                return checkOppoPermission(context);
            }
        }
        return checkOverlayPermission(context);
    }


    private boolean checkHuaweiPermission(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean checkMiuiPermission(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean checkMeizuPermission(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean checkQikuPermission(Context context) {
        return QikuUtils.checkFloatWindowPermission(context);
    }

    private boolean checkOppoPermission(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    /**
     * Defaults to true. Below API 23, outside the first detected ROM family, there is nothing to
     * check and the result stays true. If the reflective canDrawOverlays call throws, the error is
     * logged and the result also stays true.
     */
    private boolean checkOverlayPermission(Context context) {
        boolean result = true;
        if (RomUtils.checkIsMeizuRom()) {
            result = checkMeizuPermission(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // Settings.canDrawOverlays is looked up by reflection and invoked as a static
                    // method, hence the null receiver.
                    Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                    result = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    Log.e("FloatWindowManager", Log.getStackTraceString(e));
                }
            }
        }
        return result;
    }

    /**
     * Mirrors checkPermission's branching. Below API 23, a ROM that no helper recognises gets no
     * dialog at all; from API 23 the common path is used.
     */
    private void requestRomPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.checkIsMiuiRom()) {
                requestMiuiPermission(context);
            } else if (RomUtils.checkIsMeizuRom()) {
                requestMeizuPermission(context);
            } else if (RomUtils.checkIsHuaweiRom()) {
                requestHuaweiPermission(context);
            } else if (RomUtils.checkIs360Rom()) {
                requestQikuPermission(context);
            } else if (RomUtils.checkIsOppoRom()) {
                requestOppoPermission(context);
            }
        } else {
            requestCommonPermission(context);
        }
    }

    /**
     * Each vendor request below follows the same pattern: show the shared prompt, and only on
     * confirm hand off to that vendor's helper to open its settings page. A refusal is only
     * logged.
     */
    private void requestQikuPermission(final Context context) {
        showOverlayPermissionDialog(context, new OnConfirmResult() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    QikuUtils.applyPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:360, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestHuaweiPermission(final Context context) {
        showOverlayPermissionDialog(context, new OnConfirmResult() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    HuaweiUtils.applyPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestMeizuPermission(final Context context) {
        showOverlayPermissionDialog(context, new OnConfirmResult() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    MeizuUtils.applyPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestMiuiPermission(final Context context) {
        showOverlayPermissionDialog(context, new OnConfirmResult() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    MiuiUtils.applyMiuiPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestOppoPermission(final Context context) {
        showOverlayPermissionDialog(context, new OnConfirmResult() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    OppoUtils.applyOppoPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:oppo, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    /**
     * The first detected ROM family keeps its own settings flow even on API 23 and up. The inner
     * version check always passes when this is reached from requestRomPermission.
     */
    private void requestCommonPermission(final Context context) {
        if (RomUtils.checkIsMeizuRom()) {
            requestMeizuPermission(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showOverlayPermissionDialog(context, new OnConfirmResult() {
                    @Override
                    public void onResult(boolean confirm) {
                        if (confirm) {
                            // Reflection failures here are logged, so the dialog still closes
                            // normally and nothing else opens.
                            try {
                                commonROMPermissionApplyInternal(context);
                            } catch (Exception e) {
                                Log.e("FloatWindowManager", Log.getStackTraceString(e));
                            }
                        } else {
                            Log.d("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads ACTION_MANAGE_OVERLAY_PERMISSION by reflection. It throws NoSuchFieldException where
     * that constant does not exist, and callers must handle it.
     */
    public static void commonROMPermissionApplyInternal(Context context) throws NoSuchFieldException, IllegalAccessException {
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        // Needed because the context can be the application context, and starting an activity from
        // a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: URI makes the settings screen open directly on this app's entry instead of
        // the full list.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Callback for the permission dialog: true for the confirm button, false for the decline
     * button.
     */
    interface OnConfirmResult {
        void onResult(boolean confirm);
    }

    /**
     * Every permission request goes through this one fixed prompt.
     */
    private void showOverlayPermissionDialog(Context context, final OnConfirmResult result) {
        String message = "您的手机没有授予悬浮窗权限，请开启后再试";
        showConfirmDialog(context, message, result);
    }

    /**
     * The context must be an Activity, because an AlertDialog needs a window token. The request
     * paths pass the FragmentActivity from applyOrShowFloatWindow.
     */
    private void showConfirmDialog(Context context, String message, final OnConfirmResult result) {
        // Closes any earlier prompt first so two permission dialogs never stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancelable is true, so back or an outside tap closes the dialog without calling either
        // callback, and the caller never learns the answer.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("现在去开启",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result runs before dismiss, so a settings activity started
                                // by the callback is launched while the dialog is still up.
                                result.onResult(true);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("暂不开启",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.onResult(false);
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * 悬浮窗
     */
    private void showCallFloatView(Activity activity) {
        // Adds the draggable call view unless it is already attached. Its side, bottom and move
        // events are wired to reposition the text bubble, close everything, or toggle the close
        // target.
        if (activity instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity) activity;
            if (!windowDismissed) {
                Log.e("FloatWindowManager", "view is already added here");
            } else {
                // The flag is set before addView, so a second call during setup is already
                // rejected.
                windowDismissed = false;

                layoutParams = new WindowManager.LayoutParams();

                layoutParams.packageName = context.getPackageName();
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                // NOT_TOUCH_MODAL and NOT_FOCUSABLE let touches outside the view and key input go
                // to the app underneath. The LAYOUT flags place it in screen coordinates, ignoring
                // the status bar.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

                int type;
                // From API 26 the system rejects older system window types such as TYPE_SYSTEM_ERROR
                // for app overlays, so the type must switch here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }
                layoutParams.type = type;
                layoutParams.format = PixelFormat.RGBA_8888;
                // Gravity LEFT|TOP makes x and y absolute offsets from the top-left corner. The
                // same convention is used by every placement in this class.
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

                // Starts docked on the right edge. At density 3.0 on a 1080 px screen, x = 1080 -
                // 171 = 909 and y = 513.
                layoutParams.x = screenWidth - dipToPx(context, 57);
                layoutParams.y = dipToPx(context, 171);

                callFloatView = new AVCallFloatView(fragmentActivity);
                callFloatView.setParams(layoutParams);
                callFloatView.setIsShowing(true);
                callFloatView.setOnSideListener(new AVCallFloatView.onSideListener() {
                    @Override
                    public void onSide(boolean left) {
                        // Builds a throwaway params object used only to carry x and y into
                        // updateViewPosition.
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        // Docked left: the bubble starts at the call view's right edge. Docked
                        // right: it ends at the call view's left edge. Example: 909 - 852 = 57.
                        if (callFloatView.isLeft()) {
                            layoutParams.x = callFloatView.getWidth();
                        } else {
                            layoutParams.x = FloatWindowManager.this.layoutParams.x - textFloatWidth;
                        }
                        layoutParams.y = FloatWindowManager.this.layoutParams.y;
                        if (textFloatView != null) {
                            textFloatView.updateViewPosition(layoutParams.x, layoutParams.y);
                        }
                    }

                    @Override
                    public void onBottom() {
                        // Dragging the view to the bottom closes all call-related overlays and
                        // shows a toast.
                        dismissWindow();
                        ToastManager.toastCenterFloatClose();
                    }

                    @Override
                    public void onMove(boolean isNearClose) {
                        // Shows the bottom close target only while the dragged view is near it.
                        // closeFloatView is created right after addView below, so it exists before
                        // any move event arrives.
                        if (isNearClose) {
                            closeFloatView.setVisibility(View.VISIBLE);
                        } else {
                            closeFloatView.setVisibility(View.GONE);
                        }
                    }
                });
                windowManager.addView(callFloatView, layoutParams);
                // The close target is added immediately but is only made visible by onMove.
                addCloseFloatView();
            }
        }
    }

    /**
     * Adds a red packet only if none is showing. It starts centered and animates toward the call
     * view's docked position. The call view must exist, because its width sets the end point.
     */
    public void addRedPacketView(String content) {
        if (redPacketFloatView == null || !redPacketFloatView.isShowing()) {
            redPacketFloatView = new AVRedpacketFloatView(context);
            redPacketFloatView.setOnDismissListener(new AVRedpacketFloatView.OnDismissListener() {
                @Override
                public void onViewDismiss(AVBaseFloatView redPacketFloatView) {
                    dismissView(redPacketFloatView);
                }
            });
            // Width and height 0 mean wrap content. The offsets centre a box of about 200x180 dp.
            // Example: 1080/2 - 300 = 240 px at density 3.0.
            addViewToWindow(redPacketFloatView, 0, 0, (screenWidth / 2 - dipToPx(context, 100)), (screenHeight / 2 - dipToPx(context, 90)));
            redPacketFloatView.setContent(content);
            Point start = new Point();
            start.x = redPacketFloatView.getParams().x;
            start.y = redPacketFloatView.getParams().y;
            Point end = new Point();
            end.x = (screenWidth - (callFloatView.getWidth() / 2));
            end.y = dipToPx(context, 171);
            redPacketFloatView.showAnimation(start, end);
        }
    }

    public void addAppLock() {
        // A stored "not any more" flag suppresses the app-lock overlay entirely. It is read from
        // the shared preferences, default false.
        boolean isDialogNotAnyMore = SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "app_lock_float_dialog_not_any_more", false);
        if (!isDialogNotAnyMore) {
            if (appLockFloatView == null || !appLockFloatView.isShowing()) {
                appLockFloatView = new AVAppLockFloatView(context);
                appLockFloatView.setDismissionListener(new AVAppLockFloatView.OnDismissionListener() {
                    @Override
                    public void onDismiss(AVBaseFloatView view) {
                        dismissView(view);
                    }
                });
                // Converted back to dp because addViewToWindow scales width again. At density 3.0:
                // 1080 - 180 = 900 px, 300 dp, and back to 900 px, leaving a 30 dp margin on each
                // side.
                int width = px2dp(context, screenWidth - dipToPx(context, 60));
                int height = 170;
                int x = dipToPx(context, 30);
                // Puts the top 235 dp above the bottom edge. The view's 170 dp height then leaves
                // 65 dp below it.
                int y = (screenHeight - dipToPx(context, 235));
                addViewToWindow(appLockFloatView, width, height, x, y);
            }
        }
    }

    public boolean isAVCallViewShowing() {
        if (callFloatView != null) {
            return callFloatView.isShowing();
        }
        return false;
    }

    /**
     * Shows a full-screen web overlay unless one is showing. It needs activityRef set by
     * applyOrShowFloatWindow, and the activity must still be alive.
     */
    public void addWebView(String url) {
        if (webFloatView == null || !webFloatView.isShowing()) {
            Activity activity = activityRef.get();
            if (activity == null) return;
            webFloatView = new AVWebFloatView(activityRef.get());
            webFloatView.setOnDismissionListener(new AVWebFloatView.OnDismissionListener() {
                @Override
                public void onViewDismiss(AVBaseFloatView view) {
                    // Clears the flag on this manager's webFloatView, so a later addWebView
                    // creates a fresh view.
                    webFloatView.setShowing(false);
                    dismissView(view);
                }
            });
            addViewToWindow(webFloatView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0);
            webFloatView.setShowing(true);
            webFloatView.loadUrl(url);
        }
    }

    /**
     * 会员续费弹窗
     *
     * @param content 显示内容
     */
    public void addMemberRechargeView(String content) {
        // Always creates a new view, without checking for one already showing.
        memberReChargeFloatView = new AVMemberReChargeFloatView(context);
        memberReChargeFloatView.setShowing(true);
        memberReChargeFloatView.setOnDialogBtnClickListener(new AVMemberReChargeFloatView.OnDialogBtnClickListener() {
            @Override
            public void onCloseClick(AVBaseFloatView view) {
                // Both buttons close the recharge overlay and also the goods card behind it.
                // dismissSingleGoodsView tolerates a null card.
                dismissView(view);
                dismissSingleGoodsView(tklGoodsFloatView);
            }

            @Override
            public void onOpenBtnClick(AVBaseFloatView view) {
                dismissView(view);
                dismissSingleGoodsView(tklGoodsFloatView);
            }
        });
        addViewToWindow(memberReChargeFloatView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0);
        memberReChargeFloatView.updateUI(content);
    }

    public void addGuideView() {
        tklGuideFloatView = new AVTklGuideFloatView(context);
        tklGuideFloatView.setShowing(true);
        tklGuideFloatView.setOnCloseListener(new AVTklGuideFloatView.OnCloseListener() {
            @Override
            public void onDismission(AVTklGuideFloatView view) {
                dismissGuideViewAndReport(view);
            }
        });
        // Full width, 440 dp tall, pinned to the top-left.
        addViewToWindow(tklGuideFloatView, WindowManager.LayoutParams.MATCH_PARENT, 440, 0, 0);
        new ExposureStatistic.Builder().setEType("eshop_copy_tkl_guide").build().sendStatistic();
    }

    public void addTitleTipsView() {
        copyTitleTipsFloatView = new AVCopyTitleTipsFloatView(context);
        addViewToWindow(copyTitleTipsFloatView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0);
        new ExposureStatistic.Builder().setEType("eshop_copy_title_tips_dialog").setSource("app_out").build().sendStatistic();
    }

    /**
     * Only has an effect after addTitleTipsView has created the view; before that it does nothing.
     */
    public void setTitleTipClickListener(final AVCopyTitleTipsFloatView.OnDialogClickListener listener) {
        if (copyTitleTipsFloatView != null) {
            copyTitleTipsFloatView.setListener(listener);
        }
    }

    /**
     * Shows the goods card anchored to the bottom edge. When its layout grows or shrinks, it is
     * resized between 377 dp and 426 dp, and y is recomputed so the bottom edge stays put.
     */
    public void addSingleGoodsView(Activity activity, GoodsDetailBean bean) {
        int height = 377;
        tklGoodsFloatView = new AVTklGoodsFloatView(activity);
        tklGoodsFloatView.updateUI(bean);
        tklGoodsFloatView.setOnLayoutHeightChangeListener(new AVTklGoodsFloatView.OnLayoutHeightChangedListener() {
            @Override
            public void onLayoutHeightChanged(boolean isUp) {
                if (isUp) {
                    // Example at density 3.0 with screenHeight 2000: expanded y = 2000 - 1278 =
                    // 722, collapsed y = 2000 - 1131 = 869.
                    updateView(tklGoodsFloatView, WindowManager.LayoutParams.MATCH_PARENT, 426, 0, screenHeight - dipToPx(context, 426));
                } else {
                    updateView(tklGoodsFloatView, WindowManager.LayoutParams.MATCH_PARENT, 377, 0, screenHeight - dipToPx(context, 377));
                }
            }
        });
        tklGoodsFloatView.setOnCloseListener(new AVTklGoodsFloatView.OnCloseListener() {
            @Override
            public void onDismission(View view) {
                dismissSingleGoodsView(view);
            }
        });
        addViewToWindow(tklGoodsFloatView, WindowManager.LayoutParams.MATCH_PARENT, height, 0, screenHeight - dipToPx(context, height));
        // The exposure event's source is the bean's fromType turned into a string.
        new ExposureStatistic.Builder().setEType("eshop_hook_taobao_tkl_goods_float").setSource(bean.getFromType() + "").build().sendStatistic();
    }

    public void setAVGoodsTklTitle(String title) {
        if (tklGoodsFloatView != null) {
            tklGoodsFloatView.setContent(title);
        }
    }

    /**
     * A 74 dp full-width strip at the bottom of the screen. It becomes visible only through the
     * call view's onMove.
     */
    private void addCloseFloatView() {
        closeFloatView = new AVCloseFloatView(context);
        addViewToWindow(closeFloatView, WindowManager.LayoutParams.MATCH_PARENT, 74, 0, screenHeight - dipToPx(context, 74));
    }

    /**
     * Places the text bubble beside the call view at the call view's y. It reads the layoutParams
     * field, so the call view must have been shown once.
     */
    public void addTextFloatView() {
        int width = textFloatWidth;
        int x = 0;
        if (callFloatView != null && callFloatView.isLeft()) {
            // Docked left: it starts 57 dp from the left edge. Docked right: it ends at the call
            // view's x.
            x = dipToPx(context, 57);
        } else {
            x = layoutParams.x - width;
        }
        textFloatView = new AVTextFloatView(context);
        textFloatView.setOnDismissListener(new AVTextFloatView.OnDismissListener() {
            @Override
            public void onDismiss(AVBaseFloatView view) {
                dismissView(view);
            }
        });
        // 284 dp here equals textFloatWidth once scaled. Height 0 means wrap content.
        addViewToWindow(textFloatView, 284, 0, x, layoutParams.y);
    }

    public void setTextFloatDismissionListener(final AVTextFloatView.OnDismissListener listener) {
        if (textFloatView != null) {
            textFloatView.setOnDismissListener(listener);
        }
    }

    /**
     * Shared add path. Width and height are in dp, with two sentinels: 0 becomes WRAP_CONTENT and
     * MATCH_PARENT passes through. WRAP_CONTENT itself is not recognised and would be scaled as a
     * dp value. x and y are already px.
     */
    private void addViewToWindow(AVBaseFloatView floatView, int width, int height, int x, int y) {
        if (context == null) {
            context = MyApplication.getInstance();
        }

        Point point = new Point();

        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return;
            }
        }
        // The display size read here is not used afterwards.
        windowManager.getDefaultDisplay().getSize(point);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.packageName = context.getPackageName();

        params.width = dipToPx(context, width);
        if (width == 0) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (width == WindowManager.LayoutParams.MATCH_PARENT) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = dipToPx(context, width); //根据不同手机分辨率设置宽度
        }
        if (height == 0) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (height == WindowManager.LayoutParams.MATCH_PARENT) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.height = dipToPx(context, height);
        }

        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        params.type = type;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        params.x = x;
        params.y = y;

        // The view keeps its params and is marked showing before addView, so its own update code
        // and isShowing agree with the window.
        floatView.setParams(params);
        floatView.setShowing(true);

        windowManager.addView(floatView, params);
    }

    /**
     * Same size and sentinel rules as addViewToWindow, but relayouts a view that is already
     * attached. windowManager must exist, and the view must be in the window.
     */
    public void updateView(AVBaseFloatView view, int width, int height, int x, int y) {
        Point point = new Point();

        windowManager.getDefaultDisplay().getSize(point);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.packageName = context.getPackageName();

        params.width = dipToPx(context, width);
        if (width == 0) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (width == WindowManager.LayoutParams.MATCH_PARENT) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = dipToPx(context, width); //根据不同手机分辨率设置宽度
        }
        if (height == 0) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (height == WindowManager.LayoutParams.MATCH_PARENT) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.height = dipToPx(context, height);
        }

        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        params.type = type;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        params.x = x;
        params.y = y;

        view.setParams(params);

        // updateViewLayout requires the view to be attached; it is not wrapped in a try here.
        windowManager.updateViewLayout(view, params);
    }

    /**
     * 移除AV-Call FloatView
     */
    public void dismissWindow() {
        // Closes the call view together with its close target and text bubble, and reports a close
        // click. If the window is already dismissed, it only logs.
        if (windowDismissed) {
            Log.e("FloatWindowManager", "window can not be dismiss cause it has not been added");
        } else {
            windowDismissed = true;
            callFloatView.setIsShowing(false);
            new ClickStatistic.Builder()
                    .setCType("ehsop_float_window")
                    .setOp(AbstractStatistic.Operator.close.toString())
                    .build()
                    .sendStatistic();
            dismissView(closeFloatView);
            dismissView(textFloatView);
            // Nulled so isAVTextViewShow and the side listener stop using the removed bubble.
            textFloatView = null;
            try {
                // The call view is removed last; any failure is logged so windowDismissed stays
                // true.
                if (windowManager != null && callFloatView != null) {
                    windowManager.removeViewImmediate(callFloatView);
                }
            } catch (Exception e) {
                Log.e("FloatWindowManager", "dismissWindow failed.");
                e.printStackTrace();
            }
        }
    }

    public void dismissWebFloatView() {
        if (webFloatView != null) {
            dismissView(webFloatView);
        }
    }

    /**
     * Generic removal. The showing flag is cleared before removeViewImmediate, so it stays false
     * even when the view was not attached and removal throws.
     */
    public void dismissView(AVBaseFloatView view) {
        try {
            if (windowManager != null && view != null) {
                view.setShowing(false);
                windowManager.removeViewImmediate(view);
            }
        } catch (Exception e) {
            Log.e("FloatWindowManager", "dismissView failed.");
            e.printStackTrace();
        }
    }

    /**
     * The click event is sent before the showing check, so it is reported even when the view was
     * already gone.
     */
    private void dismissGuideViewAndReport(AVTklGuideFloatView view) {
        try {
            new ClickStatistic.Builder().setCType("eshop_copy_tkl_guide").build().sendStatistic();
            if (windowManager != null && view != null && view.isShowing()) {
                view.setShowing(false);
                windowManager.removeViewImmediate(view);
            }
        } catch (Exception e) {
            Log.e("FloatWindowManager", "dismissGuideView failed.");
            e.printStackTrace();
        }
    }

    public void dismissGuideView() {
        try {
            if (windowManager != null && tklGuideFloatView != null && tklGuideFloatView.isShowing()) {
                tklGuideFloatView.setShowing(false);
                windowManager.removeViewImmediate(tklGuideFloatView);
            }
        } catch (Exception e) {
            Log.e("FloatWindowManager", "dismissGuideView failed.");
            e.printStackTrace();
        }
    }

    /**
     * First plays the call view's return animation (API 26 and up only), then removes the view.
     * Unlike dismissView, it does not clear a showing flag, and it takes any View.
     */
    private void dismissSingleGoodsView(View view) {
        dismissLoadingAnimation();
        try {
            if (windowManager != null && view != null) {
                windowManager.removeViewImmediate(view);
            }
        } catch (Exception e) {
            Log.e("FloatWindowManager", "dismissSingleGoodsView failed.");
            e.printStackTrace();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dipToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel. Example: 57 dp at density 2.75 is 156.75 + 0.5, truncated
        // to 157.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Truncates instead of rounding. Example: 899 px at density 3.0 gives 299 dp.
     */
    public static int px2dp(@NonNull Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * Recreates the bubble on every call instead of reusing it, so its position follows the call
     * view's current side.
     */
    public void showText(String text) {
        if (textFloatView != null && textFloatView.isShowing()) {
            dismissView(textFloatView);
        }
        addTextFloatView();
        if (textFloatView != null) {
            textFloatView.setViewVisible(true, true);
            textFloatView.setViewText(text);
        }
    }

    public boolean isAVTextViewShow() {
        if (textFloatView != null) {
            return textFloatView.isShowing();
        }
        return false;
    }

    /**
     * Puts the call view into loading and plays the animation toward the lower-left area.
     */
    public void showLoading() {
        if (callFloatView != null) {
            callFloatView.showLoading();
        }
        showLoadingAnimation();
    }

    public void stopLoading() {
        // Hides the bubble's content without removing its window.
        if (textFloatView != null) {
            textFloatView.setViewVisible(false, false);
        }
        if (callFloatView != null) {
            callFloatView.stopLoading();
        }
    }

    public void showTextTip() {
        if (textFloatView != null && textFloatView.isShowing()) {
            dismissView(textFloatView);
        }
        addTextFloatView();
        if (textFloatView != null) {
            textFloatView.showTip();
        }
    }

    public void showLoadingAnimation() {
        if (callFloatView != null && callFloatView.isShowing()) {
            // Both animations start at the centre of the call view computed from layoutParams.
            // They do not follow later drags, because layoutParams is not updated here.
            Point start = new Point(layoutParams.x + (callFloatView.getWidth() / 2), layoutParams.y + (callFloatView.getHeight() / 2));
            // Target is the left edge, 350 dp above the bottom of the screen.
            Point end = new Point(0, screenHeight - dipToPx(context, 350));
            callFloatView.showAnimation(start, end, true);
        }
    }

    public void setAVCallViewAnimListener(AVCallFloatView.onAnimListener listener) {
        if (callFloatView != null) {
            callFloatView.setOnAnimListener(listener);
        }
    }

    public void dismissLoadingAnimation() {
        // Only runs on API 26 and up. The end point is the initial docked position used in
        // showCallFloatView.
        if(callFloatView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Point start = new Point(layoutParams.x + (callFloatView.getWidth() / 2), layoutParams.y + (callFloatView.getHeight() / 2));
            Point end = new Point(screenWidth - dipToPx(context, 57), dipToPx(context, 171));
            callFloatView.showAnimation(start, end, false);
        }
    }

    public boolean isWindowDismiss() {
        return windowDismissed;
    }

    public boolean hasFloatViewOpen() {
        // True only while the call view is attached and overlay permission is still granted.
        // Permission is checked again on each call.
        return !windowDismissed && checkPermission();
    }


    /**
     * Combines the live overlay check with ROM-specific extras. Two ROM families need auto-start
     * and background-start permissions. The third family below ROM version 5.2 uses a stored
     * auto-start flag plus background start. Every other device uses only a stored flag.
     */
    public static boolean hasAllFloatPermission() {
        boolean isOpen = false;

        Context context = MyApplication.getInstance();

        boolean hasFloatPermission = FloatWindowManager.getInstance().checkPermission();

        boolean autoStartGranted;
        boolean showOnSystemView;

        if (RomUtil.isMIUI()) {
            autoStartGranted = PermissionUtil.hasAutoStartPermission(context) && hasFloatPermission;
            //miui下需要悬浮窗权限、后台弹窗权限+自启动
            showOnSystemView = PermissionUtil.hasBackgroundStartActivityPermission(context);
        } else if (RomUtil.isHUAWEI()) {
            autoStartGranted =  PermissionUtil.hasAutoStartPermission(context)  && hasFloatPermission;
            //华为需要悬浮窗权限、自启动、应用启动管控
            showOnSystemView = PermissionUtil.hasBackgroundStartActivityPermission(context);
        } else if (RomUtil.isOPPO() && RomUtils.getOppoRomVersion() < 5.2) {
            // oppo ROM 5.2 以下需要悬浮窗权限、自启动、后台弹窗权限
            autoStartGranted = SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "has_auto_start_perm_opened", false) && hasFloatPermission;
            showOnSystemView = PermissionUtil.hasBackgroundStartActivityPermission(context);
        } else {
            // Returns early for ROMs not listed above: a stored flag, default false, ANDed with
            // overlay permission.
            boolean isOpened = SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "all_perm_has_opened", false);
            isOpen = isOpened && hasFloatPermission;
            return isOpen;
        }

        // For the three listed branches, autoStartGranted already includes hasFloatPermission, so
        // the result needs all three grants.
        isOpen = autoStartGranted && hasFloatPermission && showOnSystemView;

        return isOpen;
    }

    public static boolean hasUseSettingOpen() {
        // Defaults to true when the user has never changed the setting.
        boolean userOpen = SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "has_user_setting_open_save_money", true);
        return userOpen;
    }

    public static void setUserSettingOpen(boolean isOpen) {
        // Turning the setting off also clears both stored permission flags, so
        // hasAllFloatPermission then returns false on the stored-flag branches.
        if(!isOpen) {
            SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "has_auto_start_perm_opened", false);
            SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "all_perm_has_opened", false);
        }
        SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "has_user_setting_open_save_money", isOpen);
    }

}
