package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Lets a page make view holders of its own for some items of a
 * {@link com.draralio.sdk.uibase.ui.adapter.MultiAdapter}, ahead of the registered
 * {@link ItemViewHolder}s.
 */
public interface OnCreateHolderListener {

    /**
     * The view type for the item at a list index, or {@link #TYPE_NONE} to leave the item to the
     * registered binders.
     */
    int getType(int position);

    /**
     * Makes a holder for a type that {@link #getType} gave, or null for any other type.
     */
    RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    /**
     * @return true when the holder was bound here; false leaves it to the registered binders
     */
    boolean onBindHolder(int position, RecyclerView.ViewHolder holder, Object data);

    /** {@link #getType} answer for items this listener does not handle. */
    int TYPE_NONE = -99;
}
