package com.draralio.sdk.uibase.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the adapters that put rows of their own around an inner adapter's rows. The inner rows
 * start at {@link #innerStart()}; the inner adapter's own notifications and the window and
 * recycling events of its holders are passed through.
 */
abstract class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final RecyclerView.Adapter<RecyclerView.ViewHolder> mInner;

    @SuppressWarnings("unchecked")
    WrapperAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(innerStart() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(innerStart() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(innerStart() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(innerStart() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(innerStart() + fromPosition + i, innerStart() + toPosition + i);
                }
            }
        });
    }

    /**
     * The position of the first inner row.
     */
    abstract int innerStart();

    /**
     * True for holders this adapter made for its own rows.
     */
    abstract boolean isOwnHolder(RecyclerView.ViewHolder holder);

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isOwnHolder(holder)) super.onViewAttachedToWindow(holder);
        else mInner.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (isOwnHolder(holder)) super.onViewDetachedFromWindow(holder);
        else mInner.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (isOwnHolder(holder)) super.onViewRecycled(holder);
        else mInner.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return isOwnHolder(holder) ? super.onFailedToRecycleView(holder) : mInner.onFailedToRecycleView(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInner.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Holds one of the wrapper's own views. The view moves into the holder that binds it, so the
     * same view can be shown again by a new holder without being added twice.
     */
    static class SlotHolder extends RecyclerView.ViewHolder {

        SlotHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void hold(View view) {
            FrameLayout slot = (FrameLayout) itemView;
            if (view.getParent() == slot) return;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.removeAllViews();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
