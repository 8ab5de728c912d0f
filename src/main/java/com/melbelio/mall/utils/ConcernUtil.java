/*
 * Switches a follow button between its followed and not-followed looks by setting its text,
 * background, text color and leading icon together.
 */
package com.melbelio.mall.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class ConcernUtil {

    public static void switchState(TextView concernText, boolean concerned) {
        Context context = concernText.getContext();
        if (context != null) {
            if (concerned) {
                concernText.setText(context.getString(R.string.concerned));
                concernText.setBackgroundResource(R.drawable.rr2e1b_d_f7);
                concernText.setTextColor(ContextCompat.getColor(context, R.color.c9));
                // Removes the leading icon that the not-followed branch adds.
                concernText.setCompoundDrawables(null, null, null, null);
            } else {
                concernText.setText(context.getString(R.string.concern));
                concernText.setBackgroundResource(R.drawable.rr2e1_d);
                concernText.setTextColor(ContextCompat.getColor(context, R.color.c3));
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.concern_cross);
                // setCompoundDrawables draws using the drawable's current bounds, so without this
                // call the icon would have zero size and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                concernText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }
}
