/*
 * Shows the new-user zero-purchase block: one tab per category from ConfigInfoManager's new-user
 * type list, and under the tabs a vertical list of goods for the selected tab. initView builds the
 * list and tabs and then asks the server whether the current guid is a new user. A new user gets
 * the goods for the current tab, while any other user gets a header squeezed to 1px. selectedIndex
 * ties the tabs, the goods request and the statistics together. exposedGoods is shared by the
 * scroll listener and the load callback, so each item id sends at most one exposure event per
 * instance.
 */
package com.melbelio.mall.shop.head;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.mall.UserInfoBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;
import com.renrimex.common.tools.system.AndroidUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.mall.adapter.ShopZeroPurchaseAdapter;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.GoodsType;
import com.melbelio.mall.shop.NewUserPurchaseActivity;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 新手特惠
 */
public class HeadNewUserView extends HeadBaseView {
    public static final String TAG = HeadNewUserView.class.getSimpleName();
    private RecyclerView goodsRecycler;
    /**
     * Position of the selected tab in typeList; it is not reset when the list is reloaded, so
     * readers check it against typeList.size().
     */
    private int selectedIndex = 0; //选中tab
    private List<ConfigInfoBean.ZeroCategoryListBean> typeList;
    private ShopZeroPurchaseAdapter adapter;
    private TabLayout tabLayout;
    /**
     * Keyed by item id; an entry marks that the exposure event was already sent, and entries are
     * never removed in this class.
     */
    private Map<String, GoodsDetailBean> exposedGoods = new HashMap<>();

    public HeadNewUserView(XRecyclerView mXRecyclerView, View mView) {
        super(mXRecyclerView, mView);
    }


