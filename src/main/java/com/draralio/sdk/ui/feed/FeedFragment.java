/*
 * Shows one channel's feed of videos and ads in a RecyclerView, with a presenter that owns the
 * item list and a load-more wrapper around the row adapter. The Channel comes in through the
 * arguments. onActivityCreated builds the presenter and layout manager. The first load then runs
 * either there or from setUserVisibleHint, whichever first sees the page visible, and
 * mIsDataInited guards against a second start. Rows attaching and detaching drive ad requests,
 * impression reports, autoplay and interstitial requests. Tapping a video plays it, after an
 * optional pre-roll ad engine when the row has not had one. Lifecycle, hidden state and the
 * visibility hint pause, resume and release the video player, the ad player and the ad engines,
 * and every resume of the video side passes through isPageShow. A receiver registered per view
 * pushes ad download progress and state into ad rows.
 */
package com.draralio.sdk.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.Channel;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.UserEvent;
import com.draralio.sdk.reprotlib.body.UserPage;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.feed.AdOnCreateViewHolderListener;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.relate.PlayerAdModel;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.ylad.AdEngineFactory;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;
import com.draralio.sdk.ui.ad.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.FeedScrollListener;
import com.draralio.sdk.ui.download.DownLoadBroadcast;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

/**
 * 精选列表 Fragment
 */
