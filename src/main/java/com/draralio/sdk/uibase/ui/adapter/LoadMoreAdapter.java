package com.draralio.sdk.uibase.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Puts a {@link LoadMoreView} footer under an inner adapter's rows and asks for the next page as
 * the list nears its end: once per list length when a row within {@link #setPreLoadNum} of the
 * end is bound, and each time the footer is bound. The footer's look follows the listener's
 * answers. Requests are posted, so the listener may change the list at once.
 */
public class LoadMoreAdapter extends WrapperAdapter {

    /** load() codes: show loading, show no more data, hide the footer. */
    public static final int LOAD_LOADING = 1;
    public static final int LOAD_NO_MORE = 2;
    public static final int LOAD_HIDE = 3;

    private static final int TYPE_LOAD_MORE = -200000;

    private final LoadMoreView mLoadMoreView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnLoadMoreListener mOnLoadMoreListener;
    private int mPreLoadNum;
    /** The inner row count when rows near the end last asked for more; -1 before any. */
    private int mRequestedAt = -1;

    private final Runnable mRequest = new Runnable() {
        @Override
        public void run() {
            if (mOnLoadMoreListener != null) mOnLoadMoreListener.onLoadMoreRequested();
        }
    };

    public LoadMoreAdapter(RecyclerView.Adapter adapter, LoadMoreView loadMoreView) {
        super(adapter);
        mLoadMoreView = loadMoreView;
    }

    /**
     * How many rows before the end binding starts asking for the next page; 0 waits for the
     * footer.
     */
    public void setPreLoadNum(int preLoadNum) {
        mPreLoadNum = preLoadNum;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    int innerStart() {
        return 0;
    }

    @Override
    boolean isOwnHolder(RecyclerView.ViewHolder holder) {
        return holder instanceof SlotHolder && holder.getItemViewType() == TYPE_LOAD_MORE;
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mInner.getItemCount()) return TYPE_LOAD_MORE;
        return mInner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) return new SlotHolder(parent);
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int count = mInner.getItemCount();
        if (position == count) {
            ((SlotHolder) holder).hold(mLoadMoreView);
            onFooterBound();
            return;
        }
        mInner.onBindViewHolder(holder, position);
        if (position >= count - mPreLoadNum && count != mRequestedAt && canLoadMore()) {
            mRequestedAt = count;
            requestMore();
        }
    }

    private boolean canLoadMore() {
        return mOnLoadMoreListener != null && !mOnLoadMoreListener.noData() && mOnLoadMoreListener.hasMoreData();
    }

    private void onFooterBound() {
        if (mOnLoadMoreListener == null) return;
        if (mOnLoadMoreListener.noData()) {
            mOnLoadMoreListener.load(LOAD_HIDE);
        } else if (mOnLoadMoreListener.hasMoreData()) {
            mOnLoadMoreListener.load(LOAD_LOADING);
            requestMore();
        } else {
            mOnLoadMoreListener.load(LOAD_NO_MORE);
        }
    }

    private void requestMore() {
        mHandler.removeCallbacks(mRequest);
        mHandler.post(mRequest);
    }

    public interface OnLoadMoreListener {
        /** Load the next page. */
        void onLoadMoreRequested();

        boolean hasMoreData();

        /** True when the list is empty, so the footer is hidden. */
        boolean noData();

        /**
         * Sets the footer's look: {@link #LOAD_LOADING}, {@link #LOAD_NO_MORE} or
         * {@link #LOAD_HIDE}.
         */
        void load(int type);
    }
}
