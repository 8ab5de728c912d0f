package com.melbelio.feeds;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.ShareData;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemTag;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.source.FeedsItemDataSource;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.ixvoro.apps.R;
import com.melbelio.biz.ShareManager;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.thirdsdk.ad.ApiAdDataUtil;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.widget.DislikeReasonSelector;
import com.melbelio.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel's news feed. The channel is set before the fragment is added (setmChannelName,
 * setmChannelCode); the list loads once the fragment is selected (onFragmentSelected) and its
 * view exists. Pulling down puts the newest page on top, reaching the end appends the next page.
 * It hosts the rows (FeedsItemCallback): ad clicks, dislikes, shares and row updates.
 */
public class FeedsFragment extends Fragment implements FeedsItemCallback, LoadingView.OnRetryListener {

    private static final String ARG_CHANNEL_NAME = "channel_name";
    private static final String ARG_CHANNEL_CODE = "channel_code";

    /** Rows left below the last one shown when the next page is asked for. */
    private static final int LOAD_MORE_THRESHOLD = 3;

    private static final int LOAD_FIRST = 0;
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;

    private int mChannelCode;

    private boolean selected;
    private boolean loaded;
    private boolean loading;
    /** False once a next page came back empty, until the list loads again from the top. */
    private boolean hasMore = true;
    private int nextPage = 1;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoadingView loadingView;
    private FeedsAdapter adapter;
    private SDKAdLoader sdkAdLoader;
    private WXShare wxShare;
    private final List<FeedsListItemBean> items = new ArrayList<>();

    /**
     * The channel's name, kept with the fragment's arguments.
     */
    public void setmChannelName(String channelName) {
        arguments().putString(ARG_CHANNEL_NAME, channelName);
    }

    public void setmChannelCode(int channelCode) {
        mChannelCode = channelCode;
        arguments().putInt(ARG_CHANNEL_CODE, channelCode);
    }

