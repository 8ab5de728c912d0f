package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.widget.ExtendTextView;
import com.ixvoro.apps.R;
import com.melbelio.feeds.FeedsItemTagsHolder;

/**
 * A news item without images: title and tags. A click reports to the callback and opens the
 * item's page. The image rows extend it.
 */
public class OnlyTextHandler extends FeedsBaseViewHolder {

    protected ExtendTextView titleView;
    protected FeedsItemTagsHolder tagsHolder;

    public OnlyTextHandler(View itemView) {
        super(itemView);
        titleView = (ExtendTextView) itemView.findViewById(R.id.channel_left_text);
        tagsHolder = new FeedsItemTagsHolder(itemView);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        renderTitle(context, bean, titleView);
        tagsHolder.onBindViewHolder(bean, position, feedsItemCallback);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedsItemCallback != null) {
                    feedsItemCallback.onFeedItemClicked(bean, position);
                }
                goToPageByFeedsItemBean(v.getContext(), bean);
            }
        });
    }
}