public class FeedFragment extends BaseFragment implements FeedContract.View
        , MultiAdapter.OnViewWindowListener {

    /**
     * Arguments key under which newInstance stores the Channel and onActivityCreated reads it
     * back.
     */
    private final static String BUNDLE_CATEGORY = "category";

    /**
     * Set in onActivityCreated from the channel; null before that.
     */
    public String mChannelId;
    /**
     * Null until onActivityCreated, and both download handlers return early while it is null, so
     * broadcasts that arrive earlier are dropped.
     */
    public Channel channel;
    /**
     * Captured in onAttach and later cast to Activity for the presenter, so the host context is
     * expected to be an Activity.
     */
    private Context mContext;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private LoadMoreView mLoadMoreView;

    /**
     * Created in onActivityCreated. Its getList() is given to mAdapter, and every position lookup
     * in this class indexes that list, so list index and adapter position are treated as the same
     * number.
     */
    private FeedContract.Presenter mPresenter;
    /**
     * Inner multi-type adapter; the RecyclerView is given mLoadMoreAdapter wrapping it, so change
     * notifications go through the wrapper.
     */
    private MultiAdapter mAdapter;
    private LoadMoreAdapter mLoadMoreAdapter;
    /**
     * True once a presenter onCreate has been started; onDestroyView clears it so a recreated view
     * loads again.
     */
    private boolean mIsDataInited;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the fragment; it
     * defers presenter.onCreate out of setUserVisibleHint.
     */
    private Handler mHandler = new Handler();

    /**
     * Null until onActivityCreated; the download handlers and setUserVisibleHint test it to skip
     * work before the list is laid out.
     */
    private LinearLayoutManager mManager;
    /**
     * Inline feed video player; playHolder replaces it each time it starts a row.
     */
    private PlayerModel mPlayerModel;
    /**
     * Player for video ads in FeedBottomVideoHolder rows; playAd releases the old one before
     * creating a new one, so one is active at a time.
     */
    private PlayerAdModel mPlayerAdModel;

    /**
     * Row holder for media items, taken from FeedConfig or the default; the same instance receives
     * the like and play listeners.
     */
    private MediaViewHolder mMediaViewHolder;

    /**
     * Last value passed to setUserVisibleHint; starts true so a fragment never given a hint counts
     * as visible in isPageShow.
     */
    private boolean isVisibleToUser = true;

    /**
     * Created once per fragment instance but registered again for each created view.
     */
    private DownLoadBroadcast downLoadBroadcast;

    /**
     * The Channel is stored as a Serializable argument so it survives fragment recreation; without
     * it onActivityCreated returns early and no presenter exists.
     */
    public static FeedFragment newInstance(Channel item) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_CATEGORY, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for use as a Context and, in onActivityCreated, as the Activity passed to the
        // presenter.
        this.mContext = context;
    }

    /**
     * On the first visible hint while the fragment is visible, posts presenter.onCreate so the
     * load runs after this call returns; mPresenter must exist by then, which holds once
     * onActivityCreated has run. It then pauses or resumes both players and reports an impression
     * for each MediaInfo in the visible range.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isVisible() && !mIsDataInited) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onCreate();
                }
            });
            // Set at once rather than inside the runnable, so a second hint before the post runs
            // does not queue another load.
            mIsDataInited = true;
        }

        // isPageShow also needs isResume and !mIsHidden, so a visible hint while paused or hidden
        // still pauses.
        if (!isPageShow()) {
            pausePlayer();
            pauseAdPlayer();
        } else {
            resumePlayer();
            resumeAdPlayer();
        }
        int index = -1;
        // The assignment inside the condition keeps the first visible position; -1 when nothing is
        // laid out skips reporting.
        if (isVisibleToUser && mManager != null && (index = mManager.findFirstVisibleItemPosition()) >= 0) {
            //第一个可见
            int lastIndex = mManager.findLastVisibleItemPosition();
            // Reports only when more than one row is visible. For example, first 2 and last 4
            // report MediaInfo items at 2, 3 and 4, while first equal to last reports nothing.
            // Positions past the end of the presenter list are skipped.
            if (lastIndex >= 0 && index < lastIndex)
                while (index <= lastIndex && index < mPresenter.getList().size()) {
                    if (mPresenter.getList().get(index) instanceof MediaInfo) {
                        MediaInfo mediaInfo = (MediaInfo) mPresenter.getList().get(index);
                        ReporterEngine.instance().reportVideoShow(mediaInfo, index);
                    }

                    index++;
                }
        }
    }

    /**
     * Builds views and adapters, registers the download receiver and creates the interstitial
     * engine; the presenter and layout manager are not made here but in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.yl_fragment_feed, container, false);
        contentView.setBackgroundColor(ContextCompat.getColor(contentView.getContext(), FeedConfig.getInstance().getFeedBackgroundColor()));

        mRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        // refreshEnable may have been set by setSwipeRefreshEnable before any view existed; it is
        // applied here.
        mRefreshLayout.setEnabled(refreshEnable);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_video);
        mLoadingView = (LoadingView) contentView.findViewById(R.id.loading_view);
        mLoadingView.setBackgroundColor(ContextCompat.getColor(mLoadingView.getContext(), FeedConfig.getInstance().getFeedBackgroundColor()));
        // The loading view starts hidden and is shown only by a retry or by showError on an empty
        // list.
        mLoadingView.dismiss();

        mAdapter = new MultiAdapter();
        // 设置播放器ViewHolder
        mMediaViewHolder = FeedConfig.getInstance().getViewHolder();
        if (mMediaViewHolder == null) mMediaViewHolder = new MediaViewHolder();
        // Casts the presenter to FeedPresenter, the concrete class onActivityCreated creates.
        mMediaViewHolder.setLikeListener(new MediaViewHolder.LikeListener() {
            @Override
            public void likeVideo(MediaInfo mediaInfo) {
                ((FeedPresenter) mPresenter).likeVideo(mediaInfo);
            }
        });
        mAdapter.register(mMediaViewHolder);

        mLoadMoreView = new LoadMoreView(mContext);
        mLoadMoreAdapter = new LoadMoreAdapter(mAdapter, mLoadMoreView);
        mLoadMoreAdapter.setPreLoadNum(2);

        // initListeners uses the refresh layout, load-more view, loading view, both adapters and
        // mMediaViewHolder, all assigned above, so it must stay after them.
        initListeners();

        // Registrations stay balanced because onDestroyView unregisters the same receiver for each
        // view.
        if (downLoadBroadcast == null)
            downLoadBroadcast = new DownLoadBroadcast() {
                @Override
                public void updateProgress(Download download, String channelId, String memoryId) {

                    // Progress events carry a channel id and memory id that updateAdHolder matches
                    // against visible ad rows.
                    updateAdHolder(download, channelId, memoryId);
                }

                @Override
                public void updateState(AdEntity.Material material, String channelId) {

                    updateAdState(material, channelId);
                }
            };

        // With no activity nothing is registered; onDestroyView guards its unregister with the
        // same null check.
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(DownLoadBroadcast.updateAction);
            intentFilter.addAction(DownLoadBroadcast.stateAction);
            getActivity().registerReceiver(downLoadBroadcast, intentFilter);
        }

        // Recreated with each view; onViewAttachedToWindow reads its page config for every row, so
        // it must exist before rows attach.
        interstEngine = AdEngineFactory.getInstance()
                .createEngine(AdConstants.AdName.FEED_INTERSTITIAL);

        return contentView;
    }

    /**
     * Walks the whole presenter list, not just visible rows. It copies the five download flags
     * from the broadcast material into each AdEntity whose first material has the same memory id.
     * It then refreshes that row if its holder is laid out, using the loop index as the adapter
     * position.
     */
    private void updateAdState(AdEntity.Material material, String channelId) {
        if (channel == null || mManager == null || mPresenter.getList() == null)
            return;
        try {
            int index = 0;
            for (Object object : mPresenter.getList()) {
                if (object instanceof AdEntity && ((AdEntity) object).getMaterials() != null
                        && !((AdEntity) object).getMaterials().isEmpty()) {
                    AdEntity.Material listMaterial = ((AdEntity) object).getMaterials().get(0);
                    if (listMaterial.getMemoryID().equals(material.getMemoryID())) {
                        ExtraData.Download download = material.getDownload();
                        ExtraData.Download listDownload = listMaterial.getDownload();
                        if (listDownload != null && download != null) {
                            listDownload.setIsFinish(download.isFinish());
                            listDownload.setIsInstall(download.isInstall());
                            listDownload.setIsReady_install(download.isReady_install());
                            listDownload.setIsActive(download.isActive());
                            listDownload.setIsBegin(download.isBegin());
                        }

                        // Returns null for rows that are not laid out, so only on-screen rows are
                        // refreshed here.
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
                        if (holder instanceof AdViewHolder) {
                            ((AdViewHolder) holder).updateState();
                        }
                    }
                }
                index++;
            }
        } catch (Exception e) {
            if (FSLogcat.DEBUG) e.printStackTrace();
        }

    }

    /**
     * Handles only broadcasts for this fragment's channel and scans only the visible positions. A
     * row matches when the download task id equals the ad's down_hash and its first material's
     * memory id equals memoryId. If either visible end is at or past the list size, nothing is
     * updated; with 10 items and last visible position 10, for example, the method returns.
     */
    private void updateAdHolder(Download download, String channelId, String memoryId) {
        if (channel == null || mManager == null || !channelId.equals(channel.getId()) || mPresenter.getList() == null)
            return;
        int first = mManager.findFirstVisibleItemPosition();
        int last = mManager.findLastVisibleItemPosition();
        if (first >= mPresenter.getList().size()
                || last >= mPresenter.getList().size()) return;
        while (first <= last) {
            Object object = mPresenter.getList().get(first);
            if (object instanceof AdEntity) {
                String taskId = download.getTaskID();
                if (taskId.equals(((AdEntity) object).getExtraData().getConf().getDown_hash())
                        && ((AdEntity) object).getMaterials() != null
                        && !((AdEntity) object).getMaterials().isEmpty()
                        && ((AdEntity) object).getMaterials().get(0).getMemoryID().equals(memoryId)) {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(first);
                    if (holder instanceof AdViewHolder) {
                        ((AdViewHolder) holder).updateProgress(download);
                    }
                }
            }
            first++;
        }

    }

    /**
     * Reads the channel, creates the presenter and layout manager, hands the presenter list to the
     * inner adapter and puts the load-more wrapper on the RecyclerView. It loads at once when the
     * user-visible hint is true, which is the default outside a pager; otherwise it waits for
     * setUserVisibleHint.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) return;
        Channel channel = (Channel) bundle.getSerializable(BUNDLE_CATEGORY);
        if (channel == null) return;
        this.channel = channel;
        mChannelId = channel.getId();

        // mContext is cast to Activity here, so a non-Activity host context would throw.
        mPresenter = new FeedPresenter((Activity) mContext, this, channel);
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);

        mAdapter.set(mPresenter.getList());
        mRecyclerView.setAdapter(mLoadMoreAdapter);

        if (!mIsDataInited && getUserVisibleHint()) {
            mPresenter.onCreate();
            mIsDataInited = true;
        }
    }

    /**
     * Wires play, refresh, load-more, retry, holder-creation and scroll listeners; relies on every
     * view and adapter built in onCreateView.
     */
    private void initListeners() {
        mAdapter.setViewWindowListener(this);
        mMediaViewHolder.setOnPlayerListener(new MediaViewHolder.PlayerOnClickListener() {
            @Override
            public void play(InnerViewHolder holder) {

                // Taps within 500 ms of the last handled tap are dropped, and lastClickTime
                // updates only after a handled tap. Taps at 0, 300 and 600 ms therefore handle the
                // first and third.
                if (SystemClock.uptimeMillis() - lastClickTime < 500) {
                    return;
                }
                if (holder.mMediaInfo != null) {
                    ReporterEngine.instance().reportUserEvent(UserPage.FEED
                            , UserEvent.CLICK_PLAYER, "", "", holder.mMediaInfo.getVideo_id(), 0);
                }

                // Player style 1 plays inline in the row; any other value hands the item to
                // FeedConfig.jump.
                if (FeedConfig.getInstance().getPlayerStyle() == 1) {
                    FeedFragment.this.play(holder);
                } else {
                    FeedConfig.jump(mContext, holder.mMediaInfo);
                }
                lastClickTime = SystemClock.uptimeMillis();
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Tapping the load-more view shows its loading state before requesting the next page with
        // loadData(false, false).
        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                mPresenter.loadData(false, false);
            }
        });

        // The full-screen retry is the only caller passing true as the first loadData argument.
        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.show();
                mPresenter.loadData(true, true);
            }
        });

        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadData(false, false);
            }

            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }

            @Override
            public boolean noData() {
                // True for both a null and an empty list.
                return !(mPresenter.getList() != null && mPresenter.getList().size() > 0);
            }

            @Override
            public void load(int type) {
                // Types other than these three leave the load-more view unchanged.
                switch (type) {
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

        // Gives ad holders access to the presenter list and supplies FeedBottomVideoHolder as the
        // default holder.
        AdOnCreateViewHolderListener createViewListener = new AdOnCreateViewHolderListener() {
            @Override
            public List getList() {
                return mPresenter.getList();
            }

            @Override
            public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent) {
                return FeedBottomVideoHolder.createViewHolder(parent);
            }
        };
        mAdapter.setOnCreateHolderListener(createViewListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled also fires after layout passes while the state is idle; those calls
                // are ignored, so the edge callbacks follow real scrolling.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                    return;
                // Being unable to scroll up means the list is at its top; that check runs first,
                // so a list too short to scroll reports only onScrollTop.
                if (!mRecyclerView.canScrollVertically(-1)) {
                    if (!(getOnFeedScrollListener() == null)) {
                        getOnFeedScrollListener().onScrollTop();
                    }
                } else if (!mRecyclerView.canScrollVertically(1)) {
                    if (!(getOnFeedScrollListener() == null)) {
                        getOnFeedScrollListener().onScrollBottom();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, the ad player moves to a suitable video-ad row, autoplay
                // is tried, and then the swipe direction is reported with the running swipe count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    checkVideoPlay();
                    tryToPlay();

                    swipeNum++;
                    // Direction comes from the last visible position: larger means SWIPE_NEXT with
                    // lastTop 0, smaller means SWIPE_PRE with lastTop 1. When the position is
                    // unchanged, the row's top is compared with lastTop. From 5 to 7 gives NEXT
                    // and lastTop 0. Staying at 7 with top 120 still gives NEXT because lastTop
                    // was 0, and stores 120. Staying again with top 80 gives NEXT, since 80 is not
                    // above 120.
                    int index = mManager.findLastVisibleItemPosition();
                    UserEvent event = UserEvent.SWIPE_NEXT;
                    if (index > lastPosition) {
                        lastTop = 0;
                    } else if (index < lastPosition) {
                        event = UserEvent.SWIPE_PRE;
                        lastTop = 1;
                    } else {
                        View view = mManager.findViewByPosition(index);
                        // Returning here skips the lastPosition update and the report, although
                        // swipeNum was already incremented.
                        if (view == null) return;
                        int top = view.getTop();
                        if (top > lastTop) {
                            event = UserEvent.SWIPE_PRE;
                        }
                        if (lastTop == 0) event = UserEvent.SWIPE_NEXT;
                        lastTop = top;
                    }
                    lastPosition = index;
                    ReporterEngine.instance().reportUserEvent(UserPage.FEED, event,
                            "", "", "", swipeNum);
                }
            }
        });
    }

    /**
     * Runs only for inline style with autoplay on. It takes the middle of the completely visible
     * range; first 2 and last 5 give index 3. If that row is not a media row it tries index 2, and
     * only when index 2 is out of range does it try index 4. A null holder at the middle,
     * including index -1 when nothing is completely visible, does nothing.
     */
    private void tryToPlay() {
        if (FeedConfig.getInstance().getPlayerStyle() != 1)
            return;
        if (!FeedConfig.getInstance().getFeedPlayAuto())
            return;
        int last = mManager.findLastCompletelyVisibleItemPosition();
        int first = mManager.findFirstCompletelyVisibleItemPosition();
        int index = (first + last) / 2;
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            if (!(holder instanceof InnerViewHolder)) {
                index = index - 1;
                if (index >= first && index <= last) {
                    holder = mRecyclerView.findViewHolderForAdapterPosition(index);
                } else {
                    index = index + 2;
                    if (index >= first && index <= last) {
                        holder = mRecyclerView.findViewHolderForAdapterPosition(index);
                    } else return;
                }
            }
            if (holder instanceof InnerViewHolder) {
                play((InnerViewHolder) holder);
            }
        }
    }

    /**
     * Returns before onCreateView has run. Otherwise it shows the list, hides loading, stops the
     * refresh spinner and posts notifyDataSetChanged on the wrapper so it runs after the current
     * frame's work.
     */
    @Override
    public void notifyDataChanged() {
        if (mLoadingView == null || mLoadMoreAdapter == null) return;

        mRefreshLayout.setVisibility(View.VISIBLE);
        mLoadingView.dismiss();
        mRefreshLayout.setRefreshing(false);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * RecyclerView throws if adapter notifications arrive while it computes layout, so in that
     * case the change is posted; before the view exists nothing happens.
     */
    @Override
    public void notifyItemChange(final int position) {
        if (mRecyclerView != null)
            if (!mRecyclerView.isComputingLayout()) {
                mLoadMoreAdapter.notifyItemChanged(position);
            } else {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreAdapter.notifyItemChanged(position);
                    }
                });
            }
    }

    /**
     * With an empty or null list, the full-screen error view replaces the list and a null type
     * falls back to NONET. With items present, the list stays and the load-more view shows NONET
     * whatever type was passed. setRefreshing runs before the guard, so mRefreshLayout must
     * already exist.
     */
    @Override
    public void showError(LoadingView.Type type) {
        mRefreshLayout.setRefreshing(false);
        if (mLoadingView == null || mPresenter == null) return;
        if (mPresenter.getList() == null || mPresenter.getList().isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            mLoadingView.show(type == null ? LoadingView.Type.NONET : type);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.dismiss();
            mLoadMoreView.show(LoadMoreView.Type.NONET);
        }
    }

    /**
     * The presenter is created in onActivityCreated; the argument here is not stored.
     */
    @Override
    public void setPresenter(FeedContract.Presenter presenter) {

    }

    /**
     * Jumps straight to the first row with scrollToPosition, not an animated scroll.
     */
    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Row chosen for inline playback and the target of playHolder; cleared by releasePlayer and
     * when that row detaches.
     */
    private InnerViewHolder needPlayHolder;

    /**
     * A request for the already selected row is ignored. Otherwise the current player and roll
     * engines are released before the new row is stored. The pre-roll engine is created lazily
     * once, and its listener starts playback on error, empty, skip or time-over. A MediaInfo whose
     * isPreAD is already set plays directly, and the flag is set after the first attempt, so each
     * item gets at most one pre-roll request.
     */
    private void play(InnerViewHolder mediaHolder) {
        if (needPlayHolder == mediaHolder) {
            return;
        }
        // Must come before the assignment below, because releasePlayer clears needPlayHolder.
        releasePlayer();
        needPlayHolder = mediaHolder;

        if (preEngine == null) {
            preEngine = AdEngineFactory.getInstance().createPrePlayerEngine();
            preEngine.setAdListener(new YLAdSimpleListener() {
                @Override
                public void onError(int adType, AdEntity adEntity, String error) {
                    playHolder();
                }

                @Override
                public void onAdEmpty(int adType, boolean isEnd, AdEntity adEntity) {
                    playHolder();
                }

                @Override
                public void onSkip(int adType, boolean isEnd, AdEntity adEntity) {
                    playHolder();
                }

                @Override
                public void onTimeOver(int adType, boolean isEnd, AdEntity adEntity) {
                    playHolder();
                }

                @Override
                public void onShow(int adType, boolean isEnd, AdEntity adEntity) {
                    // Showing the ad does not start playback; that waits for one of the four
                    // callbacks above.
                    super.onShow(adType, isEnd, adEntity);
                }
            });
        }

        if (mediaHolder != null && mediaHolder.mMediaInfo != null) {
            if (mediaHolder.mMediaInfo.isPreAD) {
                playHolder();
            } else {
                preEngine.reset();
                preEngine.request(mediaHolder.adContainer);
            }
            mediaHolder.mMediaInfo.isPreAD = true;
        }
    }

    /**
     * Builds a fresh PlayerModel on the selected row's layout and attaches callback so post-roll
     * requests can follow. It does nothing if the row was cleared, for example by detaching while
     * the pre-roll ran.
     */
    public void playHolder() {
        if (needPlayHolder == null) {
            return;
        }

        mPlayerModel = new PlayerModel(needPlayHolder.mPlayerLayout, needPlayHolder.mPlayIv);
        mPlayerModel.play(needPlayHolder.mMediaInfo, FeedConfig.getInstance().getCallback());
        mPlayerModel.addUserCallBack(callback);
    }

    /**
     * Returns true for every event code. On code 6 it creates the post engine lazily and requests
     * it into the selected row's ad container, once per MediaInfo through isPostAD.
     */
    private UserCallback callback = new UserCallback() {
        @Override
        public boolean event(int eventCode, PlayData data, int extra) {
            switch (eventCode) {
                case 6:
                    // 请求贴片后广告
                    if (needPlayHolder == null) {
                        break;
                    }
                    if (postEngine == null) {
                        postEngine = AdEngineFactory.getInstance().createPostPlayerEngine();
                    }
                    if (needPlayHolder.mMediaInfo != null
                            && !needPlayHolder.mMediaInfo.isPostAD) {
                        postEngine.reset();
                        postEngine.request(needPlayHolder.adContainer);
                        needPlayHolder.mMediaInfo.isPostAD = true;
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Called from row attach for the first two list items and from checkVideoPlay; the entity is
     * played with true as the second argument.
     */
    private void playAd(FeedBottomVideoHolder holder) {
        // The same entity already playing is left alone. The previous ad player is released before
        // the model is replaced.
        if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(holder.adEntity))
            return;
        releaseAdPlayer();
        mPlayerAdModel = new PlayerAdModel(holder.layoutPlayer, holder.layoutStub, holder.layoutStill);
        mPlayerAdModel.play(holder.adEntity, true);
    }

    /**
     * Clearing isResume keeps isPageShow false, so visibility changes cannot resume playback until
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        pausePlayer();
        pauseAdPlayer();
    }

    /**
     * Defaults to false, so isPageShow is false before the first onResume.
     */
    private boolean isResume;

    /**
     * resumePlayer now passes its isPageShow check if the page is also visible and not hidden;
     * resumeAdPlayer has no such check.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        resumePlayer();
        resumeAdPlayer();
    }

    /**
     * Clears mIsDataInited so the next view reloads, releases both players, destroys every
     * AdEntity in the list, unregisters the receiver and destroys the interstitial engine.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDataInited = false;
        releasePlayer();
        releaseAdPlayer();
        if (mPresenter.getList() != null) {
            for (Object o : mPresenter.getList()) {
                if (o instanceof AdEntity) {
                    ((AdEntity) o).destroy();
                }
            }
        }
        if (getActivity() != null)
            getActivity().unregisterReceiver(downLoadBroadcast);
        if (interstEngine != null)
            interstEngine.onDestroy();
    }

    /**
     * Hidden state from fragment show and hide, read by isPageShow.
     */
    private boolean mIsHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (hidden) {
            pausePlayer();
            pauseAdPlayer();
        } else {
            resumePlayer();
            resumeAdPlayer();
        }
    }


    /**
     * Pauses the feed player and both roll engines; the ad player is paused separately by
     * pauseAdPlayer.
     */
    private void pausePlayer() {
        if (mPlayerModel != null) mPlayerModel.pause();
        if (preEngine != null) preEngine.onPause();
        if (postEngine != null) postEngine.onPause();
    }

    private void pauseAdPlayer() {
        if (mPlayerAdModel != null) mPlayerAdModel.pause();
    }

    /**
     * Returns unless the page is fully shown, so a resume call from a hidden or paused page does
     * nothing.
     */
    private void resumePlayer() {
        if (!isPageShow()) return;
        if (mPlayerModel != null) mPlayerModel.resume();
        if (preEngine != null) preEngine.onResume();
        if (postEngine != null) postEngine.onResume();
    }

    private void resumeAdPlayer() {
        if (mPlayerAdModel != null) mPlayerAdModel.resume();
    }

    /**
     * Leaves mPlayerModel referenced; playHolder replaces it. Clearing needPlayHolder lets the
     * next play of any row, including the same one, proceed.
     */
    private void releasePlayer() {
        if (mPlayerModel != null) {
            mPlayerModel.release();
        }
        if (preEngine != null) preEngine.onDestroy();
        if (postEngine != null) postEngine.onDestroy();
        needPlayHolder = null;
    }

    private void releaseAdPlayer() {
        if (mPlayerAdModel != null) {
            mPlayerAdModel.release();
        }
    }

    /**
     * All four must hold: resumed, visible hint, Fragment.isVisible (added, not hidden, view
     * attached and visible), and not hidden through onHiddenChanged.
     */
    private boolean isPageShow(){
        return isResume && isVisibleToUser && isVisible() && !mIsHidden;
    }

    /**
     * Uptime in milliseconds of the last handled play tap, compared against the 500 ms window.
     */
    private long lastClickTime;
    private IYLAdEngine<AdRelativeLayout> preEngine;
    private IYLAdEngine<AdRelativeLayout> postEngine;
    private IYLAdEngine interstEngine;
    /**
     * Placeholder View created once and passed to every interstitial request.
     */
    private View adView;
    /**
     * Highest position that triggered an interstitial request; only larger positions request
     * again, so scrolling back does not repeat one.
     */
    private int lastInterstitialPosition = 0;

    /**
     * For media rows, it requests the ad at list index 0 when the row sits at index 0 or 1,
     * reports an impression while visible, and requests the ad right after the row; index 1
     * therefore checks indexes 0 and 2. The row at adapter position 0 posts tryToPlay so autoplay
     * runs after layout. Video-ad rows among the first two items start the ad player. Every row
     * goes through the interstitial check.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder mediaHolder = (InnerViewHolder) holder;
            int index = mPresenter.getList().indexOf(mediaHolder.mMediaInfo);
            if (index <= 1) {
                requestNextAd(0);
            }
            if (isVisibleToUser)
                ReporterEngine.instance().reportVideoShow(mediaHolder.mMediaInfo, index);
            requestNextAd(index + 1);
            if (holder.getAdapterPosition() == 0) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        tryToPlay();
                    }
                });
            }
        }
        if (holder instanceof AdViewHolder) {
            if (holder instanceof FeedBottomVideoHolder) {
                mPresenter.requestFeedAd(false);
                FeedBottomVideoHolder bottom = (FeedBottomVideoHolder) holder;
                int index = mPresenter.getList().indexOf(bottom.adEntity);
                if (index <= 1) {
                    playAd(bottom);
                }
            } else if (holder instanceof FeedLeftImageHolder) {
                mPresenter.requestFeedAd(false);
            }
        }
        // 插屏广告
        int position = holder.getAdapterPosition();
        // interstEngine is dereferenced for every attached row; it is created in onCreateView.
        MTAdConfig.PageConfig interstitial = interstEngine.getPageConfig();
        if (interstitial != null && position >= 0) {
            // A non-positive first position and a non-positive interval are each raised to 1. With
            // first_pos 3 and interval 4, positions 3, 8, 13 and so on match, since (position - 3)
            // % 5 == 0, and each matches once because lastInterstitialPosition only grows.
            int startPost = interstitial.getFirst_pos();
            if (startPost <= 0) {
                startPost = 1;
            }
            int intervalPost = interstitial.getInterval_num();
            if (intervalPost <= 0) {
                intervalPost = 1;
            }
            if (adView == null) {
                adView = new View(getActivity());
            }
            if (position == interstitial.getFirst_pos() && lastInterstitialPosition < position) {
                interstEngine.reset();
                lastInterstitialPosition = position;
                interstEngine.request(adView);
            } else if ((position - startPost) % (intervalPost + 1) == 0 && lastInterstitialPosition < position) {
                interstEngine.reset();
                lastInterstitialPosition = position;
                interstEngine.request(adView);
            }
        }
    }

    /**
     * Shared by the pull-to-refresh gesture and outside callers; requests with loadData(false,
     * true).
     */
    public void refresh() {
        mPresenter.loadData(false, true);
    }

    /**
     * Count of settled scrolls, sent with every swipe report.
     */
    private int swipeNum = 0;
    /**
     * Last visible position at the previous settle, compared to pick the swipe direction.
     */
    private int lastPosition = 0;
    /**
     * Holds 0 or 1 after a position change, or a pixel top after an unchanged position;
     * onScrollStateChanged reads both kinds.
     */
    private int lastTop = 0;

    /**
     * Walks the attached children and stops at the first video-ad row that is already playing.
     * Otherwise it plays the first video-ad row whose on-screen top is above 0 and below the
     * screen height minus half the row height. With a 1920-pixel screen and a 600-pixel row, the
     * top must lie strictly between 0 and 1620.
     */
    private void checkVideoPlay() {
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder childHolder = mRecyclerView.getChildViewHolder(child);
            if (childHolder instanceof FeedBottomVideoHolder) {
                FeedBottomVideoHolder bottomHolder = (FeedBottomVideoHolder) childHolder;
                if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(bottomHolder.adEntity))
                    return;

                int[] outLocation = new int[2];
                child.getLocationOnScreen(outLocation);
                int top = outLocation[1];
                int heightHalf = child.getHeight() / 2;
                if (top > 0 && top < FSScreen.getScreenHeight(getContext()) - heightHalf) {
                    playAd(bottomHolder);
                    return;
                }
            }
        }
    }

    /**
     * Out-of-range indexes and non-AdEntity items are ignored, so callers may pass neighbours of
     * the list ends.
     */
    private void requestNextAd(int index) {
        if (index >= mPresenter.getList().size() || index < 0) return;
        Object o = mPresenter.getList().get(index);
        if (o == null || !(o instanceof AdEntity)) return;
        mPresenter.requestFeedAd((AdEntity) o);
    }

    /**
     * Releases the feed player if it is playing this row's video id. If this was the selected row,
     * it clears the selection and resets both roll engines, so a later ad callback finds no row to
     * play. It also releases the ad player if it is playing this row's entity.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder innerHolder = (InnerViewHolder) holder;
            if (mPlayerModel != null && mPlayerModel.checkPlaying(innerHolder.mMediaInfo.getVideo_id())) {
                mPlayerModel.release();
            }
            if (holder == needPlayHolder) {
                needPlayHolder = null;
                if (preEngine != null)
                    preEngine.reset();
                if (postEngine != null)
                    postEngine.reset();
            }
        }
        if (holder instanceof FeedBottomVideoHolder) {
            FeedBottomVideoHolder bottom = (FeedBottomVideoHolder) holder;
            if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(bottom.adEntity)) {
                mPlayerAdModel.release();
            }
        }
    }



    /**
     * True while no player exists; otherwise the player model decides.
     */
    public boolean canBack() {
        return mPlayerModel == null ? true : mPlayerModel.canBack();
    }

    public PlayerModel getPlayerModel() {
        return mPlayerModel;
    }

    /**
     * Optional; while it is null the scroll-edge events are dropped.
     */
    FeedScrollListener feedScrollListener;

    public FeedScrollListener getOnFeedScrollListener() {
        return feedScrollListener;
    }

    public void setOnFeedScrollListener(FeedScrollListener listener) {
        this.feedScrollListener = listener;
    }
    /**
     * Read in onCreateView, so a value set before the view exists still takes effect.
     */
    private boolean refreshEnable = true;//是否启用下拉刷新

    /**
     * 设置是否启用下拉刷新
     */
    public void setSwipeRefreshEnable(boolean enable){
        // Stored for a later onCreateView, and applied at once with a short toast of the new value
        // if the view already exists.
        this.refreshEnable = enable;
        if(mRefreshLayout != null){
            Toast.makeText(mRefreshLayout.getContext(),"下拉刷新："+refreshEnable,Toast.LENGTH_SHORT).show();
            mRefreshLayout.setEnabled(refreshEnable);
        }
    }

    /**
     * Returns the stored flag, which may not yet be applied if no view has been created.
     */
    public boolean getSwipeRefreshEnable(){
        return refreshEnable;
    }
}
