/*
 * Shows a two-column grid of goods for one channel, paged from MallListDataRepository with a
 * chosen sort field and order. The sort bar handlers, pull-to-refresh and load-more each set page
 * and refreshMode and then call loadGoods. The reply replaces or extends goodsList, which the
 * adapter shares, and then finishLoading closes the matching indicator. latestRequestId makes
 * replies to superseded requests leave the list alone. A scroll listener shows the back-to-top
 * button once the view has scrolled about a screen down, and a visibility helper sends one
 * exposure event per item id.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.mall.adapter.GeneralAdapter;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.shop.head.HeadCategoryView;
import com.melbelio.mall.shop.head.HeadSortBarView;
import com.melbelio.notification.applist.ScreenDisplayUtils;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物-分类通用Fragment
 * <p>
 * 1.排序条选中
 * 2.商品列表加载
 * 3.加载更多等
 */
public class GeneralFragment extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    public static final String TAG = GeneralFragment.class.getSimpleName();
    private XRecyclerView recyclerView;
    private GeneralAdapter adapter;
    private List<GoodsDetailBean> goodsList;
    private HeadCategoryView categoryView;
    private HeadSortBarView sortBarView;
    private ImageView backTopView;
    /**
     * Page numbers start at 1. onLoadMore advances the page before the request, and a failed
     * load-more steps it back so the next attempt asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;
    //默认推荐排序
    private String sortField = "couponPrice";
    private String sortOrder = "desc";
    /**
     * True when the pending load should replace the list (sort change or pull-to-refresh), false
     * when it should append (load more). It also decides which indicator finishLoading closes.
     */
    private boolean refreshMode;
    //最近一次商品请求的序号
    private int latestRequestId;
    //频道ID
    private String channelId;
    private String channelName;
    /**
     * Keyed by item id, so an item is reported only the first time it enters view while this
     * fragment instance lives, however often it scrolls in and out.
     */
    private Map<String, GoodsDetailBean> exposedItems = new HashMap<>();
    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {
            Log.v(TAG, "进入Enter：" + position);
            // Positions are shifted down by one before indexing goodsList, so position 0 and any
            // position past the list are ignored. For example, position 3 maps to goodsList index
            // 2.
            if (0 > position - 1 || null == goodsList || position - 1 >= goodsList.size()) {
                return;
            }
            // Only the first sighting of an item id records it and sends the exposure event.
            if (null == exposedItems.get(goodsList.get(position - 1).getItem_id())) {
                exposedItems.put(goodsList.get(position - 1).getItem_id(), goodsList.get(position - 1));
                //商品item的曝光打点
                new ExposureStatistic.Builder()
                        .setEType("eshop_goods_item")
                        .setNewsId(goodsList.get(position - 1).getItem_id())
                        .setChannelId("" + channelId)
                        .setPageId("eshop_normal")
                        .build()
                        .sendStatistic();
            }

        }

        @Override
        public void onSelectExitPosition(int position) {
            Log.v(TAG, "退出Exit：" + position);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created once and handed to the adapter. Later changes must mutate this same
        // instance and then notify the adapter.
        goodsList = new ArrayList<>();
        adapter = new GeneralAdapter(getActivity(), goodsList);
        // The fragment must be created with an arguments bundle carrying channelId, which is used
        // in every request and statistic.
        Bundle bundle = getArguments();
        channelId = bundle.getString("channelId");
        channelName = bundle.getString("channelName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_general);
        backTopView = (ImageView) view.findViewById(R.id.iv_back_top);
        categoryView = (HeadCategoryView) view.findViewById(R.id.view_category);
        sortBarView = (HeadSortBarView) view.findViewById(R.id.view_sort);
        backTopView.setOnClickListener(this);
        initRecyclerView();
        // The first page loads with the default sort (page 1, refreshMode false), so its result is
        // appended to the empty list. A recreated view keeps the goods already loaded.
        if (goodsList.isEmpty()) {
            loadGoods(sortField, sortOrder);
        }
        initItemClick();
        initSortBar();

        return view;
    }

    /**
     * 分类和排序条
     */
    private void initSortBar() {
        // The category header loads its own list for the same channel.
        categoryView.requestCategoryList("" + channelId);
        //排序条
        sortBarView.setOnSortBarClickListener(new HeadSortBarView.OnSortBarClickListener() {
            @Override
            public void onRecommendClick(boolean desc) {
                // Each sort handler scrolls back to the top, resets to page 1 and sets
                // refreshMode, so the reply replaces the list instead of appending rows sorted a
                // different way.
                recyclerView.smoothScrollToPosition(0);
                page = 1;
                refreshMode = true;
                sortField = "couponPrice";
                sortOrder = "desc";
                loadGoods(sortField, sortOrder);
            }

            @Override
            public void onLastedClick(boolean desc) {
                recyclerView.smoothScrollToPosition(0);
                page = 1;
                refreshMode = true;
                sortField = "createTime";
                sortOrder = "desc";
                loadGoods(sortField, sortOrder);
            }

            @Override
            public void onVolumeClick(boolean desc) {
                recyclerView.smoothScrollToPosition(0);
                page = 1;
                refreshMode = true;
                sortField = "monthSales";
                sortOrder = "desc";
                loadGoods(sortField, sortOrder);
            }

            @Override
            public void onPriceClick(boolean asc) {
                recyclerView.smoothScrollToPosition(0);
                page = 1;
                sortOrder = "desc";
                if (asc) {
                    sortOrder = "asc";
                }
                refreshMode = true;
                sortField = "actualPrice";
                loadGoods(sortField, sortOrder);
            }
        });
    }


    private void initRecyclerView() {
        // Two columns per row; the back-to-top estimate below relies on this count.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        new RecyclerViewHelper(getContext(), recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = layoutManager.findFirstVisibleItemPosition();
                View itemView = layoutManager.findViewByPosition(pos);
                if (itemView == null) {
                    return; // no row on screen yet, e.g. the first layout of an empty list
                }
                // Rows above the first visible item are pos / 2 because of the two columns, each
                // taken to be as tall as this row. For example, pos 7, height 300 and top -120
                // give 3 * 300 + 120 = 1020 px.
                int scrolledDistance = (pos / 2) * itemView.getHeight() - itemView.getTop();
                // The button stays hidden until roughly one screen height has been scrolled.
                if (scrolledDistance < ScreenDisplayUtils.getScreenHeight(getActivity())) {
                    backTopView.setVisibility(View.GONE);
                } else {
                    backTopView.setVisibility(View.VISIBLE);
                }
            }
        });

        //设置内容可见性监听器
        OnItemEnterOrExitVisibleHelper enterOrExitHelper = new OnItemEnterOrExitVisibleHelper();
        // The helper reports positions entering and leaving view to scrollStatusListener, which
        // drives the per-item exposure.
        enterOrExitHelper.setRecyclerScrollListener(recyclerView);
        enterOrExitHelper.setOnScrollStatusListener(scrollStatusListener);
    }

    private void loadGoods(final String sortField, final String sortOrder) {
        // page and pageSize are read when the request is made. refreshMode is read when the
        // response arrives, so it follows the last value set before the reply. Only the reply to
        // the latest request changes the list.
        final int requestId = ++latestRequestId;
        // Captured when the request is made, so a stale reply still knows whether it opened a
        // load-more indicator.
        final boolean loadMore = !refreshMode;
        MallListDataRepository.getInstance().getGoodsListByChannelId("" + channelId, sortField, sortOrder, page, pageSize, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                if (isStale()) {
                    return;
                }
                handleGoodsResult((GoodsListResult) object);
            }

            @Override
            public void onFail(int code, String message) {
                if (isStale()) {
                    return;
                }
                // refreshMode is read when the failure arrives. A failed load-more beyond page 1
                // undoes the page step taken in onLoadMore.
                if (!refreshMode && page > 1) {
                    page--;
                }
                finishLoading();
            }

            private boolean isStale() {
                // A reply counts only while its requestId is still the newest. For example, a
                // load-more sent as 4 and then overtaken by a sort change sent as 5 is dropped.
                if (requestId == latestRequestId) {
                    return false;
                }
                // A newer request replaced this one; only the load-more indicator it started is closed.
                if (loadMore) {
                    recyclerView.loadMoreComplete();
                }
                return true;
            }

            private void handleGoodsResult(GoodsListResult result) {
                // Only a non-null result with data changes the list; the loading indicator is
                // stopped either way.
                if (result != null && result.getData() != null) {
                    // refreshMode is read at reply time, so a refresh clears the old rows before
                    // this page is added.
                    if (refreshMode) {
                        goodsList.clear();
                    }
                    goodsList.addAll(result.getData());
                    // The adapter shares goodsList, so it only needs to be told that the data
                    // changed.
                    adapter.notifyDataSetChanged();
                    finishLoading();

                    //商品item的结果批次曝光打点分类流
                    new ExposureStatistic.Builder("inview")
                            .setEType("eshop_tab_num")
                            .setPageId("" + channelId)
                            .setNum("" + result.getData().size())
                            .build()
                            .sendStatistic();
                } else {
                    finishLoading();
                }
            }
        });
    }


    private void initItemClick() {
        adapter.setOnItemClickListener(new GeneralAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The clicked position indexes goodsList directly.
                if (goodsList.get(position) != null) {
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_detail")
                            .setNewsId(goodsList.get(position).getItem_id())
                            .setPageId("eshop_normal")
                            .setChannelId("" + channelId)
                            .build()
                            .sendStatistic();

                    // The detail screen receives the goods item, the source tag and stats params
                    // with ref "eshop_home" and type 4.
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("EXTRA_GOODS", goodsList.get(position));
                    intent.putExtra("EXTRA_FROM", "eshop_normal");
                    StatsParams params = new StatsParams();
                    Bundle bundle = new Bundle();
                    params.setChannelId("" + channelId);
                    params.setRef("eshop_home");
                    params.setType(4);
                    bundle.putParcelable("EXTRA_STATS_PARAMS", params);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // In this class only the back-to-top view is registered with this listener. The other
        // cases call loadGoods with their own strings, using whatever page and refreshMode are
        // current.
        switch (view.getId()) {
            case R.id.tv_mall_default:
                loadGoods("", "");
                break;
            case R.id.tv_mall_volume:
                loadGoods("total_sales", "_des");
                break;
            case R.id.ll_mall_price:
                loadGoods("price", "_asc");
                break;
            case R.id.iv_back_top:
                // Jumps to the top without animation, unlike the smooth scroll used by the sort
                // handlers.
                recyclerView.scrollToPosition(0);
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 with the current sort and replaces the list.
        page = 1;
        refreshMode = true;
        loadGoods(sortField, sortOrder);
    }

    @Override
    public void onLoadMore() {
        // For example, page 2 becomes 3 before the request; onFail restores it to 2.
        page++;
        refreshMode = false;
        loadGoods(sortField, sortOrder);
    }

    private void finishLoading() {
        // The refresh indicator is closed only when it is showing, because a sort-bar reload
        // starts none. In append mode the load-more indicator is always closed.
        if (refreshMode) {
            if (recyclerView.isRefreshing()) {
                recyclerView.refreshComplete();
            }
        } else {
            recyclerView.loadMoreComplete();
        }
    }
}
