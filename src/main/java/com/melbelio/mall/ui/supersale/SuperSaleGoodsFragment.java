/*
 * Shows a two-column staggered grid of goods loaded page by page, 16 items per page starting from
 * page 1, with load-more paging and the pull gesture turned off. onCreateView sets up the list and
 * adapter, requests the first page, then installs the item click handler. The load callbacks share
 * pageIndex and refreshing: a non-empty page advances pageIndex, an empty page turns load-more
 * off, and every success or failure stops the loading indicator that refreshing selects. Item
 * clicks send a statistic and then open the goods detail by one of two routes, chosen by a flag on
 * the item.
 */
package com.melbelio.mall.ui.supersale;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.renrimex.blockchain.model.bean.mall.GoodsListParseBean;
import com.renrimex.blockchain.model.bean.mall.SuperGoodsBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.ui.helper.adapter.SecKillTimeAdapter;
import com.melbelio.mall.ui.supersale.adapter.SuperGoodsAdapter;
import com.melbelio.mall.utils.AliBcSdkUtil;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 商品列表
 */
public class SuperSaleGoodsFragment extends Fragment implements XRecyclerView.LoadingListener {
    protected final String TAG = getClass().getSimpleName();
    private XRecyclerView recyclerView;
    private List<SuperGoodsBean> goodsList = new ArrayList<>();
    private SuperGoodsAdapter goodsAdapter;
    //是否刷新，区分刷新与加载更多
    private boolean refreshing;
    //页码参数要从1开始的
    private final int firstPage = 1;
    //每页数量，目前写死
    private final int pageSize = 16;
    //页码
    private int pageIndex = firstPage;

    private String tagId;

    /**
     * Stores tagId in the arguments bundle rather than a field, so it is restored when the system
     * recreates the fragment.
     */
    public static SuperSaleGoodsFragment newInstance(String tagId) {
        SuperSaleGoodsFragment saleGoodsFragment = new SuperSaleGoodsFragment();
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        saleGoodsFragment.setArguments(args);
        return saleGoodsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * Arguments are null when the fragment is constructed directly rather than through
     * newInstance; tagId then stays null.
     */
    private void readArguments() {
        if (getArguments() != null) {
            tagId =  getArguments().getString("tagId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_super_sale_goods, null);
        initView(root);
        initData(root);
        initListener(root);
        return root;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.xrvBody);
        new RecyclerViewHelper(getContext(), recyclerView);
        recyclerView.setLoadingListener(this);

        // Two vertical spans; the item decoration below uses each item's span index to tell the
        // columns apart.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                Context context = view.getContext();
                if (context == null) {
                    return;
                }
                // Header rows count as adapter positions, so they are excluded and get no offsets.
                int position = parent.getChildAdapterPosition(view);
                //头部不设置间距
                if (recyclerView.isHeader(position)) {
                    return;
                }
                // Every non-header item gets 10dp below it. With the side offsets below, the outer
                // edges get 21dp and the gap between columns is 7 + 7 = 14dp, for example 63 px,
                // 63 px and 42 px at density 3.
                int offset = DensityUtils.dp2px(context, 10);
                outRect.bottom = offset;
                // The item's span index picks the column: the right column gets left 7dp and
                // right 21dp, the left column left 21dp and right 7dp.
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() != 0) {
                    outRect.left = DensityUtils.dp2px(context, 7);
                    outRect.right = DensityUtils.dp2px(context, 21);
                } else {
                    outRect.right = DensityUtils.dp2px(context, 7);
                    outRect.left = DensityUtils.dp2px(context, 21);
                }
            }
        });
        recyclerView.setNestedScrollingEnabled(true);
        // Keeps up to 600 off-screen item views bound, so scrolling back over them avoids
        // rebinding.
        recyclerView.setItemViewCacheSize(600);
        // With the pull gesture off, the list itself does not trigger onRefresh, and refreshing
        // stays false unless onRefresh is called.
        recyclerView.setPullRefreshEnabled(false);

        //关闭item变化动画
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // The adapter is given the same goodsList that the load callback mutates;
        // notifyDataSetChanged after each change keeps the adapter and the list in step.
        goodsAdapter = new SuperGoodsAdapter(getActivity(), goodsList);
        recyclerView.setAdapter(goodsAdapter);
    }

    private void initData(View view) {
        loadGoodsList();
    }

    private void loadGoodsList() {
        // Requests the current pageIndex. Since pageIndex advances only after a non-empty success,
        // a failed page is requested again on the next load-more.
        MallListDataRepository.getInstance().getGoodsList(pageIndex, pageSize, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                applyGoodsList((GoodsListParseBean) object);
            }

            @Override
            public void onFail(int code, String message) {
                finishLoading();
            }

            void applyGoodsList(GoodsListParseBean bean) {
                if (bean != null) {
                    if (bean.getContent() != null) {
                        // The first page replaces the list and later pages append. For example,
                        // after a refresh pageIndex is 1 and the list is cleared; a page of 16
                        // items then moves pageIndex to 2, and the next load-more appends.
                        if (pageIndex == firstPage) {
                            goodsList.clear();
                        }
                        goodsList.addAll(bean.getContent());
                        goodsAdapter.notifyDataSetChanged();
                        // An empty page stops further load-more and leaves pageIndex unchanged.
                        if (bean.getContent().isEmpty()) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            pageIndex++;
                        }
                    }
                }
                finishLoading();
            }
        });
    }

    private void initListener(View view) {
        goodsAdapter.setOnItemClick(new SecKillTimeAdapter.OnItemClick() {
            @Override
            public void click(int position) {
                // Adapter positions include header rows, so the header count is subtracted to
                // index goodsList. For example, with one header, position 1 maps to goods 0.
                int goodsIndex = position - recyclerView.getHeaderCount();
                SuperGoodsBean superGoodsBean = goodsList.get(goodsIndex);
                if (superGoodsBean != null) {

                    new ClickStatistic.Builder("click")
                            .setCType("eshop_super_sale_detail")
                            .setNewsId(superGoodsBean.getItem_id())
                            .build().sendStatistic();


                    // When the flag is true, the detail opens by item id through the router with
                    // this class name as the source; when it is false, it opens through the SDK
                    // helper.
                    if(superGoodsBean.getTaobaoAlliance()){
                        ActivityRouter.openGoodsDetailByItemId(getActivity(), superGoodsBean.getItem_id(), TAG);
                    }else {
                        openGoodsDetail(superGoodsBean);
                    }
                }
            }
        });
    }

    private void openGoodsDetail(final SuperGoodsBean superGoodsBean) {
        // Failures are only logged with their code and message; success needs no handling here.
        AliBcSdkUtil.showGoodsByCode(getActivity(), superGoodsBean.getItem_id(),  new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("AliBC_Trade", code + "==" + msg);
            }
        });
    }


    /**
     * 完成刷新
     */
    private void finishLoading() {
        if (recyclerView != null) {
            // refreshing chooses which indicator to stop: the refresh indicator after onRefresh,
            // or the load-more indicator otherwise.
            if (refreshing) {
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to the first page makes the next successful response clear the list before
        // adding items.
        pageIndex = firstPage;
        refreshing = true;
        loadGoodsList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Keeps pageIndex, so this requests the page after the last non-empty one.
        refreshing = false;
        loadGoodsList();
    }

}
