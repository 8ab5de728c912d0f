/*
 * Shows followed articles in a two-column staggered grid with pull-to-refresh and load-more, plus
 * a recommendation header managed by ConcernHelper. loadArticles fetches the page numbered by the
 * shared page counter and converts each ArticlesBean into a TodayChoiceBean. It appends them to
 * the articles list that backs TodayChoiceAdapter, then advances page. A first page (page 0)
 * replaces the list and tells ConcernHelper whether any data exists. EventBus events can reset
 * paging and reload, or flip an article's like state in place. isRefresh records whether the last
 * user action was a refresh or a load-more, which decides which loading indicator finishLoading
 * stops.
 */
package com.melbelio.mall.ui.main;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.mall.ConcernArticleBean;
import com.renrimex.blockchain.model.bean.mall.TodayChoiceBean;
import com.renrimex.blockchain.model.bean.mall.VirtualUserInfoBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.ui.helper.ConcernHelper;
import com.melbelio.mall.ui.main.adapter.TodayChoiceAdapter;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConcernFragment extends Fragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    /**
     * Zero-based index of the next page to request; it advances only after a non-empty page
     * arrives.
     */
    private int page = 0;

    private TodayChoiceAdapter adapter;
    private List<TodayChoiceBean> articles = null;
    /**
     * Only onRefresh and onLoadMore change this, so reloads started from handle() stop whichever
     * indicator the last user action set.
     */
    private boolean isRefresh = true;
    private ConcernHelper concernHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, and the view can be created
        // again while the fragment instance survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrvBody);
        // The shared layout has a seckill section that this screen hides.
        view.findViewById(R.id.llSecKill).setVisibility(View.GONE);
        new RecyclerViewHelper(getContext(), recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(600);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        new OnItemEnterOrExitVisibleHelper().setRecyclerScrollListener(recyclerView);
        articles = new ArrayList<>();
        adapter = new TodayChoiceAdapter(getContext(), articles, TodayChoiceAdapter.FROM_CONCERN);
        recyclerView.setAdapter(adapter);
        // The recommendation header is built only when a Context is available.
        Context context = getContext();
        if (context != null) {
            initRecommend(context);
        }

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                Context context = view.getContext();
                if (context != null) {
                    int position = parent.getChildAdapterPosition(view);
                    // Header rows get no offsets.
                    if (recyclerView.isHeader(position)) {
                        return;
                    }
                    int headerCount = recyclerView.getHeaderCount();
                    // Every item gets a 16dp bottom gap.
                    outRect.bottom = DensityUtils.dp2px(context, 16);
                    // The item's span index picks the column: the right column gets left 8.5dp and
                    // right 16dp, the left column the mirrored offsets.
                    if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() != 0) {
                        outRect.left = DensityUtils.dp2px(context, 8.5f);
                        outRect.right = DensityUtils.dp2px(context, 16);
                    } else {
                        outRect.right = DensityUtils.dp2px(context, 8.5f);
                        outRect.left = DensityUtils.dp2px(context, 16);
                    }
                    if (position == headerCount) {
                        outRect.top = 0;
                    }
                }
            }
        });
        loadArticles();
    }

    private void initRecommend(Context context) {
        if (concernHelper != null) {
            // Frees any earlier helper so that two recommendation headers are never bound at once.
            concernHelper.release();
        }
        View recommendView = LayoutInflater.from(context).inflate(R.layout.item_concern_recommend, null);
        concernHelper = new ConcernHelper(context, recommendView, getActivity().getFragmentManager());
        concernHelper.bindRecyclerView(recyclerView);
    }

    private void loadArticles() {
        // The page number is sent as a string, so the first request asks for "0".
        MallListDataRepository.getInstance().getConcernArticle(String.valueOf(page), new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to ConcernArticleBean, so the repository must return
                // that type for this call.
                bindArticles((ConcernArticleBean) data);
            }

            @Override
            public void onFail(int status, String msg) {
                finishLoading();
            }

            private void bindArticles(ConcernArticleBean data) {
                if (data != null) {
                    List<ConcernArticleBean.ArticlesBean> articleBeanList = data.getArticles();
                    if (articleBeanList != null && articleBeanList.size() > 0) {
                        // 获取第一页数据，清空数据源，绑定关注推荐
                        if (page == 0) {
                            // Clearing happens only once a non-empty first page has arrived, so
                            // the old items stay on screen while a refresh is in flight.
                            concernHelper.setHasData(true);
                            recyclerView.requestLayout();
                            if (articles.size() > 0) {
                                articles.clear();
                            }
                        }
                        List<TodayChoiceBean> todayChoiceBeanList = new ArrayList<>();
                        for (int i = 0; i < articleBeanList.size(); i++) {
                            ConcernArticleBean.ArticlesBean articlesBean = articleBeanList.get(i);
                            TodayChoiceBean todayChoiceBean = new TodayChoiceBean();
                            todayChoiceBean.aid = articlesBean.getAid();
                            todayChoiceBean.images = articlesBean.getImages();
                            // The server sends the like state as an int, and only the value 1
                            // counts as liked.
                            todayChoiceBean.isLike = articlesBean.getIsLike() == 1;
                            todayChoiceBean.title = articlesBean.getTitle();
                            ConcernArticleBean.ArticlesBean.VirtualUserBean virtualUserBean = articlesBean.getVirtualUser();
                            if (virtualUserBean != null) {
                                todayChoiceBean.userId = virtualUserBean.getGuid();
                                todayChoiceBean.nickName = virtualUserBean.getUserName();
                                todayChoiceBean.avatar = virtualUserBean.getHeadImage();
                            }
                            // The collection bean is typed through VirtualUserInfoBean's nested
                            // class. The like count stays at its default when the bean is absent.
                            VirtualUserInfoBean.ArticlesBean.ArticleCollectionBean articleCollectionBean = articlesBean.getArticleCollection();
                            if (articleCollectionBean != null) {
                                todayChoiceBean.likeNum = articleCollectionBean.getLikeNum();
                            }
                            todayChoiceBeanList.add(todayChoiceBean);
                        }
                        articles.addAll(todayChoiceBeanList);
                        adapter.notifyDataSetChanged();
                        // Example: after two non-empty responses page is 2, so the next load-more
                        // requests "2".
                        page += 1;
                    } else {
                        // An empty first page hides the recommendation data and empties the grid.
                        // An empty later page means the end of the feed, so load-more is switched
                        // off.
                        if (page == 0) {
                            concernHelper.setHasData(false);
                            if (articles.size() > 0) {
                                articles.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                    }
                }
                // This runs for null data and for empty pages too, so the spinner always stops.
                finishLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the response replace the list instead of appending to it.
        page = 0;
        isRefresh = true;
        loadArticles();
        new ClickStatistic.Builder("click").setCType("eshop_concern_refresh").build().sendStatistic();
    }

    @Override
    public void onLoadMore() {
        // page is left as is, so the request fetches the page after the last one loaded.
        isRefresh = false;
        loadArticles();
    }

    /**
     * Tells XRecyclerView the request has ended. Calling the wrong completion method would leave
     * the other indicator spinning.
     */
    private void finishLoading() {
        if (isRefresh) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the counterpart of the registration in onViewCreated. The fragment stays
        // subscribed until onDestroy, not just until its view is destroyed.
        EventBus.getDefault().unregister(this);
        if (concernHelper != null) {
            concernHelper.release();
        }
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, which it needs because it mutates the
     * adapter's list and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event) {
        if (MessageEvent.EVENT_REFRESH_CONCERN == event.getEventType()) {
            page = 0;
            loadArticles();
        } else if (MessageEvent.EVENT_CONCERN_DIALOG_CLOSE == event.getEventType()) {
            // Unlike the refresh event, this empties the grid right away before reloading.
            page = 0;
            if (articles.size() > 0) {
                articles.clear();
                adapter.notifyDataSetChanged();
            }
            loadArticles();
        } else if (42 == event.getEventType()) {//点赞
            String aid = event.getId();
            int position = event.getPosition();
            // The index check and the aid match skip the update when the list has changed since
            // the event was posted.
            if (articles.size() > position) {
                if (TextUtils.equals(articles.get(position).aid, aid)) {
                    TodayChoiceBean bean = articles.get(position);
                    // Flips the like state and moves likeNum by one in the same direction, so the
                    // shown count matches the toggle.
                    bean.isLike = !bean.isLike;
                    if (bean.isLike) {
                        bean.likeNum++;
                    } else {
                        bean.likeNum--;
                    }
                    // Header rows come before the articles, so the adapter position is the header
                    // count plus the list index. For example, one header and list index 3 gives
                    // position 4.
                    adapter.notifyItemChanged(recyclerView.getHeaderCount() + position);
                }
            }
        }
    }

}
