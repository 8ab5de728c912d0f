/*
 * Holds a full-width header with a vertical goods list for the recommend section. The list's
 * adapter is created in initView, so updateView must not be called before initView. updateView
 * passes the goods list and the allLoad flag straight to that adapter.
 */
package com.melbelio.mall.shop.head;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.common.tools.system.AndroidUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.mall.adapter.ShopMenuListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 推荐
 */
public class HeadRecommendView extends HeadBaseView {
    public static final String TAG = HeadRecommendView.class.getSimpleName();
    private ShopMenuListAdapter menuAdapter;
    private Map<String, GoodsDetailBean> goodsMap = new HashMap<>();

    public HeadRecommendView(XRecyclerView mXRecyclerView, View mView) {
        super(mXRecyclerView, mView);
    }

    @Override
    public void initView() {
        int screenWidth = AndroidUtil.getScreenWidth(mContext);
        // Pins the header to the full screen width, letting its height follow the list.
        ViewGroup.LayoutParams paramsTotal = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(paramsTotal);
        RecyclerView listView = mView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        menuAdapter = new ShopMenuListAdapter();
        listView.setAdapter(menuAdapter);
    }

    public void updateView(List<GoodsDetailBean> list, boolean allLoad) {
        // Forwards both arguments to the adapter created in initView.
        menuAdapter.updateView(list, allLoad);
    }


}
