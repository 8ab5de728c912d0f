/*
 * Maps list items to RecyclerView holders for feed ads. getType reads the item at a position from
 * getList() and turns its source style into a view type, and onCreateHolder builds the matching
 * holder. needPlayIcon is then applied to every ad holder, and onBindHolder binds only
 * AdViewHolder instances. Subclasses supply getList and may override createDefaultHolder and
 * needPlayIcon.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.adapter.viewholder.OnCreateHolderListener;

import java.util.List;

/**
 * Builds ad holders from the view type that getType derives from the source style. Non-ad items
 * get TYPE_NONE and are left to other listeners.
 */
public abstract class AdOnCreateViewHolderListener implements
        OnCreateHolderListener {




    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These branches match the values getType returns. Any other viewType, including
        // TYPE_NONE, leaves holder null.
        if (viewType == 101) {
            holder = FeedLeftImageHolder.createViewHolder(parent);
        } else if (viewType == 102) {
            holder = FeedRightImageHolder.createViewHolder(parent);
        }  else if (viewType == 104) {
            holder = FeedBigImageHolder.createViewHolder(parent);
        } else if (viewType == 105) {
            holder = FeedBottomImageHolder.createViewHolder(parent);
        } else if (viewType == 106) {
            holder = FeedBottomVideoHolder.createViewHolder(parent);
        } else if (viewType == 107) {
            // default
            holder = createDefaultHolder(parent);
            // The default holder is the only one that has scaling turned off.
            if (holder instanceof AdViewHolder) {
                 ((AdViewHolder) holder).needScale = false;
            }
        }
        // This runs after every branch, so overriding needPlayIcon also affects the default
        // holder.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).needPlayIcon = needPlayIcon();
        }
        return holder;
    }

    public boolean needPlayIcon() {
        return true;
    }

    /**
     * Returns null unless overridden, so style "3", an unknown style or a missing style produces
     * no holder.
     */
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent) {
        return null;
    }

    public abstract List getList();

    @Override
    public boolean onBindHolder(int index, RecyclerView.ViewHolder holder, Object data) {
        // Returns false for holders that are not ad holders, so the caller learns that nothing was
        // bound here.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).onBindViewHolder(index, data);
            return true;
        }
        return false;
    }

    @Override
    public int getType(int position) {
        // Indexes getList() directly, so position must be within that list's bounds.
        Object data = getList().get(position);
        if (data instanceof AdEntity) {
            if (((AdEntity)data).getAdSource() != null && ((AdEntity)data).getAdSource().getStyle() != null) {
                // For example, style "5" gives 105, while "3" or any unlisted style gives 107. A
                // missing source or style also gives 107.
                return "1".equals(((AdEntity) data).getAdSource().getStyle()) ? 101 :
                        "2".equals(((AdEntity) data).getAdSource().getStyle()) ? 102 :
                                "4".equals(((AdEntity) data).getAdSource().getStyle()) ? 104 :
                                        "5".equals(((AdEntity) data).getAdSource().getStyle()) ? 105 :
                                                "6".equals(((AdEntity) data).getAdSource().getStyle()) ? 106 :
                                                        107;
            } else {
                return 107;
            }

        } else {
            return  TYPE_NONE;
        }
    }
}
