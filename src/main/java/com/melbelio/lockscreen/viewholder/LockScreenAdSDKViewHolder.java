package com.melbelio.lockscreen.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.lockscreen.adapter.LockScreenListAdapter;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.widget.LockScreenRecyclerView;

/**
 * 锁屏SDK广告样式: a lock-screen item whose own-server ad (boringAD, type "sdk") names an SDK ad,
 * which is loaded once (kept in the item's adData) and drawn in the card. An item that gets no
 * ad is taken out of the list.
 */
public class LockScreenAdSDKViewHolder extends BaseViewHolder<FeedsListItemBean> {

    private final LockScreenAdCard card;
    private final View deleteButton;
    private LockScreenListAdapter.OnItemDeleteListener onItemDeleteListener;
    private LockScreenListAdapter.OnItemClickListener onItemClickListener;
    private SDKAdLoader sdkAdLoader;
    private LockScreenRecyclerView lockScreenRecyclerView;

    public LockScreenAdSDKViewHolder(View itemView) {
        super(itemView);
        card = new LockScreenAdCard(itemView);
        deleteButton = itemView.findViewById(R.id.tv_lock_screen_delete);
    }

    public void setOnItemClickListener(LockScreenListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(LockScreenListAdapter.OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setSdkAdLoader(SDKAdLoader sdkAdLoader) {
        this.sdkAdLoader = sdkAdLoader;
    }

    public void setLockScreenRecyclerView(LockScreenRecyclerView lockScreenRecyclerView) {
        this.lockScreenRecyclerView = lockScreenRecyclerView;
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean item, final int position) {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(item, position);
                }
            }
        });
        if (item == null || item.getBoringAD() == null) {
            return;
        }
        final AdData boringAd = item.getBoringAD();
        boringAd.adPositionType = RequestType.SCREEN_BANNER.value();
        if (item.getAdData() instanceof AdSdkDataInterface) {
            show(context, item, (AdSdkDataInterface) item.getAdData());
            return;
        }
        if (sdkAdLoader == null) {
            return;
        }
        LockScreenAdCard.loadSdkAd(sdkAdLoader, boringAd, RequestType.SCREEN_BANNER, new LockScreenAdCard.LoadCallback() {
            @Override
            public void onLoaded(AdSdkDataInterface data) {
                item.setAdData(data);
                // The holder may show another item by now; that item is drawn at its own bind.
                if (getAdapterPosition() == position) {
                    show(context, item, data);
                }
            }

            @Override
            public void onNoAd() {
                LockScreenAdCard.removeItem(lockScreenRecyclerView, item);
            }
        });
    }

    private void show(final Context context, FeedsListItemBean item, AdSdkDataInterface data) {
        card.showSdkAd(context, data, item.getBoringAD(), RequestType.SCREEN_BANNER, (int) item.getCoin(), item.getRotateTime(),
                new Runnable() {
                    @Override
                    public void run() {
                        LockScreenAdCard.afterClick(context, onItemClickListener);
                    }
                });
    }
}
