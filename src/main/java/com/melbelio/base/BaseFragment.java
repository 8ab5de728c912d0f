/*
 * Base fragment that inflates the layout its subclass names and can fill in status bar and action
 * bar heights in pixels for subclasses to lay out against. Both heights stay 0 until calcStatusBar
 * or calcActionBar is called, and both calls need the fragment attached.
 */
package com.melbelio.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.common.tools.system.ViewUtil;

/**
 * 特殊页面的基础父类，定义一些最基础的计算方法
 */
public abstract class BaseFragment extends Fragment {

    protected int mStatusBarHeight;
    protected int mActionBarHeight;

    protected abstract int getLayoutResource();

    protected void calcStatusBar() {
        mStatusBarHeight = ViewUtil.getStatusBarHeight(getActivity());
    }

    protected void calcActionBar() {
        TypedValue tv = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme's actionBarSize dimension to pixels for the current display.
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            // Falls back to 56dp when the theme defines no action bar size.
            mActionBarHeight = ViewUtil.dp2px(getActivity(), 56);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }
}
