/*
 * Shows a tabbed list of zero-price goods for new users, with a flipping banner of recent
 * purchasers above it. onCreate wires the views, builds one tab per category taken from
 * ConfigInfoManager, then loads the first goods page and the purchaser list. A tab change resets
 * pageNumber and bumps tabGeneration before requesting again, and the goods callback drops any
 * reply whose captured generation no longer matches. selectedTabIndex, pageNumber and the exposure
 * map are shared by the tab, scroll and click listeners and the network callbacks. Back presses go
 * through handleBack, which may show a dialog instead of leaving.
 */
package com.melbelio.mall.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.mall.UserPurchaseBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.system.AndroidUtil;
import com.jaeger.library.StatusBarUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.dialog.OpenSaveMoneyModeDialog;
import com.melbelio.mall.adapter.ShopZeroPurchaseAdapter;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewUserPurchaseActivity extends FragmentActivity {

    /**
     * Read from the "type" intent extra, defaulting to 0.
     */
    private int pageType;

    private ViewFlipper bannerFlipper;
    private TabLayout tabLayout;
    private XRecyclerView goodsRecycler;

    private ShopZeroPurchaseAdapter zeroAdapter;

    /**
     * Tab i maps to element i of this list, and selectedTabIndex indexes into it for the type id
     * used in requests and statistics.
     */
    private List<ConfigInfoBean.ZeroCategoryListBean> categoryList;

    private int selectedTabIndex = 0;
    /**
     * Next page to request: it starts at 1, is reset to 1 on a tab change, and moves forward only
     * after an accepted reply.
     */
    private int pageNumber = 1;
    // Bumped on every tab change so responses for an earlier tab can be told apart.
    private int tabGeneration = 0;

    /**
     * Item ids already reported as exposed. The map is never cleared, so an item is reported once
     * for the life of this activity, even if it shows up again under another tab.
     */
    private Map<String, GoodsDetailBean> exposedGoods = new HashMap<String, GoodsDetailBean>();
    public static final String TAG = NewUserPurchaseActivity.class.getSimpleName();

    /**
     * Reports each goods item the first time it scrolls into view.
     */
    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {
            Log.v(TAG, "进入Enter：" + position);
            // The helper's position is one ahead of the content list index, so position 3 maps to
            // item 2 and position 0 gives -1, which is skipped.
            int itemIndex = position - 1;
            // The bounds checks keep the index within the loaded list, and the map lookup makes
            // the report fire once per item id.
            if (itemIndex >= 0
                    && zeroAdapter != null
                    && zeroAdapter.getContentList() != null
                    && itemIndex < zeroAdapter.getContentList().size()
                    && exposedGoods.get(zeroAdapter.getContentList().get(itemIndex).getItem_id()) == null) {
                exposedGoods.put(zeroAdapter.getContentList().get(itemIndex).getItem_id(), zeroAdapter.getContentList().get(itemIndex));
                new ExposureStatistic.Builder()
                        .setEType("eshop_goods_item")
                        .setNewsId(zeroAdapter.getContentList().get(itemIndex).getItem_id())
                        .setPageId("eshop_zero")
                        .setChannelId(categoryList.get(selectedTabIndex).getTypeId())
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setContentView(R.layout.activity_new_user_purchase);
        pageType = getIntent().getIntExtra("type", 0);

        bannerFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        // Must be read before setupTabs and requestData, because both index into it.
        categoryList = ConfigInfoManager.Instance().getNewUserTypeList();
        Log.i("lln", "0元购type==" + categoryList.toString() );
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        goodsRecycler = (XRecyclerView) findViewById(R.id.recyclerViewGoods);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecycler.setLayoutManager(manager);
        // Pull-to-refresh is off, so only load-more through the LoadingListener fetches further
        // pages.
        goodsRecycler.setPullRefreshEnabled(false);
        zeroAdapter = new ShopZeroPurchaseAdapter();
        goodsRecycler.setAdapter(zeroAdapter);

        // The helper turns scroll events on goodsRecycler into the enter and exit callbacks of the
        // listener above.
        OnItemEnterOrExitVisibleHelper helper = new OnItemEnterOrExitVisibleHelper();
        helper.setRecyclerScrollListener(goodsRecycler);
        helper.setOnScrollStatusListener(scrollStatusListener);
        // Tabs are added before setupListeners registers the selection listener, so TabLayout's
        // automatic selection of the first tab fires no request. requestData(true) then makes the
        // first load itself, for selectedTabIndex 0.
        setupTabs();
        setupListeners();
        requestData(true);
        loadUserList();
    }


    private void setupListeners() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Order matters here. pageNumber and the generation change before requestData, so
                // the new request starts at page 1 and any reply still in flight for the old tab
                // is discarded.
                pageNumber = 1;
                tabGeneration++;
                selectedTabIndex = tab.getPosition();
                requestData(true);
                // The tab exposure is sent after the request starts and carries the newly selected
                // category's type id.
                new ExposureStatistic.Builder("inview")
                        .setEType("eshop_tab")
                        .setChannelId(categoryList.get(tab.getPosition()).getTypeId())
                        .setPageId("eshop_zero")
                        .build().sendStatistic();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Sends a click statistic, then opens GoodsDetailActivity with the tapped bean, the source
        // tag and a StatsParams bundle under EXTRA_STATS_PARAMS.
        zeroAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                new ClickStatistic.Builder("click")
                        .setCType("eshop_detail")
                        .setNewsId(zeroAdapter.getContentList().get(position).getItem_id())
                        .setPageId("eshop_zero")
                        .setChannelId(categoryList.get(selectedTabIndex).getTypeId())
                        .build().sendStatistic();
                Intent intent = new Intent(NewUserPurchaseActivity.this, GoodsDetailActivity.class);
                intent.putExtra("EXTRA_GOODS", zeroAdapter.getContentList().get(position));
                intent.putExtra("EXTRA_FROM", "eshop_zero");
                StatsParams params = new StatsParams();
                Bundle bundle = new Bundle();
                // Falls back to an empty channel id when selectedTabIndex is past the end of the
                // category list.
                params.setChannelId(categoryList.size() > selectedTabIndex ? categoryList.get(selectedTabIndex).getTypeId() : "");
                params.setRef("eshop_new_user_purchase");
                params.setType(GoodsType.TYPE_ZERO);
                bundle.putParcelable("EXTRA_STATS_PARAMS", params);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        goodsRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Passes false as the flush flag, unlike the first load and tab changes, which
                // pass true.
                requestData(false);
            }
        });
    }


    private void setupTabs() {
        tabLayout.removeAllTabs();
        // Each tab gets a quarter of the screen width, for example 270 px on a 1080 px screen. One
        // LayoutParams object is shared by every tab view.
        int width = AndroidUtil.getScreenWidth(this) / 4;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < categoryList.size(); i++) {
            View tabView = createTabView(categoryList.get(i).getTypeName());
            tabView.setLayoutParams(params);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
    }

    private View createTabView(String text) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.adapter_shop_new_user_tab_item, null);
        TextView textView = (TextView) tabView.findViewById(R.id.text);
        textView.setText(text);
        return tabView;
    }

    /**
     * Rebuilds the banner from scratch: flipping stops and the old pages are removed, so a later
     * call replaces them instead of appending. Null or empty input returns early and leaves the
     * current pages running.
     */
    public void setTextList(List<UserPurchaseBean> arrays) {
        if (null == arrays || arrays.size() < 1) {
            return;
        }
        bannerFlipper.stopFlipping();
        bannerFlipper.removeAllViews();

        for (UserPurchaseBean bean : arrays) {
            // Each page's text is the nickname, description and item title joined with no
            // separator.
            String noticeStr = bean.getNickName() + bean.getDescription() + bean.getItemTitle();
            View noticePagerView = getContentView(noticeStr);
            bannerFlipper.addView(noticePagerView);
        }

        bannerFlipper.startFlipping();
    }

    /**
     * 初始化公告页面
     */
    public View getContentView(String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shop_new_user_banner, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        return view;
    }



    /**
     * Shows OpenSaveMoneyModeDialog instead of leaving while any float-window permission is
     * missing. Back proceeds only when all of them are granted.
     */
    private void handleBack() {
        if (!FloatWindowManager.hasAllFloatPermission()) {
            OpenSaveMoneyModeDialog openSaveMoneyModeDialog = OpenSaveMoneyModeDialog.getInstance("zero");
            openSaveMoneyModeDialog.show(getFragmentManager(), "OpenSaveMoneyModeDialog");
        } else {
            // super.onBackPressed reaches FragmentActivity's version. Calling this class's
            // onBackPressed here would loop back into handleBack.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    //获取商品信息
    public void requestData(final boolean flushData) {
        // typeId stays empty when the index is past the list. In that case no request is made and
        // the list stays as it is.
        String typeId = "";
        if (categoryList.size() > selectedTabIndex) {
            typeId = categoryList.get(selectedTabIndex).getTypeId();
        }
        // Captures the generation at request time so that handleGoodsResult can drop replies for a
        // tab the user has left. For example, a request is sent in generation 2, the user switches
        // tab (now 3), and the reply is ignored.
        final int requestGeneration = tabGeneration;
        if (!TextUtils.isEmpty(typeId)) {
            // Asks for pages of 10 items in the selected category.
            MallListDataRepository.getInstance().getZeroPurchaseGoods(typeId, pageNumber, 10, new GeneralCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleGoodsResult((GoodsListResult) data);
                }

                public void handleGoodsResult(GoodsListResult goodsListResult) {
                    // Null data is ignored too, which leaves pageNumber unchanged, so the next
                    // load-more asks for the same page again.
                    if (requestGeneration == tabGeneration && goodsListResult.getData() != null) {
                        zeroAdapter.updateView(goodsListResult.getData(), flushData);
                        pageNumber++;

                        // Sends one exposure event per accepted page, with the category type id as
                        // the page id and the fixed page size 10 as the count.
                        new ExposureStatistic.Builder("inview")
                                .setEType("eshop_zero_purchase_num")
                                .setPageId(categoryList.get(selectedTabIndex).getTypeId())
                                .setNum("10")
                                .build().sendStatistic();
                    }
                    // Runs for every reply, including discarded ones, so the load-more footer does
                    // not stay in its loading state.
                    goodsRecycler.loadMoreComplete();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    goodsRecycler.loadMoreComplete();
                }
            });
        }
    }

    //购买用户列表
    private void loadUserList() {
        // Requests the first 10 purchasers starting at 0. The banner is made visible only when at
        // least one is returned, and failures are ignored.
        MallListDataRepository.getInstance().getPurchaseUserList(0, 10, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleUserListResult((ResponseResult<List<UserPurchaseBean>>) data);
            }

            public void handleUserListResult(ResponseResult<List<UserPurchaseBean>> result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    bannerFlipper.setVisibility(View.VISIBLE);
                    setTextList(result.getData());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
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
