/*
 * Fills a lock-screen RecyclerView with items of five registered view types, each bound in the
 * constructor to a layout and a holder class. The listeners and ad loader are set from outside
 * through the setters. onBindViewHolder hands them to each holder just before the base class binds
 * the data. A holder keeps what it received at bind time, so a setter called later only reaches
 * holders bound after that call. The RecyclerView reference comes only from the three-argument
 * constructor and is passed only to the SDK-based holders.
 */
package com.melbelio.lockscreen.adapter;

import android.content.Context;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseAdapter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.lockscreen.viewholder.LockScreenAdAPIToolsViewHolder;
import com.melbelio.lockscreen.viewholder.LockScreenAdAPIViewHolder;
import com.melbelio.lockscreen.viewholder.LockScreenAdSDKToolsViewHolder;
import com.melbelio.lockscreen.viewholder.LockScreenAdSDKViewHolder;
import com.melbelio.lockscreen.viewholder.LockScreenNewsViewHolder;
import com.melbelio.lockscreen.viewholder.LockScreenRecentAppViewHolder;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.widget.LockScreenRecyclerView;

import java.util.List;

/**
 * T must be an ItemTypeEntity; the numbers given to addItemType below are the keys paired with
 * each layout and holder class.
 */
public class LockScreenListAdapter<T extends ItemTypeEntity> extends BaseAdapter<T, BaseViewHolder> {

    private OnItemDeleteListener onItemDeleteListener;
    private OnItemClickListener onItemClickListener;
    private SDKAdLoader sdkAdLoader;//锁屏SDK广告加载器
    /**
     * Null when the two-argument constructor is used, and the SDK holders then receive null.
     */
    private LockScreenRecyclerView lockScreenRecyclerView;

    /**
     * Holders call this from their delete button with the item and the position captured when they
     * were bound.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(FeedsListItemBean feedsListItemBean, int position);
    }

    /**
     * Carries no arguments, so the receiver learns only that some card was tapped, not which one.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * Delegates with a null RecyclerView, so SDK holders built through this adapter get no
     * RecyclerView reference.
     */
    public LockScreenListAdapter(Context context, List<T> data) {
        this(context, data, null);
    }

    public LockScreenListAdapter(Context context, List<T> data, LockScreenRecyclerView lockScreenRecyclerView) {
        super(context, data);
        this.lockScreenRecyclerView = lockScreenRecyclerView;
        // Each key from 106 to 110 gets exactly one layout and one holder class.
        addItemType(106, R.layout.layout_item_lockscreen_news, LockScreenNewsViewHolder.class);
        addItemType(107, R.layout.layout_item_lockscreen_ad_api, LockScreenAdAPIViewHolder.class);
        addItemType(108, R.layout.layout_item_lockscreen_ad_sdk, LockScreenAdSDKViewHolder.class);
        addItemType(109, R.layout.layout_item_lockscreen_ad_sdk_tools, LockScreenAdSDKToolsViewHolder.class);
        addItemType(110, R.layout.layout_item_lock_screen_recent_app, LockScreenRecentAppViewHolder.class);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Wiring runs on every bind rather than at creation, so a recycled holder always picks up
        // the adapter's current listeners; a holder that matches no branch, such as
        // LockScreenRecentAppViewHolder, receives nothing.
        if (holder instanceof LockScreenNewsViewHolder) {
            ((LockScreenNewsViewHolder) holder).setOnItemClickListener(this.onItemClickListener);
            ((LockScreenNewsViewHolder) holder).setOnItemDeleteListener(this.onItemDeleteListener);
        } else if (holder instanceof LockScreenAdAPIViewHolder) {
            ((LockScreenAdAPIViewHolder) holder).setOnItemClickListener(this.onItemClickListener);
            ((LockScreenAdAPIViewHolder) holder).setOnItemDeleteListener(this.onItemDeleteListener);
        } else if (holder instanceof LockScreenAdSDKViewHolder) {
            ((LockScreenAdSDKViewHolder) holder).setOnItemClickListener(this.onItemClickListener);
            ((LockScreenAdSDKViewHolder) holder).setOnItemDeleteListener(this.onItemDeleteListener);
            ((LockScreenAdSDKViewHolder) holder).setSdkAdLoader(this.sdkAdLoader);
            ((LockScreenAdSDKViewHolder) holder).setLockScreenRecyclerView(this.lockScreenRecyclerView);
        } else if (holder instanceof LockScreenAdAPIToolsViewHolder) {
            ((LockScreenAdAPIToolsViewHolder) holder).setOnItemClickListener(this.onItemClickListener);
            ((LockScreenAdAPIToolsViewHolder) holder).setOnItemDeleteListener(this.onItemDeleteListener);
        } else if (holder instanceof LockScreenAdSDKToolsViewHolder) {
            ((LockScreenAdSDKToolsViewHolder) holder).setOnItemClickListener(this.onItemClickListener);
            ((LockScreenAdSDKToolsViewHolder) holder).setSdkAdLoader(this.sdkAdLoader);
            ((LockScreenAdSDKToolsViewHolder) holder).setLockScreenRecyclerView(this.lockScreenRecyclerView);
        }
        // Runs after the wiring, so anything the base binding triggers already sees the listeners
        // set.
        super.onBindViewHolder(holder, position);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Must be set before SDK items are bound; holders bound earlier keep whatever value they
     * received then.
     */
    public void setSdkAdLoader(SDKAdLoader sdkAdLoader) {
        this.sdkAdLoader = sdkAdLoader;
    }
}
