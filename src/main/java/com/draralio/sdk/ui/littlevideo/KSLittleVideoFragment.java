package com.draralio.sdk.ui.littlevideo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.littlevideo.KSLittleVideoAdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleType;
import com.draralio.sdk.ui.little.YLLittleVideoActivity;
import com.draralio.sdk.ui.search.result.SearchResultHolder;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The little-video feed as a two-column grid of covers. Tapping a cover opens the full-screen
 * little-video page at that video with the grid's videos; the end of the grid loads more. The
 * presenter places no feed ads for this page.
 */
public class KSLittleVideoFragment extends BaseFragment implements LittleVideoContract.View {

    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    private LittleVideoPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private LoadingView mLoadingView;
    private final KSLittleVideoAdViewHolder mAdHolder = new KSLittleVideoAdViewHolder();
    private final GridAdapter mAdapter = new GridAdapter();

    public static KSLittleVideoFragment newInstance() {
        return new KSLittleVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_ks_little, container, false);
        mRecyclerView = view.findViewById(R.id.rv_video);
        mLoadingView = view.findViewById(R.id.loading_view);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && mPresenter.hasMoreData()) {
                    mPresenter.loadData(false, false);
                }
            }
        });
        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.show(LoadingView.Type.LOADING);
                mPresenter.loadData(true, true);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = new LittleVideoPresenter(getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
        mLoadingView.show(LoadingView.Type.LOADING);
        mPresenter.loadData(true, true);
    }

    @Override
    public void showError(LoadingView.Type type) {
        if (type == LoadingView.Type.DISMISS) {
            mLoadingView.dismiss();
        } else if (mPresenter.getList().isEmpty()) {
            // With videos on screen a failed further page changes nothing.
            mLoadingView.show(type);
        }
    }

    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemInsert(int position) {
        mAdapter.notifyItemInserted(position);
    }

    @Override
    public void notifyItemRangeInsert(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void notifyItemChange(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * The grid plays nothing itself: a cover the user picked opens the little-video page there.
     */
    @Override
    public void play(int position, boolean fromUser) {
        if (!fromUser || getContext() == null) return;
        Object picked = mPresenter.getList().get(position);
        if (!(picked instanceof MediaInfo)) return;
        List<MediaInfo> videos = new ArrayList<>();
        for (Object item : mPresenter.getList()) {
            if (item instanceof MediaInfo) videos.add((MediaInfo) item);
        }
        LittlePageConfig config = new LittlePageConfig.Builder()
                .setLittleType(YLLittleType.KS)
                .setMediaList(videos)
                .setNowVideoId(((MediaInfo) picked).getVideo_id())
                .build();
        YLLittleVideoActivity.start(getContext(), config);
    }

    /** A placeholder whose ad could not be had leaves the grid. */
    @Override
    public void onNoAD(AdEntity entity) {
        int index = mPresenter.getList().indexOf(entity);
        if (index >= 0) {
            mPresenter.getList().remove(index);
            mAdapter.notifyItemRemoved(index);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mLayoutManager == null ? 0 : Math.max(mLayoutManager.findFirstVisibleItemPosition(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDestroy();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mPresenter.getList().get(position) instanceof AdEntity ? TYPE_AD : TYPE_VIDEO;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_AD) {
                return mAdHolder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
            }
            final SearchResultHolder holder = new SearchResultHolder(parent.getContext(), parent, R.layout.yl_item_little_grid);
            holder.setLayoutManager(mLayoutManager);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) play(position, true);
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = mPresenter.getList().get(position);
            if (holder instanceof SearchResultHolder) {
                ((SearchResultHolder) holder).bind((MediaInfo) item, mPresenter.getList());
            } else {
                AdEntity entity = (AdEntity) item;
                mPresenter.requestFeedAd(entity);
                mAdHolder.onBindViewHolder((KSLittleVideoAdViewHolder.InnerViewHolder) holder, position, entity);
            }
        }

        @Override
        public int getItemCount() {
            return mPresenter == null ? 0 : mPresenter.getList().size();
        }
    }
}
