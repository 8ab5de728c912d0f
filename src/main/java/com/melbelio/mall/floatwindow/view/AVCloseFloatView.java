/*
 * A floating close target whose content comes from a layout; it starts hidden, and callers make it
 * visible.
 */
package com.melbelio.mall.floatwindow.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvoro.apps.R;

public class AVCloseFloatView extends AVBaseFloatView {
    public AVCloseFloatView(@NonNull Context context) {
        super( context );
        initView();
    }

    private void initView(){
        View downView = LayoutInflater.from( getContext() ).inflate( R.layout.float_close_window,null );
        addView( downView );
        // Hidden at construction, so adding it to the window shows nothing until a caller changes
        // its visibility.
        this.setVisibility( GONE );
    }
}
