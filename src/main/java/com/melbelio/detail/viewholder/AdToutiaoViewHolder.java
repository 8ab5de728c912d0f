package com.melbelio.detail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.melbelio.feeds.viewholder.AdSdkVendorViewHandler;
import com.melbelio.feeds.viewholder.FeedsBaseViewHolder;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.AdSdkViewInterface;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

/**
 * 头条广告: a detail page row that shows the view its ad SDK draws (Toutiao's express ads bring
 * their own view) in the row's empty layout. The ad is asked for on the first bind (see
 * {@link AdSdkVendorViewHandler#requestAd}); the row stays empty while there is none.
 */
public class AdToutiaoViewHolder extends FeedsBaseViewHolder {

    private FeedsListItemBean boundBean;

    public AdToutiaoViewHolder(View itemView) {
        super(itemView);
    }

    public void setSDKAdLoader(SDKAdLoader sdkAdLoader) {
        setSdkAdLoader(sdkAdLoader);
    }

    @Override
    public void onBindView(final Context context, final RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        boundBean = bean;
        ViewGroup container = (ViewGroup) itemView;
        container.removeAllViews();
        View displayView = null;
        Object adData = bean.getAdData();
        if (adData instanceof AdSdkViewInterface) {
            displayView = ((AdSdkViewInterface) adData).getDisplayView();
        } else if (adData instanceof AdSdkDataInterface) {
            displayView = ((AdSdkDataInterface) adData).getDisplayView();
        }
        if (displayView == null) {
            AdSdkVendorViewHandler.requestAd(sdkAdLoader, bean, new Runnable() {
                @Override
                public void run() {
                    if (boundBean == bean) {
                        onBindView(context, holder, bean, position);
                    }
                }
            });
            return;
        }
        if (displayView.getParent() instanceof ViewGroup) {
            ((ViewGroup) displayView.getParent()).removeView(displayView);
        }
        container.addView(displayView);
        if (adData instanceof AdSdkViewInterface) {
            ((AdSdkViewInterface) adData).render();
        } else {
            ((AdSdkDataInterface) adData).onExpose(itemView, bean.getAdRequestType());
        }
        onAdShown(bean);
    }

    /**
     * The ad of bean has just been put in the row; sends the "adinview" statistic.
     */
    protected void onAdShown(FeedsListItemBean bean) {
        AdSdkVendorViewHandler.adStatistic("adinview", bean).build().sendStatistic();
    }
}
