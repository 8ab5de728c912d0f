package com.melbelio.detail.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.melbelio.feeds.FeedsItemCallback;
import com.melbelio.thirdsdk.ad.ApiAdDataUtil;

/**
 * The callback the feed ad rows get on a detail page, where no feed hosts them: a click on a
 * server ad reports it and opens the ad's page (ApiAdDataUtil.click). Ad rows have no share,
 * dislike or item updates.
 */
class AdClickCallback implements FeedsItemCallback {

    private final View itemView;

    AdClickCallback(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onShareArticleClicked(FeedsListItemBean bean, int position) {
    }

    @Override
    public void onFeedDislikeClicked(FeedsListItemBean listItemBean, FeedsListItemBean relatedBean, View dislikeView) {
    }

    @Override
    public void onFeedItemClicked(FeedsListItemBean bean, int position) {
        Context context = itemView.getContext();
        if (bean.isValidServerAd() && context instanceof Activity) {
            ApiAdDataUtil.click(bean.getExtItem(), null, (Activity) context, "");
        }
    }

    @Override
    public void onFeedItemClicked(View view, FeedsListItemBean bean, int position, MotionEvent mDownEvent, MotionEvent mUpEvent) {
    }

    @Override
    public void notifyItemChanged(FeedsListItemBean feedsListItemBean) {
    }
}
