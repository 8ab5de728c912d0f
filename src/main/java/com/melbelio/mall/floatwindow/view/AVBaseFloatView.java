/*
 * A FrameLayout base for views placed directly in a window through WindowManager. It keeps the
 * window manager, the window layout params and a showing flag, which callers set and read; this
 * class does not add or remove the view itself.
 */
package com.melbelio.mall.floatwindow.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class AVBaseFloatView extends FrameLayout {

    protected boolean isShowing;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams mParams;


    public AVBaseFloatView(@NonNull Context context) {
        super( context );
        // Looked up once per view from the view's own context.
        windowManager = (WindowManager) getContext().getSystemService( Context.WINDOW_SERVICE );
    }


    public void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }

    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        this.isShowing = showing;
    }

}