    /**
     * The channel is kept in the arguments too, so a fragment the system recreates keeps it.
     */
    private Bundle arguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mChannelCode = args.getInt(ARG_CHANNEL_CODE, mChannelCode);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feeds, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_feeds);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnRetryListener(this);

        sdkAdLoader = new SDKAdLoader(getActivity());
        adapter = new FeedsAdapter(getActivity(), items, String.valueOf(mChannelCode), this, sdkAdLoader);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy <= 0) {
                    return;
                }
                notifyGuide(true);
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (loaded && !loading && hasMore && lastVisible >= adapter.getItemCount() - 1 - LOAD_MORE_THRESHOLD) {
                    load(LOAD_MORE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(LOAD_REFRESH);
            }
        });
        // A view made again (e.g. back from the pager's cache) shows the items already loaded.
        if (loaded) {
            loadingView.loadSuccess();
        } else if (selected) {
            loadFirst();
        }
        return rootView;
    }

    /**
     * The channel is shown: its list loads the first time.
     */
    public void onFragmentSelected() {
        selected = true;
        if (!loaded && !loading && recyclerView != null) {
            loadFirst();
        }
    }

    /**
     * Back to the top of the list and loads the newest items onto it.
     */
    void refreshFromTop() {
        if (recyclerView == null || loading) {
            return;
        }
        recyclerView.scrollToPosition(0);
        if (!loaded) {
            loadFirst();
            return;
        }
        refreshLayout.setRefreshing(true);
        load(LOAD_REFRESH);
    }

    private void loadFirst() {
        loadingView.showLoading();
        load(LOAD_FIRST);
    }

    private void load(final int mode) {
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        int page = mode == LOAD_MORE ? nextPage : 1;
        FeedsItemRepository.getInstance().getChannelList(mChannelCode, page, new FeedsItemDataSource.GetFeedsListCallback() {
            @Override
            public void onPreChannelListUnitsLoaded(FeedsListResult cachedResult) {
                // The kept first page shows while the new one loads.
                if (isAdded() && mode == LOAD_FIRST && items.isEmpty() && cachedResult != null
                        && cachedResult.getData() != null && !cachedResult.getData().isEmpty()) {
                    adapter.addAllDatas(cachedResult.getData());
                    adapter.notifyDataSetChanged();
                    loadingView.loadSuccess();
                }
            }

            @Override
            public void onChannelListUnitsLoaded(FeedsListResult resultEntries) {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                List<FeedsListItemBean> data = resultEntries.getData() != null
                        ? resultEntries.getData() : new ArrayList<FeedsListItemBean>();
                if (mode == LOAD_FIRST) {
                    adapter.addAllDatas(data);
                    nextPage = 2;
                    hasMore = true;
                } else if (mode == LOAD_REFRESH) {
                    adapter.insertDataAtHead(data);
                    hasMore = true;
                } else {
                    adapter.appendDatas(data);
                    nextPage++;
                    hasMore = !data.isEmpty();
                }
                adapter.notifyDataSetChanged();
                loaded = true;
                loadingView.loadSuccess();
            }

            @Override
            public void onDataNotAvailable() {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                if (items.isEmpty()) {
                    loadingView.showError();
                }
            }
        });
    }

    /**
     * Tells the news tab's new-user guide that the user scrolled the list (true) or opened a news
     * item (false).
     */
    private void notifyGuide(boolean isSlideNews) {
        if (getParentFragment() instanceof MenuNewsFragment) {
            ((MenuNewsFragment) getParentFragment()).onGuideScrollUp(isSlideNews);
        }
    }

    @Override
    public void onRetryClicked() {
        loadFirst();
    }

    @Override
    public void onShareArticleClicked(FeedsListItemBean bean, int position) {
        if (wxShare == null) {
            wxShare = new WXShare(getActivity());
            wxShare.register();
        }
        ShareData shareData = new ShareData.Builder()
                .setId(bean.getId())
                .setTitle(bean.getTitle())
                .setContent(bean.getTitle())
                .setUrl(bean.getUrl())
                .setImages(bean.getImgs() != null && !bean.getImgs().isEmpty() ? bean.getImgs().get(0) : null)
                .build();
        ShareManager.share(getActivity(), shareData, wxShare, null, bean.getType(), null, false, null);
    }

    /**
     * Offers the reasons to drop the item: not interested, or its source; submitting removes it
     * from the list.
     */
    @Override
    public void onFeedDislikeClicked(FeedsListItemBean listItemBean, FeedsListItemBean relatedBean, View dislikeView) {
        if (getActivity() == null) {
            return;
        }
        List<DislikeReasonSelector.TagReason> reasons = new ArrayList<>();
        DislikeReasonSelector.TagReason notInterested = new DislikeReasonSelector.TagReason();
        notInterested.id = "0";
        notInterested.name = "不感兴趣";
        reasons.add(notInterested);
        if (listItemBean.getTags() != null) {
            for (FeedsListItemTag tag : listItemBean.getTags()) {
                if (tag != null && !FeedsItemTagsHolder.isCoinTag(tag) && tag.getText() != null && !tag.getText().isEmpty()) {
                    DislikeReasonSelector.TagReason source = new DislikeReasonSelector.TagReason();
                    source.id = tag.getId();
                    source.name = "来源：" + tag.getText();
                    reasons.add(source);
                }
            }
        }
        DislikeReasonSelector selector = new DislikeReasonSelector(getActivity(), listItemBean, dislikeView).setReasons(reasons);
        selector.setDislikeSelectListener(new DislikeReasonSelector.DislikeSelectListener() {
            @Override
            public void onDislikeSubmit(List<DislikeReasonSelector.TagReason> tagReasons, FeedsListItemBean feedsItem) {
                int position = adapter.getPosition(feedsItem);
                if (position >= 0) {
                    adapter.removeDataAtPosition(position);
                    adapter.notifyItemRemoved(position);
                }
            }
        });
        selector.show();
    }

    /**
     * A click on a server ad reports it and opens the ad; other rows open their page themselves.
     */
    @Override
    public void onFeedItemClicked(FeedsListItemBean bean, int position) {
        if (bean.isValidServerAd()) {
            ApiAdDataUtil.click(bean.getExtItem(), null, getActivity(), String.valueOf(mChannelCode));
        } else {
            notifyGuide(false);
        }
    }

    /**
     * Keeps the touch of an ad click for the ads whose click report carries it.
     */
    @Override
    public void onFeedItemClicked(View view, FeedsListItemBean bean, int position, MotionEvent mDownEvent, MotionEvent mUpEvent) {
        if (mDownEvent != null) {
            sdkAdLoader.onTouch(mDownEvent);
        }
        if (mUpEvent != null) {
            sdkAdLoader.onTouch(mUpEvent);
        }
    }

    @Override
    public void notifyItemChanged(FeedsListItemBean feedsListItemBean) {
        int position = adapter != null ? adapter.getPosition(feedsListItemBean) : -1;
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroy() {
        if (wxShare != null) {
            wxShare.unregister();
        }
        super.onDestroy();
    }
}
