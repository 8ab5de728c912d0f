package com.melbelio.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.melbelio.base.BaseViewHolder;

/**
 * The "查看更多评论" row under the comments; a click asks the listener for more comments.
 */
public class CommentMoreViewHolder extends BaseViewHolder<ItemTypeEntity> {

    private OnCommentMoreListener commentMoreListener;

    public CommentMoreViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnCommentMoreListener(OnCommentMoreListener listener) {
        this.commentMoreListener = listener;
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, ItemTypeEntity item, int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentMoreListener != null) {
                    commentMoreListener.onCommentMore();
                }
            }
        });
    }

    /**
     * Asked for more comments.
     */
    public interface OnCommentMoreListener {
        void onCommentMore();
    }
}
