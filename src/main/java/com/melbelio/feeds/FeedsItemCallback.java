/*
 * Lets feed item holders report user actions to their host: sharing, a dislike with a related bean
 * and the tapped view, clicks with or without the raw touch events, and an item refresh.
 */
package com.melbelio.feeds;

import android.view.MotionEvent;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;

public interface FeedsItemCallback {
    void onShareArticleClicked(FeedsListItemBean bean, int position);

    void onFeedDislikeClicked(FeedsListItemBean listItemBean, FeedsListItemBean relatedBean, View dislikeView);

    void onFeedItemClicked(FeedsListItemBean bean, int position);

    void onFeedItemClicked(View view, FeedsListItemBean bean, int position, MotionEvent mDownEvent, MotionEvent mUpEvent);

    void notifyItemChanged(FeedsListItemBean feedsListItemBean);
}
