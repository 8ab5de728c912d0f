package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;

/**
 * The invisible item (type 76): its layout is gone and holds nothing to bind.
 */
public class InVisibleHandler extends FeedsBaseViewHolder {

    public InVisibleHandler(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean bean, int position) {
    }
}
