/*
 * Lists clearance goods page by page under a limited-time header, reports item exposures and opens
 * the detail screen on tap. onCreate sets up the recycler and adapter, attaches HeadLimitTimeView,
 * loads the first page, then registers the listeners and the exposure helper. requestData serves
 * both the first load and every load-more. pageNumber decides which page is fetched and whether
 * the adapter's flush flag is set, and an empty page turns load-more off. goodsCache keeps the
 * item ids already reported, so each one is sent once.
 */
package com.melbelio.mall.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.jaeger.library.StatusBarUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.mall.adapter.ShopSaleAdapter;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.shop.head.HeadLimitTimeView;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.HashMap;
import java.util.Map;

public class SecKillLimitTimeActivity extends FragmentActivity {
    public static final String TAG = SecKillLimitTimeActivity.class.getSimpleName();

    /**
     * Read from the "type" intent extra, defaulting to 0.
     */
    private int pageType;

    private XRecyclerView goodsRecycler;

    private ShopSaleAdapter saleAdapter;

    private int pageNumber = 1;

    /**
     * Keyed by item id and filled as items are reported. It is never cleared, so scrolling back
     * over an item does not send it again.
     */
    private Map<String, GoodsDetailBean> goodsCache = new HashMap<>();


    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {
            // The position is shifted by one to index the content list, so position 5 is item 4
            // and position 0 gives -1, which is skipped.
            int itemIndex = position - 1;
            Log.v(TAG, "进入Enter：" + itemIndex);
            // The guards keep the index within the loaded list and skip ids already in goodsCache.
            if (itemIndex >= 0
                    && saleAdapter != null
                    && saleAdapter.getContentList() != null
                    && itemIndex < saleAdapter.getContentList().size()
                    && goodsCache.get(saleAdapter.getContentList().get(itemIndex).getItem_id()) == null) {
                goodsCache.put(saleAdapter.getContentList().get(itemIndex).getItem_id(), saleAdapter.getContentList().get(itemIndex));
                new ExposureStatistic.Builder()
                        .setEType("eshop_goods_item")
                        .setNewsId(saleAdapter.getContentList().get(itemIndex).getItem_id())
                        .setPageId("eshop_seckill")
                        .build()
                        .sendStatistic();
            }
        }



        @Override
        public void onSelectExitPosition(int position) {
            Log.v(TAG, "退出Exit：" + position );
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setContentView(R.layout.activity_sec_kill_list);
        pageType = getIntent().getIntExtra("type",0 );
        goodsRecycler = (XRecyclerView) findViewById(R.id.recyclerViewBottom);
        LinearLayoutManager bottomManager = new LinearLayoutManager(this);
        bottomManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecycler.setLayoutManager(bottomManager);

        saleAdapter = new ShopSaleAdapter();
        goodsRecycler.setAdapter(saleAdapter);
        // Pull-to-refresh is off, so only load-more fetches later pages.
        goodsRecycler.setPullRefreshEnabled(false);

        View topHeader = LayoutInflater.from(this).inflate(R.layout.layout_shop_head_limite_time, null);
        // The header is built from the inflated layout together with goodsRecycler, and it gets
        // this activity as its context on the next line.
        HeadLimitTimeView headerView = new HeadLimitTimeView(goodsRecycler, topHeader);
        headerView.setContext(this);
        // First page request, made while pageNumber is still 1.
        requestData();
        setupListeners();
        OnItemEnterOrExitVisibleHelper helper = new OnItemEnterOrExitVisibleHelper();
        helper.setRecyclerScrollListener(goodsRecycler);
        helper.setOnScrollStatusListener(scrollStatusListener);
    }

    private void setupListeners() {
        goodsRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                requestData();
            }
        });
        // The click statistic and the intent extras use the eshop_guess_you_like tag, and the
        // StatsParams bundle under EXTRA_STATS_PARAMS carries type TYPE_SEC_KILL.
        saleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                new ClickStatistic.Builder("click")
                        .setCType("eshop_detail")
                        .setNewsId(saleAdapter.getContentList().get(position).getItem_id())
                        .setPageId("eshop_guess_you_like")
                        .build().sendStatistic();
                Intent intent = new Intent(SecKillLimitTimeActivity.this, GoodsDetailActivity.class);
                intent.putExtra("EXTRA_GOODS", saleAdapter.getContentList().get(position));
                intent.putExtra("EXTRA_FROM", "eshop_guess_you_like");
                StatsParams params = new StatsParams();
                Bundle bundle = new Bundle();
                params.setRef("eshop_guess_you_like");
                params.setType(GoodsType.TYPE_SEC_KILL);
                bundle.putParcelable("EXTRA_STATS_PARAMS", params);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen directly, with no dialog.
                finish();
            }
        });
    }

    //获取商品信息
    public void requestData() {
        // Requests without a category filter. pageNumber starts at 1 and moves only after a
        // non-empty page; an empty page ends loading more.
        MallListDataRepository.getInstance().getClearanceGoods(pageNumber, 10, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleGoodsResult((GoodsListResult) data);
            }

            public void handleGoodsResult(GoodsListResult goodsListResult) {
                if (goodsListResult.getData() != null) {
                    // The flush flag is true only for the first page. For example, after two
                    // non-empty pages pageNumber is 3, so the flag is false.
                    saleAdapter.updateView(goodsListResult.getData(), pageNumber == 1);
                    if (goodsListResult.getData().isEmpty()) {
                        // An empty page switches load-more off and leaves pageNumber as it is.
                        // Nothing in this class turns load-more back on.
                        goodsRecycler.setLoadingMoreEnabled(false);
                    } else {
                        pageNumber++;
                    }
                }
                // Called on success and failure alike, so the footer leaves its loading state.
                goodsRecycler.loadMoreComplete();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failed page leaves pageNumber unchanged, so the next load-more asks for the
                // same page again.
                goodsRecycler.loadMoreComplete();
            }

        });
    }

    /**
     * Callback that only logs a coin request's success, or its error code and message.
     */
    static class AddCoinsCallback implements GeneralCallback {
        AddCoinsCallback() {
        }

        @Override
        public void onSuccess(Object data) {
            Log.i("lln", "加金币成功");
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            Log.i("lln", "加金币errCode==" + errCode + "--errMsg==" + errMsg);
        }
    }
}
