package com.melbelio.detail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvoro.ad.RequestType;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.melbelio.feeds.viewholder.AdSdkVendorViewHandler;

/**
 * The banner ad below the content of a detail page: the item names the ad's vendor and position,
 * and the banner is asked for in the detail-down-banner slot. Its statistic names the page's
 * channel (setStatsParams).
 */
public class DetailDownBannerHolder extends AdToutiaoViewHolder {

    private StatsParams statsParams;

    public DetailDownBannerHolder(View itemView) {
        super(itemView);
    }

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean bean, int position) {
        if (bean.getAdRequestType() == null) {
            bean.setAdRequestType(RequestType.DETAIL_DOWN_BANNER);
        }
        super.onBindView(context, holder, bean, position);
    }

    @Override
    protected void onAdShown(FeedsListItemBean bean) {
        AdSdkVendorViewHandler.adStatistic("adinview", bean)
                .setChannelId(statsParams != null ? statsParams.getChannelId() : null)
                .build().sendStatistic();
    }
}
