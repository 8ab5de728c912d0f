/*
 * Shows goods similar to the one given by the "goodsId" extra in a two-column XRecyclerView,
 * loading 24 items per request through MallListDataRepository.getSimilarGoods. A LoadingView is
 * shown until the first response, success or failure, arrives. onRefresh and onLoadMore set page
 * and the refreshing flag before calling loadGoods. When a result arrives, finishLoading either
 * clears the list (refresh) or keeps it (load-more) before the new items are added. Tapping an
 * item opens GoodsDetailActivity with that goods object and StatsParams.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.apputils.TimeUtil;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.jaeger.library.StatusBarUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.mall.adapter.RecommendYouLikeGoodsAdapter;
import com.melbelio.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class RecommendYouLikeGoodsActivity extends FragmentActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private RecommendYouLikeGoodsAdapter adapter;
    private ImageView backButton;
    private String goodsId;
    private List<GoodsDetailBean> goodsList;
    /**
     * Pages are counted from 1 here. onRefresh resets page to 1 and onLoadMore increments it
     * before requesting.
     */
    private int page = 1;
    private int pageSize = 24;
    private boolean refreshing;
    private LoadingView loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setContentView(R.layout.activity_recommend_youlike);

        goodsId = getIntent().getStringExtra("goodsId");
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });

        loadingView = (LoadingView)findViewById(R.id.loadingView);
        recyclerView = (XRecyclerView)findViewById(R.id.rc_recommend);
        goodsList = new ArrayList<>();
        adapter = new RecommendYouLikeGoodsAdapter(this,goodsList,1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh and load-more are switched off on the widget itself, although this
        // activity is still registered as its LoadingListener.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(new RecommendYouLikeGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View v) {
                if (!TimeUtil.isFastDoubleClick()) {//防止单击时多次跳转到详情页面
                    Intent intent = new Intent(RecommendYouLikeGoodsActivity.this, GoodsDetailActivity.class);
                    // The index must be within goodsList.
                    intent.putExtra("EXTRA_GOODS", goodsList.get(index));
                    intent.putExtra("EXTRA_FROM","eshop_recommend_from_goodsdetail");
                    // Tags the detail screen's statistics with ref "eshop_recommend_you_like" and
                    // type 1. They travel in the same "EXTRA_STATS_PARAMS" parcelable key that
                    // PullRedDialog uses.
                    StatsParams params = new StatsParams();
                    Bundle bundle = new Bundle();
                    params.setRef("eshop_recommend_you_like");
                    params.setType(1);
                    bundle.putParcelable("EXTRA_STATS_PARAMS", params);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        loadingView.showLoading();
        loadGoods(page,pageSize);
    }

    private void loadGoods(int page,int pageSize){
        // With an empty or missing goodsId, no request is made at all.
        if (!TextUtils.isEmpty(goodsId)){
            MallListDataRepository.getInstance().getSimilarGoods(goodsId, page, pageSize, new GeneralCallback() {
                @Override
                public void onSuccess(Object obj) {
                    onGoodsLoaded((GoodsListResult)obj);
                }

                public void onGoodsLoaded(GoodsListResult result) {
                    loadingView.loadSuccess();
                    if (result != null){
                        // This must run before addAll. On a refresh it clears the old list, so the
                        // new page replaces it rather than being appended. For example, a refresh
                        // whose response holds 24 goods leaves exactly those 24.
                        finishLoading();
                        goodsList.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(int errCode, String errCause) {
                    // A failure also dismisses the LoadingView but leaves the list untouched.
                    loadingView.loadSuccess();
                }
            });
        }
    }

    private void finishLoading() {
        if (refreshing) {
            goodsList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshing = true;
        loadGoods(page,pageSize);
    }

    @Override
    public void onLoadMore() {
        page++;
        refreshing = false;
        loadGoods(page,pageSize);
    }

}
