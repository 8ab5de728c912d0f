/*
 * Base class for feed row handlers. It holds the row callback, channel id and SDK ad loader, which
 * are set through setters after construction, and supplies title rendering and navigation that
 * subclasses share. goToPageByFeedsItemBean chooses by the bean's type: "ad" opens WebAdActivity,
 * "game" only sends a click statistic, and every other type goes through ActivityRouter.jumpPage
 * with page and statistics params.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.common.widget.ExtendTextView;
import com.melbelio.ActivityRouter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.feeds.FeedsItemCallback;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.web.WebAdActivity;

public abstract class FeedsBaseViewHolder extends BaseViewHolder<FeedsListItemBean> {
    /**
     * May be null; the subclasses check it before every call.
     */
    public FeedsItemCallback feedsItemCallback;
    /**
     * Copied into the page and stats params when navigating. It stays null if setChannelId is
     * never called.
     */
    private String channelId;
    public SDKAdLoader sdkAdLoader;

    public FeedsItemCallback getFeedsItemCallback() {
        return feedsItemCallback;
    }

    public void setFeedsItemCallback(FeedsItemCallback feedsItemCallback) {
        this.feedsItemCallback = feedsItemCallback;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSdkAdLoader(SDKAdLoader sdkAdLoader) {
        this.sdkAdLoader = sdkAdLoader;
    }

    public FeedsBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Enables auto split on the text view, then strips every CR and LF so the title wraps as one
     * paragraph. A null or empty title is set unchanged.
     */
    protected void renderTitle(Context context, FeedsListItemBean bean, ExtendTextView mTitleView) {
        mTitleView.setIsAutoSplitEnabled(true);
        String title = bean.getTitle();
        if(!TextUtils.isEmpty(title)){
            title = title.replace("\n","");
            title = title.replace("\r","");
        }
        mTitleView.setText(title);
    }

    public void goToPageByFeedsItemBean(Context context, FeedsListItemBean bean) {
        if ("ad".equals(bean.getType())) {
            WebAdActivity.StartParams params = new WebAdActivity.StartParams();
            params.setWebId(bean.getId());
            params.setUrl(bean.getUrl());
            // The coin passed to the ad page is getCoin() when positive, otherwise getHideCoin().
            // For example, a coin of 0 and a hideCoin of 20 gives 20.
            if (bean.getCoin() > 0) {
                params.setCoin((int) bean.getCoin());
            } else {
                params.setCoin((int) bean.getHideCoin());
            }
            params.setRotateTime(bean.getRotateTime());
            params.setRef(AbstractStatistic.Ref.feedsList.toString());
            // The ad source is set only when the ext item exists; otherwise the params keep their
            // default.
            if (bean.getExtItem() != null) {
                params.setAdSource(bean.getExtItem().getSource());
            }
            ActivityRouter.openWebAdActivity(context, params);
        } else if ("game".equals(bean.getType())) {
            if (TextUtils.isEmpty(bean.getGameScene())) {
            }
            // This branch opens no page; it only sends a "news_feed_list" click statistic. The
            // state is "yes" when logged in, and the destination id comes from the ext item when
            // present.
            int loginStatus = CommonSource.hadLogined() ? 1 : 0;
            ClickStatistic.Builder builder = new ClickStatistic.Builder();
            if (bean.getExtItem() != null) {
                builder.setDestId(bean.getExtItem().getId());
            }
            builder.setPageId("news_feed_list")
                    .setState(loginStatus != 0 ? AbstractStatistic.State.yes.toString() : AbstractStatistic.State.no.toString())
                    .build().sendStatistic();
        } else {
            // "video", "web" and "news" map to "videodetail", "web" and "detail". Any other type
            // leaves the TargetPage type unset.
            TargetPage targetPage = new TargetPage();
            if ("video".equals(bean.getType())) {
                targetPage.setType("videodetail");
            } else if ("web".equals(bean.getType())) {
                targetPage.setType("web");
            } else if ("news".equals(bean.getType())) {
                targetPage.setType("detail");
            }
            PageParams params = new PageParams();
            params.setWebId(bean.getId());
            params.setChannelId(channelId);
            params.setUrl(bean.getUrl());
            params.setId(bean.getId());
            // Unlike the ad branch, this path uses getCoin() with no hideCoin fallback.
            params.setCoin((int) bean.getCoin());
            params.setRotateTime(bean.getRotateTime());
            params.setShareCoin((int) bean.getShareCoin());
            params.setUseMini(bean.isUseMini());
            params.setMiniId(bean.getMiniId());
            params.setMiniPath(bean.getMiniPath());

            // The stats record the news id, the channel and the feedsList ref so the opened page
            // can attribute the visit.
            StatsParams statsParams = new StatsParams();
            statsParams.setNewsId(bean.getId());
            statsParams.setChannelId(channelId);

            statsParams.setRef(AbstractStatistic.Ref.feedsList.toString());

            ActivityRouter.jumpPage(context, targetPage, params, statsParams);
        }


    }


}
