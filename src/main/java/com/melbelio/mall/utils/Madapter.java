/*
 * Abstract BaseAdapter adding hooks to mark a selected position, set a selection colour, get a
 * display string per position, and expose the item list.
 */
package com.melbelio.mall.utils;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 特殊Adapter接口申明(自己规定选中Item字体颜色，设置选中的position,)
 */
public abstract class Madapter extends BaseAdapter {

    public abstract void setSelectedPosition(int position);
    public abstract void setSelectColor(int color);
    public abstract String getShowKey(int position,String str);
    public abstract List<?> getItems();
}
