package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XRecyclerView (the library can't be had): a RecyclerView with pull-to-refresh,
 * load-more and header views. The adapter given to setAdapter is wrapped: adapter position 0 is
 * the refresh header, then come the header views, then the adapter's items, then (while loading
 * more is enabled) a "loading" footer. getHeaderCount() counts the refresh header and the header
 * views, so item i of the adapter is at position i + getHeaderCount(). The adapter's own change
 * notices are passed on unshifted, as the callers add getHeaderCount() themselves (or use
 * notifyItemChanged here). Pulling down at the top past the header's height and letting go calls
 * onRefresh; coming to rest with the end of a list longer than the screen in view calls
 * onLoadMore.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private final ArrowRefreshHeader refreshHeader;
    private final LinearLayout footerView;
    private final AdapterDataObserver dataObserver = new DataObserver();
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        footerView = createFooter(context);
    }

    private static LinearLayout createFooter(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (8 * density);
        footer.addView(text, params);
        footer.setVisibility(GONE);
        return footer;
    }

    /** Called on pull-to-refresh and on reaching the end of the list. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** Whether reaching the end loads more; the footer row exists only while this is on. */
    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMoreComplete();
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Adds a row above the adapter's items, below earlier header views. */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** The rows before the adapter's items: the refresh header plus the header views. */
    public int getHeaderCount() {
        return headerViews.size() + 1;
    }

    /** True for the refresh header's and the header views' positions. */
    public boolean isHeader(int position) {
        return position >= 0 && position < getHeaderCount();
    }

    public boolean isRefreshing() {
        return refreshHeader.getState() == ArrowRefreshHeader.STATE_REFRESHING;
    }

    /** Ends a refresh: the header shows "done" and folds away. */
    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    /** Ends a load-more: the footer hides and the end of the list can load more again. */
    public void loadMoreComplete() {
        loadingMoreComplete();
    }

    private void loadingMoreComplete() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    /** Redraws the adapter's item at this position (counted without the headers). */
    public void notifyItemChanged(int position) {
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemChanged(position + getHeaderCount());
        }
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    /** Shows this view in the refresh header while refreshing. */
    public void setRefreshProgressView(View view) {
        refreshHeader.setProgressView(view);
    }

    /** The refresh header's arrow picture. */
    public void setArrowImageView(int resId) {
        refreshHeader.setArrowImageResource(resId);
    }

    /** The refresh header's background while pulling and refreshing. */
    public void setArrowRefreshHeaderViewBackground(int color) {
        refreshHeader.setHeaderBackgroundColor(color);
    }

    /** The refresh header's background once the refresh is done. */
    public void setRefreshCompleteBgColor(int color) {
        refreshHeader.setCompleteBackgroundColor(color);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        fixSpans();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fixSpans();
    }

    /** In a grid, the headers and the footer take a whole row. */
    private void fixSpans() {
        LayoutManager layout = getLayoutManager();
        if (!(layout instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layout;
        final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
        if (old instanceof FixedRowSpans) {
            return;
        }
        grid.setSpanSizeLookup(new FixedRowSpans(grid, old));
    }

    private class FixedRowSpans extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup old;

        FixedRowSpans(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup old) {
            this.grid = grid;
            this.old = old;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter != null && wrapAdapter.isFixed(position)) {
                return grid.getSpanCount();
            }
            return old == null ? 1 : old.getSpanSize(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        // the pull grows the header instead of scrolling the list
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (canPull() && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** True while pulling is on and the list is at its top (the refresh header's row in place). */
    private boolean canPull() {
        if (!pullRefreshEnabled || wrapAdapter == null || !refreshHeader.isAttachedToWindow()) {
            return false;
        }
        View row = (View) refreshHeader.getParent();
        return row != null && row.getParent() == this && row.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || isRefreshing() || wrapAdapter == null) {
            return;
        }
        LayoutManager layout = getLayoutManager();
        if (layout == null || layout.getChildCount() == 0
                || layout.getItemCount() <= layout.getChildCount()) {
            return;
        }
        if (lastVisiblePosition(layout) >= layout.getItemCount() - 2) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(LayoutManager layout) {
        if (layout instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layout).findLastVisibleItemPosition();
        }
        if (layout instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layout).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    /** Forwards the wrapped adapter's change notices, unshifted. */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        }
    }

    /**
     * Holds a refresh header, header view or footer in a row of its own. The view is moved into
     * the holder's frame on bind, so a second holder for the same row can never find it still
     * inside another one.
     */
    private static class FixedHolder extends ViewHolder {
        final FrameLayout frame;

        FixedHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }

        void show(View view) {
            if (view.getParent() == frame) {
                return;
            }
            frame.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            setHasStableIds(adapter.hasStableIds());
        }

        boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        boolean isFixed(int position) {
            return isHeader(position) || isFooter(position);
        }

        private View fixedView(int position) {
            if (position == 0) {
                return refreshHeader;
            }
            if (isHeader(position)) {
                return headerViews.get(position - 1);
            }
            return footerView;
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public long getItemId(int position) {
            return isFixed(position) ? NO_ID : adapter.getItemId(position - getHeaderCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                    || (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size())) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                fullSpan(frame);
                return new FixedHolder(frame);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof FixedHolder) {
                ((FixedHolder) holder).show(fixedView(position));
            } else {
                adapter.onBindViewHolder(holder, position - getHeaderCount());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position,
                                     @NonNull List<Object> payloads) {
            if (holder instanceof FixedHolder) {
                ((FixedHolder) holder).show(fixedView(position));
            } else {
                adapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
            }
        }

        /** In a staggered grid, the fixed rows span all columns. */
        private void fullSpan(View view) {
            if (!(getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                return;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            } else {
                StaggeredGridLayoutManager.LayoutParams span = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                span.setFullSpan(true);
                view.setLayoutParams(span);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof FixedHolder) {
                fullSpan(holder.itemView);
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            return holder instanceof FixedHolder || adapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
