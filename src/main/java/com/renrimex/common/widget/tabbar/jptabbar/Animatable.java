package com.renrimex.common.widget.tabbar.jptabbar;

import android.view.View;

/**
 * An animation that a {@link JPTabBar} plays on its tabs (see {@link JPTabBar#setAnimation}).
 */
public interface Animatable {

    /**
     * Called for the tab that lost and for the tab that got the selection.
     *
     * @param tab      the view shown for the tab (a {@link JPTabItem}, or the middle view)
     * @param selected whether the tab is now selected
     */
    void onSelectChanged(View tab, boolean selected);
}
