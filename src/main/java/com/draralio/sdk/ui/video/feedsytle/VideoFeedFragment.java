/*
 * Shows a video feed in a RecyclerView whose rows come from the presenter's list: the current
 * MediaInfo at index 0, then related items and ads, with a load-more footer below.
 * onActivityCreated creates the presenter first, passes it the MediaInfo argument, builds the
 * views and listeners, and then asks for a refreshed load that may use the cache. The presenter
 * calls back into the view methods here to report inserted rows and to start playback. Only one
 * PlayerModel exists at a time: it plays the row that was clicked or the first row, is released
 * when its row scrolls out of view, and follows the fragment's pause, resume and destroy.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.comment.VideoCommentEntity;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.feed.AdOnCreateViewHolderListener;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder2;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.video.BaseVideoFragment;
import com.draralio.sdk.ui.video.VideoPlayerContract;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;

import java.io.Serializable;
import java.util.List;

public class VideoFeedFragment extends BaseVideoFragment implements MultiAdapter.OnItemClickListener {

    /**
     * Created by getPresenter in onActivityCreated and null before that, which is why onNewIntent
     * and onDestroy check it.
     */
    protected VideoPlayerContract.Presenter mPresenter;

    private View mView;
    private RecyclerView mRecyclerView;
    private TryCatchLinearLayoutManager mLinearLayoutManager;
    private MultiAdapter mRawAdapter;
    private LoadMoreAdapter mLoadMoreAdapter;
    private LoadMoreView mLoadMoreView;

    /**
     * The only active player, replaced on each play call; it is null until the first play, so
     * every lifecycle callback checks it first.
     */
    protected PlayerModel mPlayerModel;

    public static VideoFeedFragment newInstance() {
        return new VideoFeedFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yl_fragment_video2, container, false);
        return mView;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before getData and initViews, because both use it (setMediaInfo
        // and getList).
        this.mPresenter = getPresenter();
        getData(getArguments());
        initViews();
        initListeners();
        // refresh true and fromCache true: the presenter shows the current item and queries the
        // first page of related data.
        mPresenter.requestData(true, true);
    }

    protected void getData(Bundle bundle) {
        if (bundle != null) {
            // Only a MediaInfo stored under the "data" key is used; anything else is ignored and
            // the presenter's media info stays unset.
            Serializable serializable = bundle.getSerializable("data");
            if (serializable != null && serializable instanceof MediaInfo) mPresenter.setMediaInfo((MediaInfo) serializable);
        }
    }

    /**
     * Overridable factory, so a subclass can supply a different presenter that implements the same
     * contract.
     */
    protected VideoPlayerContract.Presenter getPresenter() {
        return new VideoFeedPresenter(getContext(), this);
    }

    @Override
    public void onNewIntent(MediaInfo info) {
        if (mPresenter != null) {
            mPresenter.setMediaInfo(info);
            mPresenter.requestData(true, true);
        }
    }

    @Override
    public boolean canBack() {
        // Returns false when no player has been created yet.
        return mPlayerModel != null && mPlayerModel.canBack();
    }

    private void initViews() {
        mRecyclerView = mView.findViewById(R.id.ui_recycler);
        mLinearLayoutManager = new TryCatchLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRawAdapter = new MultiAdapter();
        mRawAdapter.register(new MediaDetailViewHolder());
        mRawAdapter.register(new RelateAdViewHolder2());
        // The adapter data and the ad listener's getList below both come from
        // mPresenter.getList(), the list the presenter changes before it calls the notify methods.
        mRawAdapter.set(mPresenter.getList());
        mRawAdapter.setOnCreateHolderListener(new AdOnCreateViewHolderListener() {
            @Override
            public List getList() {
                return mPresenter.getList();
            }
        });
        mLoadMoreView = new LoadMoreView(getContext());
        // The RecyclerView uses this wrapper around mRawAdapter, so every notify call in this
        // class goes through mLoadMoreAdapter.
        mLoadMoreAdapter = new LoadMoreAdapter(mRawAdapter, mLoadMoreView);
        mLoadMoreAdapter.setPreLoadNum(2);
        mRecyclerView.setAdapter(mLoadMoreAdapter);
    }

    private void initListeners() {
        mRawAdapter.setOnItemClickListener(this);
        mView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Sends a show report for each feed row when it attaches, using its adapter
                // position at that moment, so a row that scrolls back into view is reported again.
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                if (viewHolder instanceof InnerFeedViewHolder) {
                    ReporterEngine.instance().reportVideoShow(((InnerFeedViewHolder) viewHolder).mMediaInfo, viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                if (viewHolder instanceof InnerFeedViewHolder && mPlayerModel != null) {
                    InnerFeedViewHolder holder = (InnerFeedViewHolder) viewHolder;
                    // Releases the player only when the detaching row holds the video that is
                    // playing, so other rows can scroll away without stopping playback.
                    if (mPlayerModel.checkPlaying(holder.mMediaInfo.getVideo_id())) mPlayerModel.release();
                }
            }
        });
        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                // Tapping the footer switches it to loading and requests the next page (no
                // refresh, no cache).
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                mPresenter.requestData(false, false);
            }
        });
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.requestData(false, false);
            }

            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }

            @Override
            public boolean noData() {
                // Counts as empty when the list is null or has no entries; ads and the top item
                // count as entries.
                return mPresenter.getList() == null || mPresenter.getList().size() <= 0;
            }

            @Override
            public void load(int state) {
                // Maps the adapter's load states to footer displays; any other state leaves the
                // footer as it is.
                switch (state) {
                    case LoadMoreAdapter.LOAD_LOADING:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case LoadMoreAdapter.LOAD_NO_MORE:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    case LoadMoreAdapter.LOAD_HIDE:
                        mLoadMoreView.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void updateCpViews(MediaInfo mediaInfo) {
        // Refreshes every row and then plays position 0, where the presenter puts the current
        // item.
        mLoadMoreAdapter.notifyDataSetChanged();
        // play(int) posts its work, so the holder lookup runs after the RecyclerView has laid out
        // the new data.
        play(0);
    }

    @Override
    public ViewGroup getBannerView() {
        return mView.findViewById(R.id.ui_banner);
    }

    @Override
    public void notifyDataSetChanged() {
        // RecyclerView does not allow adapter notifications during a layout pass, so in that case
        // the call is posted to run after the pass.
        if (!mRecyclerView.isComputingLayout())
            mLoadMoreAdapter.notifyDataSetChanged();
        else
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyDataSetChanged();
                }
            });
    }

    @Override
    public void notifyItemInsert(int position) {
        if (!mRecyclerView.isComputingLayout())
            mLoadMoreAdapter.notifyItemInserted(position);
        else
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyItemInserted(position);
                }
            });
    }

    @Override
    public void notifyItemInsert(final int count, final int total) {
        if (!mRecyclerView.isComputingLayout())
            mLoadMoreAdapter.notifyItemRangeInserted(count, total - count);
        else
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyItemRangeInserted(count, total - count);
                }
            });
    }

    @Override
    public void notifyDataDel(int index, VideoCommentEntity videoCommentEntity) {
    }

    @Override
    public void showError(LoadingView.Type type) {
    }

    @Override
    public void setPraised(MediaInfo entity) {
    }

    @Override
    public int getHeaderCount() {
        // Reports that no header rows sit in front of the list items.
        return 0;
    }


    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
        // Only feed rows start playback; clicks on ads or other rows do nothing.
        if (viewHolder instanceof InnerFeedViewHolder) {
            play((InnerFeedViewHolder) viewHolder, position);
        }
    }

    private void play(final int position) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Returns null when no row is laid out at that position, and then nothing plays.
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof InnerFeedViewHolder) {
                    play((InnerFeedViewHolder) viewHolder, position);
                }
            }
        });
    }

    private void play(InnerFeedViewHolder holder, int position) {
        // Releases the previous player before creating a new one, so only one video plays at a
        // time.
        if (mPlayerModel != null) mPlayerModel.release();
        // The first row uses the holder's H player and still layouts, and every other row uses the
        // plain ones.
        if (position == 0) mPlayerModel = new PlayerModel(holder.mPlayerLayoutH, holder.mStillLayoutH);
        else mPlayerModel = new PlayerModel(holder.mPlayerLayout, holder.mStillLayout);
        // The playback callback comes from the global FeedConfig instance.
        mPlayerModel.play(holder.mMediaInfo, FeedConfig.getInstance().getCallback());
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerModel != null) mPlayerModel.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerModel != null) mPlayerModel.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, then destroys the presenter, which frees its ads and clears its
        // context so no further loads run.
        if (mPlayerModel != null) mPlayerModel.release();
        if (mPresenter != null) mPresenter.onDestroy();
    }

}
