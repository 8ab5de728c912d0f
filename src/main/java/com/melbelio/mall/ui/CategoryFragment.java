/*
 * Shows one channel's goods as a paged two-column grid and reports what the user sees and taps.
 * The sort bar, pull-to-refresh and load-more each set the shared page, isRefresh and sort fields
 * and then call loadGoods. loadGoods works out a cursor from the sort field or the last loaded
 * item and asks MallListDataRepository for the page. Only the reply to the newest request changes
 * the list, and then the matching loading indicator is stopped. Items that scroll into view are
 * reported once each, and tapping an item opens GoodsDetailActivity with the goods and statistics
 * parameters.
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
import com.melbelio.mall.shop.head.HeadSortBarView;
import com.melbelio.notification.applist.ScreenDisplayUtils;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends Fragment implements View.OnClickListener,
        XRecyclerView.LoadingListener {

    public static final String INTENT_EXTRA_CATE_ID = "INTENT_EXTRA_CATE_ID";
    public static final String TAG = CategoryFragment.class.getSimpleName();

    private XRecyclerView recyclerView;
    private ImageView backTopButton;

    /**
     * One-based page number: onLoadMore raises it, refresh and every sort change set it back to 1,
     * and a failed load-more lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;

    private GeneralAdapter adapter;
    private List<GoodsDetailBean> goodsList;
    /***
     * 每个tab的cate_id
     */
    private String cateId;
    private String channelId;
    private String channelName;

    /**
     * Chooses what a successful reply does: true replaces the list and ends the pull-refresh
     * indicator, false appends and ends load-more. It starts false, so the first load appends to
     * the empty list and ends with loadMoreComplete.
     */
    private boolean isRefresh;
    //最近一次商品请求的序号
    private int latestRequestId;

    /***
     * 排序导航条
     */
    private HeadSortBarView sortBar;

    /**
     * 记录曝光的商品
     */
    private Map<String, GoodsDetailBean> exposedItems = new HashMap<String, GoodsDetailBean>();

    /**
     * 游标值 第一页为"0"（月销量排序为"0-0"），加载更多时取列表最后一个商品对应排序字段的值
     */
    private String lastCursor = "0";
    /**
     * 排序字段 couponPrice 券后价，actualPrice 商品手价, monthSales 淘宝月销量, createTime 上新时间
     */
    private String sortField = "couponPrice";
    /**
     * 只支持两个值：asc 升序，desc 降序
     */
    private String sortOrder = "desc";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsList = new ArrayList<>();
        adapter = new GeneralAdapter(getActivity(), goodsList);
        // The fragment must be created with an arguments bundle, because getArguments() is
        // dereferenced without a null check; channelName picks the goods list, and channelId and
        // cateId are used only for statistics.
        Bundle arguments = getArguments();
        channelId = arguments.getString("channelId");
        cateId = arguments.getString(INTENT_EXTRA_CATE_ID);
        channelName = arguments.getString("channelName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The recycler view is set up before the first loadGoods, because the reply handlers use
        // recyclerView and adapter.
        View view = inflater.inflate(R.layout.fragment_general, container, false);

        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_general);
        backTopButton = (ImageView) view.findViewById(R.id.iv_back_top);
        sortBar = (HeadSortBarView) view.findViewById(R.id.view_sort);

        backTopButton.setOnClickListener(this);
        setupRecyclerView();
        loadGoods(sortField, sortOrder);
        setupItemClick();
        setupSortBar();
        return view;
    }

    private void setupSortBar() {
        // Each handler scrolls back to the top, sets page 1 and isRefresh so that the reply
        // replaces the list, then loads with the new sort; loadGoods sets the page-1 cursor again
        // from the sort field.
        sortBar.setOnSortBarClickListener(new HeadSortBarView.OnSortBarClickListener() {
            @Override
            public void onRecommendClick(boolean flag) {
                recyclerView.smoothScrollToPosition(0);
                isRefresh = true;
                page = 1;
                lastCursor = "0";
                sortField = "couponPrice";
                sortOrder = "desc";
                loadGoods(sortField, sortOrder);
            }

            @Override
            public void onLastedClick(boolean flag) {
                recyclerView.smoothScrollToPosition(0);
                isRefresh = true;
                page = 1;
                lastCursor = "0";
                sortField = "createTime";
                sortOrder = "desc";
                loadGoods(sortField, sortOrder);
            }

            @Override
            public void onVolumeClick(boolean flag) {
                recyclerView.smoothScrollToPosition(0);
                isRefresh = true;
                page = 1;
                // Monthly-sales sorting uses a two-part cursor, volume and item id, so the first
                // page starts from "0-0".
                lastCursor = "0-0";
                sortField = "monthSales";
                sortOrder = "desc";
                loadGoods(sortField, sortOrder);
            }

            @Override
            public void onPriceClick(boolean asc) {
                recyclerView.smoothScrollToPosition(0);
                page = 1;
                sortOrder = "desc";//默认降序
                // asc true selects ascending price. Any other value keeps descending.
                if (asc) {
                    sortOrder = "asc";
                }
                isRefresh = true;
                lastCursor = "0";
                sortField = "actualPrice";
                loadGoods(sortField, sortOrder);
            }
        });

    }

    private void setupRecyclerView() {
        // Two columns per row, which is why the scroll listener below halves the position to count
        // rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        new RecyclerViewHelper(getContext(), recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItemPositions = layoutManager.findFirstVisibleItemPosition();

                View rvTopView = layoutManager.findViewByPosition(firstVisibleItemPositions);
                if (rvTopView == null) {
                    return; // no row on screen yet, e.g. the first layout of an empty list
                }
                int rvTopViewHeight = rvTopView.getHeight();//获取其高度;

                // Estimates how far the list has scrolled, assuming every row is as tall as the
                // top visible item. For example, position 7 with a 300 px item whose top is at -50
                // gives 7 / 2 = 3 rows, so 3 * 300 + 50 = 950 px.
                int locateY = (firstVisibleItemPositions / 2) * rvTopViewHeight - rvTopView.getTop();

                int screenHeightPx = ScreenDisplayUtils.getScreenHeight(getActivity());

                // The back-to-top button shows only after about one screen height of scrolling.
                // With a 1920 px screen, the 950 px from the example keeps it hidden.
                if (locateY < screenHeightPx) {
                    backTopButton.setVisibility(View.GONE);
                } else {
                    backTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The helper watches the same recycler view and calls scrollStatusListener as item
        // positions enter or leave the screen.
        OnItemEnterOrExitVisibleHelper onItemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
        onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(recyclerView);
        onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(scrollStatusListener);

    }

    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {
            Log.v(TAG, "进入Enter：" + position);
            // Positions from the helper are one ahead of goodsList, so position 1 is goodsList[0]
            // and position 0 is skipped.
            int realPos = position - 1;
            // exposedItems, keyed by item id, only grows in this class, so each item id is
            // reported at most once per fragment, even across refreshes and re-sorts.
            if (realPos >= 0 && goodsList != null && realPos < goodsList.size() &&
                    exposedItems.get(goodsList.get(realPos).getItem_id()) == null) {
                exposedItems.put(goodsList.get(realPos).getItem_id(), goodsList.get(realPos));

                new ExposureStatistic.Builder().setEType("eshop_goods_item")
                        .setNewsId(goodsList.get(realPos).getItem_id())
                        .setChannelId(channelId + "")
                        .setCateId(cateId)
                        .setPageId("eshop_normal").build().sendStatistic();
            }
        }

        @Override
        public void onSelectExitPosition(int position) {
            Log.v(TAG, "退出Exit：" + position);
        }
    };

    private void loadGoods(String sortField, String sortOrder) {
        // The first page uses a fixed start cursor. Later pages continue from the last loaded
        // item's value for the current sort. If the list is empty, the previous cursor is kept.
        if (page == 1) {
            if ("monthSales".equalsIgnoreCase(sortField)) {
                lastCursor = "0-0";
            } else {
                lastCursor = "0";
            }
        } else {
            if (goodsList != null && goodsList.size() > 0) {
                int lastIndex = goodsList.size() - 1;
                GoodsDetailBean lastGoods = goodsList.get(lastIndex);
                // For monthSales the cursor is volume and item id joined by "-". For example,
                // volume 120 and id 55 give "120-55". Any other sort field leaves lastCursor
                // unchanged.
                switch (sortField) {
                    case "couponPrice":
                        lastCursor = lastGoods.getCoupon_amount();//券额
                        break;
                    case "actualPrice":
                        lastCursor = lastGoods.getDs_price();//商品现价
                        break;
                    case "createTime":
                        lastCursor = lastGoods.getCreate_time();
                        break;
                    case "monthSales":
                        lastCursor = lastGoods.getVolume() + "-" + lastGoods.getItem_id();//月销量
                        break;
                }
            }
        }

        // Only the reply to the latest request changes the list.
        final int requestId = ++latestRequestId;
        // Captured now because isRefresh may be changed by a newer request before this reply
        // arrives.
        final boolean loadMore = !isRefresh;
        MallListDataRepository.getInstance().getGoodsListByChannelName(channelName, sortField, sortOrder, lastCursor,
                page, pageSize, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (isStale()) {
                            return;
                        }
                        onGoodsLoaded((GoodsListResult)data);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        if (isStale()) {
                            return;
                        }
                        // Undoes the page++ from onLoadMore so that the next load-more asks for
                        // the same page again. For example, a failed page 3 goes back to 2, and
                        // the next onLoadMore requests 3.
                        if (!isRefresh && page > 1) {
                            page--;
                        }
                        finishLoading();
                    }

                    // Returns true when a newer request has started since this one. Stale replies
                    // change neither the list nor page.
                    private boolean isStale() {
                        if (requestId == latestRequestId) {
                            return false;
                        }
                        // A newer request replaced this one; only the load-more indicator it
                        // started is closed.
                        if (loadMore) {
                            recyclerView.loadMoreComplete();
                        }
                        return true;
                    }

                    public void onGoodsLoaded(GoodsListResult data) {
                        if (data != null && data.getData() != null) {
                            // Callers set isRefresh before loading. true replaces the list and
                            // false appends to it. If data or its list is null, nothing changes
                            // and only the loading indicator is stopped.
                            if (isRefresh) {
                                goodsList.clear();
                            }
                            goodsList.addAll(data.getData());
                            adapter.notifyDataSetChanged();
                            finishLoading();
                            // Reports how many items this page returned, keyed by channelId.
                            new ExposureStatistic.Builder("inview")
                                    .setEType("eshop_tab_num")
                                    .setPageId(channelId + "")
                                    .setNum(data.getData().size() + "")
                                    .build().sendStatistic();
                        } else {
                            finishLoading();
                        }
                    }
                });
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new GeneralAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes goodsList directly, unlike the exposure listener, which
                // subtracts one.
                if (goodsList.get(position) != null) {
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_detail")
                            .setNewsId(goodsList.get(position).getItem_id())
                            .setPageId("eshop_normal")
                            .setChannelId(channelId + "")
                            .setCateId(cateId)
                            .build().sendStatistic();
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    // The clicked goods is passed as an extra, and the statistics parameters go in
                    // a bundle under EXTRA_STATS_PARAMS.
                    intent.putExtra("EXTRA_GOODS", goodsList.get(position));
                    intent.putExtra("EXTRA_FROM", "eshop_normal");
                    StatsParams param = new StatsParams();
                    Bundle bundle = new Bundle();
                    param.setChannelId(channelId + "");
                    param.setCateId(cateId);
                    param.setRef("eshop_home");
                    param.setType(4);
                    bundle.putParcelable("EXTRA_STATS_PARAMS", param);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_mall_default) {
            loadGoods("", "");

        } else if (viewId == R.id.tv_mall_volume) {
            loadGoods("total_sales", "_des");
        } else if (viewId == R.id.ll_mall_price) {
            loadGoods("price", "_asc");
        } else if (viewId == R.id.iv_back_top) {
            // Jumps to the top without animation, unlike the smooth scroll used by the sort
            // handlers.
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        // Keeps the current sort and asks again for page 1, replacing the list when the reply
        // arrives.
        page = 1;
        isRefresh = true;
        lastCursor = "0";
        loadGoods(sortField, sortOrder);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and stepped back if the request fails.
        page++;
        isRefresh = false;
        loadGoods(sortField, sortOrder);
    }

    /**
     * Uses isRefresh as it is when the reply arrives. The refresh indicator is closed only if it
     * is showing, since sort changes set isRefresh without a pull gesture.
     */
    private void finishLoading() {
        if (isRefresh) {
            if (recyclerView.isRefreshing()) {
                recyclerView.refreshComplete();
            }
        } else {
            recyclerView.loadMoreComplete();
        }
    }
}
