/*
 * Holder for the header row of the related-news list; it keeps only the item view.
 */
package com.melbelio.detail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.melbelio.base.BaseViewHolder;

/**
 * 相关新闻顶部
 */
public class RelativeTopViewHolder extends BaseViewHolder<ItemTypeEntity> {

    public RelativeTopViewHolder(View v) {
        super(v);
    }

    /**
     * Binding does nothing, so the header shows its layout unchanged.
     */
    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, ItemTypeEntity item, int position) {

    }
}
