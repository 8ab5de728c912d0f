/*
 * Callback for a click on a list item, given its position.
 */
package com.melbelio.mall.ui.base;

/**
 *
 * 共用点击事件
 *
 */
public interface OnItemClick {
    void click(int position);
}
