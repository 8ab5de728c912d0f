package com.draralio.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown through the application context so a closing activity does not leak.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
