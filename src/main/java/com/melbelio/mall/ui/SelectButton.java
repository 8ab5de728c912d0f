/*
 * Defines a FrameLayout subclass whose constructors all chain to the three-argument one, which
 * calls initView. initView has an empty body, so the view behaves like a plain FrameLayout.
 */
package com.melbelio.mall.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SelectButton extends FrameLayout {
    public SelectButton(@NonNull Context context) {
        // The shorter forms pass null attributes and default style 0.
        this(context, null);
    }

    public SelectButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelectButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }
}
