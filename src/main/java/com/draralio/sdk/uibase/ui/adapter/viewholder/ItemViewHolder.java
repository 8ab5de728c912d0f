package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Makes and binds the view holders for one kind of item in a
 * {@link com.draralio.sdk.uibase.ui.adapter.MultiAdapter}. The kind is the type argument T: the
 * adapter gives this binder the items that are instances of T.
 *
 * @param <T>  the item class
 * @param <VH> the view holder made
 */
public abstract class ItemViewHolder<T, VH extends RecyclerView.ViewHolder> {

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * @param position the item's index in the adapter's list
     */
    public abstract void onBindViewHolder(VH holder, int position, T data);
}
