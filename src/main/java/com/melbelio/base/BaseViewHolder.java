/*
 * Base view holder whose subclasses fill their views from one typed item; the payload overload
 * lets a subclass do partial refreshes and otherwise runs the full bind.
 */
package com.melbelio.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

import java.util.List;

public abstract class BaseViewHolder<T extends ItemTypeEntity> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by BaseAdapter with the item at the bound position; viewHolder is this same holder.
     */
    public abstract void onBindView(Context context, RecyclerView.ViewHolder viewHolder, T item, int position);

    /**
     * Partial refresh with payloads; by default falls back to the full bind.
     */
    public void onBindView(Context context, RecyclerView.ViewHolder viewHolder,
                           T item, int position, List<Object> payloads) {
        onBindView(context, viewHolder, item, position);
    }
}
