package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.widget.ExtendTextView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.feeds.FeedsItemTagsHolder;
import com.melbelio.statistics.AbstractStatistic;

/**
 * Base of the community post items: the post's text (the item title) and the tags. A click
 * reports to the callback and opens the post. Subclasses bind the post's media.
 */
public class BbsContentBaseHandler extends FeedsBaseViewHolder {

    protected ExtendTextView titleView;
    protected FeedsItemTagsHolder tagsHolder;

    public BbsContentBaseHandler(View itemView) {
        super(itemView);
        titleView = (ExtendTextView) itemView.findViewById(R.id.channel_left_text);
        tagsHolder = new FeedsItemTagsHolder(itemView);
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        renderTitle(context, bean, titleView);
        tagsHolder.onBindViewHolder(bean, position, feedsItemCallback);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedsItemCallback != null) {
                    feedsItemCallback.onFeedItemClicked(bean, position);
                }
                if (bean.getCommunity() == null) {
                    return;
                }
                PageParams pageParams = new PageParams();
                pageParams.setContentId(bean.getCommunity().getId());
                StatsParams statsParams = new StatsParams();
                statsParams.setNewsId(bean.getCommunity().getId());
                statsParams.setRef(AbstractStatistic.Ref.feedsList.toString());
                ActivityRouter.openContentDetailActivity(v.getContext(), bean.getCommunity(), pageParams, statsParams);
            }
        });
    }
}