    @Override
    public void initView() {
        int screenWidth = AndroidUtil.getScreenWidth(mContext);
        // Pins the header to the full screen width while its height follows its content.
        ViewGroup.LayoutParams paramsTotal = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(paramsTotal);
        typeList = ConfigInfoManager.Instance().getNewUserTypeList();
        tabLayout = mView.findViewById(R.id.tab_layout);
        goodsRecycler = mView.findViewById(R.id.recyclerViewGoods);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecycler.setLayoutManager(linearLayoutManager);
        adapter = new ShopZeroPurchaseAdapter();
        goodsRecycler.setAdapter(adapter);
        OnItemEnterOrExitVisibleHelper helper = new OnItemEnterOrExitVisibleHelper();
        helper.setRecyclerScrollListener(goodsRecycler);
        helper.setOnScrollStatusListener(scrollListener);
        initTabs();
        // The first goods request comes from this call and not from a tab selection, since the tab
        // listener is added after the tabs exist.
        requestIsNewUser();
        mView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, NewUserPurchaseActivity.class));
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click statistic and the detail screen both use the item at the clicked
                // adapter position and the currently selected tab's type id.
                new ClickStatistic.Builder("click")
                        .setCType("eshop_detail")
                        .setNewsId(adapter.getContentList().get(position).getItem_id())
                        .setPageId("eshop_zero")
                        .setChannelId(typeList.get(selectedIndex).getTypeId())
                        .build()
                        .sendStatistic();
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("EXTRA_GOODS", adapter.getContentList().get(position));
                StatsParams mStatsParams = new StatsParams();
                Bundle bundle = new Bundle();
                // EXTRA_FROM and the stats params both mark the source as the zero-purchase block
                // opened from the shop home.
                intent.putExtra("EXTRA_FROM", "eshop_zero");
                mStatsParams.setChannelId(typeList.get(selectedIndex).getTypeId());
                mStatsParams.setRef("eshop_home");
                mStatsParams.setType(GoodsType.TYPE_ZERO);
                bundle.putParcelable("EXTRA_STATS_PARAMS", mStatsParams);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollListener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {
            Log.v(TAG, "进入Enter：" + (position));
            // The helper's position p maps to list index p - 1, so position 0 is ignored; for
            // example, position 3 reports the item at index 2 if it has not been sent yet.
            if ((position - 1) >= 0 && adapter != null && adapter.getContentList() != null
                    && (position - 1) < adapter.getContentList().size()
                    && exposedGoods.get(adapter.getContentList().get(position - 1).getItem_id()) == null) {
                exposedGoods.put(adapter.getContentList().get(position - 1).getItem_id(), adapter.getContentList().get(position - 1));
                new ExposureStatistic.Builder()
                        .setEType("eshop_goods_item")
                        .setNewsId(adapter.getContentList().get(position - 1).getItem_id())
                        .setPageId("eshop_zero")
                        .setChannelId(typeList.get(selectedIndex).getTypeId())
                        .build()
                        .sendStatistic();
            }
        }

        @Override
        public void onSelectExitPosition(int position) {
            // Exit positions are only logged.
            Log.v(TAG, "退出Exit：" + position);
        }
    };

    private void initTabs() {
        // Safe to run again from updateTabView: old tabs are removed before the new ones are
        // added.
        tabLayout.removeAllTabs();
        int screenWidth = AndroidUtil.getScreenWidth(mContext);
        // Each tab is a quarter of the screen wide, for example 270px on a 1080px screen.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < typeList.size(); i++) {
            View view = createTabView(typeList.get(i).getTypeName());
            view.setLayoutParams(layoutParams);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        // Clearing first stops repeated initTabs calls from stacking listeners that would each
        // trigger a request.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab reloads the goods for that tab and sends one tab exposure event
                // for it.
                selectedIndex = tab.getPosition();
                requestData();
                new ExposureStatistic.Builder("inview")
                        .setEType("eshop_tab")
                        .setChannelId(typeList.get(tab.getPosition()).getTypeId())
                        .setPageId("eshop_zero")
                        .build()
                        .sendStatistic();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private View createTabView(String tabName) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_new_user_tab_item, null);
        TextView text = view.findViewById(R.id.text);
        text.setText(tabName);
        return view;
    }

    public void updateTabView() {
        // Re-reads the categories from the config, rebuilds the tabs and loads the goods for the
        // current selectedIndex.
        typeList = ConfigInfoManager.Instance().getNewUserTypeList();
        initTabs();
        requestData();
    }

    public void hideNewUserView() {
        if (mView != null && mView.getLayoutParams() != null) {
            // Sets the height to 1px instead of hiding the view, which leaves it attached but with
            // no visible height.
            mView.getLayoutParams().height = 1;
            mView.setLayoutParams(mView.getLayoutParams());
        }
    }


    public void requestData() {
        String typeId = "";
        // An out-of-range selectedIndex leaves typeId empty, and then no request is sent.
        if (typeList.size() > selectedIndex) {
            typeId = typeList.get(selectedIndex).getTypeId();
        }
        // Captured so the callback can tell whether this reply still matches the tab shown now.
        final String requestedTypeId = typeId;
        if (!TextUtils.isEmpty(typeId)) {
            // The category id plus the fixed arguments 1 and 10 go to the repository.
            MallListDataRepository.getInstance().getZeroPurchaseGoods(typeId, 1, 10, new GeneralCallback() {
                /**
                 * 新手体验数据加载成功
                 */
                @Override
                public void onSuccess(Object data) {
                    // Drops stale replies: if the user moved from tab A to tab B before A's reply
                    // came back, A's id no longer matches and the list is left alone.
                    if (typeList.size() <= selectedIndex
                            || !requestedTypeId.equals(typeList.get(selectedIndex).getTypeId())) {
                        return;
                    }
                    GoodsListResult goodsListResult = (GoodsListResult) data;
                    if (goodsListResult.getData() != null) {
                        // Replaces the adapter's list with this response, then sends exposure
                        // events for items whose ids are not yet in exposedGoods.
                        adapter.updateView(goodsListResult.getData());
                        int size = goodsListResult.getData().size();
                        for (int i = 0; i < size; i++) {
                            if (exposedGoods.get(goodsListResult.getData().get(i).getItem_id()) == null) {
                                exposedGoods.put(goodsListResult.getData().get(i).getItem_id(), goodsListResult.getData().get(i));
                                new ExposureStatistic.Builder()
                                        .setEType("eshop_goods_item")
                                        .setNewsId(goodsListResult.getData().get(i).getItem_id())
                                        .setPageId("eshop_zero")
                                        .setChannelId(typeList.get(selectedIndex).getTypeId())
                                        .build()
                                        .sendStatistic();
                            }
                        }
                    }
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        }
    }

    public void requestIsNewUser() {
        // Without a guid no check runs, so the header keeps its initial state and no goods are
        // loaded.
        if (!TextUtils.isEmpty(CommonSource.getGuid())) {
            HttpRequestManager.GET(Config.SERVER_URLS.IS_NEW_USER.suffix)
                    .baseUrl(Config.SERVER_URLS.IS_NEW_USER.baseUrl)
                    .addParam("guid", CommonSource.getGuid())
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult<UserInfoBean>>() {
                        @Override
                        public void onPreSuccess(ResponseResult<UserInfoBean> result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult<UserInfoBean> result) {
                            // A null result or null data does nothing; only an explicit
                            // non-new-user answer hides the block.
                            if (result != null && result.getData() != null) {
                                if (!result.getData().isNewUser()) {
                                    hideNewUserView();
                                } else {
                                    requestData();
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String message) {
                        }
                    });
        }
    }
}
