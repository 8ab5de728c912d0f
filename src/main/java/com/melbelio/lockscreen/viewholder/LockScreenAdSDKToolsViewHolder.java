package com.melbelio.lockscreen.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.ixvoro.ad.RequestType;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.lockscreen.adapter.LockScreenListAdapter;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.widget.LockScreenRecyclerView;

/**
 * The tools style's ad card. It shows the ad the flavour prefetched ({@link #itemBean}, see
 * {@code ILockScreenPush.preFetchToolsData()}): an own-server ad drawn as it is, or, for one of
 * type "sdk", the SDK ad it names. Without a prefetched ad, or when the SDK has none, the card is
 * taken out of the list.
 */
public class LockScreenAdSDKToolsViewHolder extends BaseViewHolder<ItemTypeEntity> {

    /**
     * The prefetched ad (an item with boringAD); null until a prefetch succeeds and after
     * LockScreenUtils.clearLockScreenPushData.
     */
    public static FeedsListItemBean itemBean;

    private final LockScreenAdCard card;
    private LockScreenListAdapter.OnItemClickListener onItemClickListener;
    private SDKAdLoader sdkAdLoader;
    private LockScreenRecyclerView lockScreenRecyclerView;

    public LockScreenAdSDKToolsViewHolder(View itemView) {
        super(itemView);
        card = new LockScreenAdCard(itemView);
    }

    public void setOnItemClickListener(LockScreenListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSdkAdLoader(SDKAdLoader sdkAdLoader) {
        this.sdkAdLoader = sdkAdLoader;
    }

    public void setLockScreenRecyclerView(LockScreenRecyclerView lockScreenRecyclerView) {
        this.lockScreenRecyclerView = lockScreenRecyclerView;
    }

    /**
     * @param item the card's place in the list; the ad itself is {@link #itemBean}
     */
    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final ItemTypeEntity item, final int position) {
        final FeedsListItemBean bean = itemBean;
        if (bean == null || bean.getBoringAD() == null) {
            LockScreenAdCard.removeItem(lockScreenRecyclerView, item);
            return;
        }
        AdData boringAd = bean.getBoringAD();
        boringAd.adPositionType = RequestType.SCREEN_TOOLS_BANNER.value();
        final Runnable onClick = new Runnable() {
            @Override
            public void run() {
                LockScreenAdCard.afterClick(context, onItemClickListener);
            }
        };
        if (!"sdk".equalsIgnoreCase(boringAd.getType())) {
            card.showApiAd(context, boringAd, (int) bean.getCoin(), bean.getRotateTime(), onClick);
            return;
        }
        if (bean.getAdData() instanceof AdSdkDataInterface) {
            showSdkAd(context, bean, (AdSdkDataInterface) bean.getAdData(), onClick);
            return;
        }
        if (sdkAdLoader == null) {
            return;
        }
        LockScreenAdCard.loadSdkAd(sdkAdLoader, boringAd, RequestType.SCREEN_TOOLS_BANNER, new LockScreenAdCard.LoadCallback() {
            @Override
            public void onLoaded(AdSdkDataInterface data) {
                bean.setAdData(data);
                if (getAdapterPosition() == position) {
                    showSdkAd(context, bean, data, onClick);
                }
            }

            @Override
            public void onNoAd() {
                LockScreenAdCard.removeItem(lockScreenRecyclerView, item);
            }
        });
    }

    private void showSdkAd(Context context, FeedsListItemBean bean, AdSdkDataInterface data, Runnable onClick) {
        card.showSdkAd(context, data, bean.getBoringAD(), RequestType.SCREEN_TOOLS_BANNER, (int) bean.getCoin(),
                bean.getRotateTime(), onClick);
    }
}
