package com.melbelio.detail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.melbelio.base.BaseViewHolder;

/**
 * The empty row BaseAdapter shows for type 0 and for types it has no holder for; it binds
 * nothing.
 */
public class EmptyViewHolder extends BaseViewHolder<ItemTypeEntity> {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder viewHolder, ItemTypeEntity item, int position) {
    }
}
