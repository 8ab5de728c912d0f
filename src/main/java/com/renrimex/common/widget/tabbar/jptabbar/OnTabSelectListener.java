package com.renrimex.common.widget.tabbar.jptabbar;

/**
 * Told about tab selection in a {@link JPTabBar}.
 */
public interface OnTabSelectListener {

    /**
     * Asked when the user taps a tab other than the selected one, before it is selected.
     *
     * @return true to keep the current selection
     */
    boolean onInterruptSelect(int index);

    /**
     * Told after the selected tab changed, by a tap or by {@link JPTabBar#setSelectTab}.
     */
    void onTabSelect(int index);
}
