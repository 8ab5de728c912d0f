package com.melbelio.detail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.melbelio.base.BaseViewHolder;

/**
 * 评论顶部: the header above the comments of a detail page; its layout content is static.
 */
public class CommentTopViewHolder extends BaseViewHolder<ItemTypeEntity> {

    public CommentTopViewHolder(View v) {
        super(v);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, ItemTypeEntity item, int position) {
    }
}
