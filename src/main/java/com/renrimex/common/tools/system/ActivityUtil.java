package com.renrimex.common.tools.system;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.PopupWindow;

/**
 * Checks whether an activity, context, dialog or popup can still be used for UI work.
 */
public class ActivityUtil {

    /**
     * True when the activity is null, finishing or (API 17+) destroyed.
     */
    public static boolean inValidActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    public static boolean validActivity(Activity activity) {
        return !inValidActivity(activity);
    }

    /**
     * True when the context is null, or is an activity that {@link #inValidActivity} rejects.
     * Any other context, such as the application, counts as valid.
     */
    public static boolean inValidContext(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return inValidActivity((Activity) context);
        }
        return false;
    }

    public static boolean validContext(Context context) {
        return !inValidContext(context);
    }

    /**
     * True when the dialog exists and is showing.
     */
    public static boolean validDialog(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * True when the popup exists and is showing.
     */
    public static boolean validPopuWindow(PopupWindow popupWindow) {
        return popupWindow != null && popupWindow.isShowing();
    }
}
