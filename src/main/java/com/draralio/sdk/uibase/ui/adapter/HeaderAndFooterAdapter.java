package com.draralio.sdk.uibase.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views above an inner adapter's rows. Position 0 is the first header; inner row i is
 * at {@link #getHeadersCount()} + i.
 */
public class HeaderAndFooterAdapter extends WrapperAdapter {

    /** Header view types count down from here, away from the inner adapter's types. */
    private static final int TYPE_HEADER_BASE = -100000;

    private final List<View> mHeaders = new ArrayList<>();

    public HeaderAndFooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        notifyItemInserted(mHeaders.size() - 1);
    }

    public int getHeadersCount() {
        return mHeaders.size();
    }

    @Override
    int innerStart() {
        return mHeaders.size();
    }

    @Override
    boolean isOwnHolder(RecyclerView.ViewHolder holder) {
        return holder instanceof SlotHolder && isHeaderType(holder.getItemViewType());
    }

    private static boolean isHeaderType(int viewType) {
        return viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - 1000;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) return TYPE_HEADER_BASE - position;
        return mInner.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) return new SlotHolder(parent);
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mHeaders.size()) {
            ((SlotHolder) holder).hold(mHeaders.get(position));
        } else {
            mInner.onBindViewHolder(holder, position - mHeaders.size());
        }
    }
}
