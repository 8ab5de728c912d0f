/*
 * Shows search results for one keyword as goods, articles or users, chosen from a three-tab row,
 * in a pull-to-refresh list with sort buttons, a sort drop-down, a filter panel and a back-to-top
 * button. Refresh, load-more, sort buttons, the drop-down, the host's filter-confirm callback, tab
 * clicks and EventBus events each set pageNo, isRefreshing and the sort and filter fields, then
 * call requestSearchData. That method picks a repository call by searchType, and its callbacks
 * clear or append dataList, notify listAdapter and switch the empty view. The host activity must
 * be a SearchGoodsActivity that also implements IClickFillter. Clicks, tab exposures, result
 * counts and goods-item exposures are reported as statistics.
 */
package com.melbelio.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.IndicatorBean;
import com.renrimex.blockchain.model.bean.mall.SearchArticleResultBean;
import com.renrimex.blockchain.model.bean.mall.SearchUserResultBean;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.mall.VirsulSearchBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.dialog.LoadingDialog;
import com.melbelio.dialog.StartLightActionDialog;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.FillterAdapter;
import com.melbelio.mall.adapter.SearchResultListAdapter;
import com.melbelio.mall.definition.CommonType;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.ifunction.IClickFillter;
import com.melbelio.mall.ui.base.OnItemClick;
import com.melbelio.mall.ui.main.adapter.HomeIndicatorAdapter;
import com.melbelio.mall.utils.DropDownMenu;
import com.melbelio.mall.utils.Madapter;
import com.melbelio.notification.applist.ScreenDisplayUtils;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchListFragment extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    public static final String TAG = SearchListFragment.class.getSimpleName();
    private String keyword;
    private int searchType;//搜索类型，0:淘宝，3：文章，4：用户

    private XRecyclerView searchList;
    /**
     * Raw list that holds every loaded row of the current type. It is emptied only by
     * finishLoading on a refresh and appended to by the success callbacks, so its size drives
     * updateEmptyState.
     */
    private List dataList;
    private RecyclerView.Adapter listAdapter;
    private View popupSelectView, selectItemView;
    private View emptyView;
    private LoadingDialog loadingDialog;
    private DropDownMenu dropDownMenu;
    private TextView defaultSortText, volumeSortText, discountSortText;
    private ImageView sortArrowImage, backTopImage;
    /**
     * Each sort control's text gets one of these two colours: the active one selectedTextColor,
     * the others normalTextColor.
     */
    private int selectedTextColor, normalTextColor;
    private FillterAdapter filterAdapter;//综合条件选择Adapter
    private LinearLayout defaultSortLayout, priceSortLayout;
    /**
     * The host activity cast in onAttach; open and close show and hide the filter panel whose
     * confirm callback is set in initViews.
     */
    private IClickFillter filterListener;
    private LinearLayout filterContainer;

    /**
     * Read by finishLoading: true means the next result replaces dataList and ends the refresh
     * spinner, false means it is appended and ends load-more. It starts true so the first request
     * from onCreateView replaces the list.
     */
    private boolean isRefreshing = true;
    /**
     * One-based page number. Set back to 1 by every new search and raised only by onLoadMore;
     * article and user requests send pageNo - 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Sent unchanged as startPrice and endPrice, so the empty defaults go out until the filter
     * panel is confirmed.
     */
    private String startPriceFilter = "", endPriceFilter = "";

    private boolean freeShippingOnly = false;//是否只看包邮
    private boolean goodRateOnly = false;
    private String sortField;//排序字段
    private String sortSuffix;//排序方向
    /**
     * Which sort is active: 1 default, 2 total_sales descending, 3 coupon-only, 4 price
     * descending, 5 price ascending. onRefresh and onLoadMore rebuild sortField, sortSuffix and
     * the coupon flag from it, and only mode 3 sends hasCoupon as "true".
     */
    private int sortMode;
    private StatsParams statsParams;//statsParams传递过来的参数

    //一些常用ItemDecoration
    private RecyclerView.ItemDecoration gridItemDecoration;
    /**
     * Kept so setLayoutForType can remove the listener it added before it adds a new one.
     */
    private RecyclerView.OnScrollListener backTopScrollListener;

    private RecyclerView indicatorList;

    /**
     * Tab currently marked selected; the tab click handler compares against it to ignore repeat
     * clicks and uses it to clear the old tab.
     */
    private int indicatorSelectedIndex;

    private Map<String, GoodsDetailBean> exposedGoodsMap = new HashMap<>();//存储已经曝光数据的商品Map

    /**
     * Set true only once requestSearchData passes its keyword and guid check, and set false by
     * every success and failure callback; while true, tab clicks are ignored.
     */
    private Boolean isLoading = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            filterListener = (IClickFillter) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(toString()
                    + " must implement ISearchContent");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so handle receives events
        // for the whole fragment lifetime, even while its view is gone.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        //初始化数据源和对应Adapter
        dataList = new ArrayList<>();
        listAdapter = new SearchResultListAdapter(getActivity(), dataList);
        // The list and adapter are created once per fragment, before any view exists, so a
        // recreated view reuses the same adapter and rows.
        loadingDialog = LoadingDialog.getInstance(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments must not be null, or the reads below fail; the fragment needs
        // "list_word_name" and may carry "search_type" (defaults to 0) and "EXTRA_STATS_PARAMS".
        Bundle bundle = getArguments();
        keyword = bundle.getString("list_word_name");
        searchType = bundle.getInt("search_type", 0);
        statsParams = bundle.getParcelable("EXTRA_STATS_PARAMS");

        View rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        searchList = (XRecyclerView) rootView.findViewById(R.id.xrv_search_list);
        indicatorList = (RecyclerView) rootView.findViewById(R.id.rvIndicator);

        defaultSortLayout = (LinearLayout) rootView.findViewById(R.id.ll_mall_default);
        sortArrowImage = (ImageView) rootView.findViewById(R.id.iv_select_down);
        defaultSortText = (TextView) rootView.findViewById(R.id.tv_mall_default);
        volumeSortText = (TextView) rootView.findViewById(R.id.tv_mall_volume);
        discountSortText = (TextView) rootView.findViewById(R.id.tv_mall_youhui);
        priceSortLayout = (LinearLayout) rootView.findViewById(R.id.ll_mall_price);
        backTopImage = (ImageView) rootView.findViewById(R.id.iv_back_top);
        emptyView = rootView.findViewById(R.id.empty_view);
        filterContainer = (LinearLayout) rootView.findViewById(R.id.ll_filter_container);

        selectedTextColor = Color.parseColor("#FFFE2E24");
        normalTextColor = Color.parseColor("#FF686868");
        // The default sort label starts highlighted to match sortMode 1, set below.
        defaultSortText.setTextColor(selectedTextColor);

        //一些常用ItemDecoration
        gridItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int gridMargin = DensityUtils.dp2px(getActivity(), 10f);
                // Even positions sit in the left column: 10 dp outer left margin and 8.5 dp inner
                // right margin; odd positions mirror this. For position 3, right is 10 dp and left
                // 8.5 dp. The bottom gap is half the 10 dp value in pixels, with integer division:
                // 31 px gives 15 px.
                if (position % 2 == 0) {
                    outRect.left = gridMargin;
                    outRect.right = DensityUtils.dp2px(getActivity(), 8.5f);
                } else {
                    outRect.right = gridMargin;
                    outRect.left = DensityUtils.dp2px(getActivity(), 8.5f);
                }
                outRect.bottom = gridMargin / 2;
            }
        };

        // Order matters: initViews needs the views found above, initIndicator reads searchType and
        // filterContainer, and initRecyclerView uses gridItemDecoration, so all are set before the
        // first request.
        initViews();
        initIndicator();
        initRecyclerView(searchType);

        sortSuffix = "";
        sortField = "";
        sortMode = 1;
        // First request, with no sort field and the coupon flag "false", matching sortMode 1.
        requestSearchData("false");

        ExposureStatistic searchTaobao = new ExposureStatistic.Builder().setEType("eshop_search_result_taobao_tab").build();
        searchTaobao.sendStatistic();

        return rootView;
    }


    private void initIndicator() {
        if (getContext() != null) {
            // Three columns, one per tab, so the three tabs fill one row; nested scrolling is off
            // so the row does not take part in the list's scrolling.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            indicatorList.setNestedScrollingEnabled(false);
            indicatorList.setLayoutManager(staggeredGridLayoutManager);
            final List<IndicatorBean> indicators = new ArrayList<>();
            indicators.add(new IndicatorBean(getContext().getString(R.string.taobao)));
            indicators.add(new IndicatorBean(getContext().getString(R.string.haowen)));
            indicators.add(new IndicatorBean(getContext().getString(R.string.yonghu)));
            // Marks the tab for the incoming searchType and shows the sort and filter bar only for
            // the goods tab. A type that matches none of the three leaves every tab unmarked,
            // indicatorSelectedIndex at 0 and the bar as inflated.
            if (searchType == CommonType.TYPE_SEARCH_ITEM_TAOBAO) {
                indicators.get(0).isSelected = true;//默认选中淘宝
                indicatorSelectedIndex = 0;
                filterContainer.setVisibility(View.VISIBLE);
            } else if (searchType == CommonType.TYPE_SEARCH_ITEM_HAOWEN) {
                indicators.get(1).isSelected = true;
                indicatorSelectedIndex = 1;
                filterContainer.setVisibility(View.GONE);
            } else if (searchType == CommonType.TYPE_SEARCH_ITEM_YONGHU) {
                indicators.get(2).isSelected = true;
                indicatorSelectedIndex = 2;
                filterContainer.setVisibility(View.GONE);
            }
            final HomeIndicatorAdapter indicatorAdapter = new HomeIndicatorAdapter(getContext(), indicators, HomeIndicatorAdapter.ITEM_TYPE_SEARCH);
            this.indicatorList.setAdapter(indicatorAdapter);
            indicatorAdapter.setOnItemClick(new OnItemClick() {
                @Override
                public void click(int position) {
                    // Tab clicks are dropped while a request is running and when the tapped tab is
                    // already selected, so only one result type loads at a time.
                    if(isLoading){
                        return;
                    }
                    if (indicatorSelectedIndex == position) {
                        return;//点击类型未变则不处理
                    }
                    // Positions 0, 1 and 2 each choose their own click and exposure type; the
                    // starting values cover any other position.
                    String clickType = "eshop_search_result_taobao", exposureType = "eshop_search_result_taobao_tab";
                    if (position == 0) {
                        clickType = "eshop_search_result_taobao";
                        exposureType = "eshop_search_result_taobao_tab";
                    } else if (position == 1) {
                        clickType = "eshop_search_result_haowen";
                        exposureType = "eshop_search_result_haowen_tab";
                    } else if (position == 2) {
                        clickType = "eshop_search_result_yonghu";
                        exposureType = "eshop_search_result_yonghu_tab";
                    }
                    ClickStatistic clickStatistic = new ClickStatistic.Builder().setCType(clickType).build();
                    clickStatistic.sendStatistic();

                    ExposureStatistic statistic = new ExposureStatistic.Builder().setEType(exposureType).build();
                    statistic.sendStatistic();

                    // positions differ here, because of the check above, so setting the new flag
                    // before clearing the old one cannot unmark the tapped tab.
                    indicators.get(position).isSelected = true;
                    indicators.get(indicatorSelectedIndex).isSelected = false;
                    indicatorAdapter.notifyDataSetChanged();
                    indicatorSelectedIndex = position;
                    // Tabs 1 and 2 hide the goods sort and filter bar; tab 0 shows it again.
                    // searchType follows the tab so requestSearchData and setLayoutForType pick
                    // the matching request and layout.
                    if (indicatorSelectedIndex == 1 || indicatorSelectedIndex == 2) {
                        filterContainer.setVisibility(View.GONE);
                        if (indicatorSelectedIndex == 1) {
                            searchType = CommonType.TYPE_SEARCH_ITEM_HAOWEN;
                        } else if (indicatorSelectedIndex == 2) {
                            searchType = CommonType.TYPE_SEARCH_ITEM_YONGHU;
                        }
                    } else {
                        if (indicatorSelectedIndex == 0) {
                            searchType = CommonType.TYPE_SEARCH_ITEM_TAOBAO;
                        }
                        filterContainer.setVisibility(View.VISIBLE);
                    }
                    // The host keeps its own copy of the search type, updated here; the cast needs
                    // the host to be a SearchGoodsActivity.
                    if (getActivity() != null) {
                        ((SearchGoodsActivity) getActivity()).setmSearchType(searchType);
                    }
                    // A tab switch starts again at page 1 as a refresh, so finishLoading clears
                    // the previous type's rows before the new ones arrive. The sort and filter
                    // fields carry over unchanged.
                    pageNo = 1;
                    isRefreshing = true;
                    //重新请求数据
                    requestSearchData(sortMode == 3 ? "true" : "false");
                    ExposureStatistic rewardExposure = new ExposureStatistic.Builder().setEType("eshop_dialog_not_first_order_reaward").build();
                    rewardExposure.sendStatistic();
                }
            });
        }
    }

    private void initViews() {
        defaultSortLayout.setOnClickListener(this);
        volumeSortText.setOnClickListener(this);
        discountSortText.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        backTopImage.setOnClickListener(this);
        // Item clicks only open a detail page for goods: the check looks at the first row of the
        // adapter's list, so article or user rows are skipped. The tapped row is read from
        // dataList at pos and cast to GoodsDetailBean.
        if (listAdapter instanceof SearchResultListAdapter) {
            ((SearchResultListAdapter) listAdapter).setOnItemClickListener(new SearchResultListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, View view) {
                    //只有商品添加点击统计
                    if (dataList.get(pos) != null && ((SearchResultListAdapter) listAdapter).getList()
                            .get(0) instanceof GoodsDetailBean) {
                        // Without statsParams, page id falls back to "eshop_search" and channel id
                        // to an empty string; the same fallback is used for every statistic in
                        // this class.
                        ClickStatistic eshopDetail = new ClickStatistic.Builder("click").setCType("search_eshop_detail").
                                setNewsId(((GoodsDetailBean) dataList.get(pos)).getItem_id()).
                                setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                                setChannelId(statsParams != null ? statsParams.getChannelId() : "").build();
                        eshopDetail.sendStatistic();
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("EXTRA_GOODS", (GoodsDetailBean) dataList.get(pos));
                        intent.putExtra("EXTRA_FROM", statsParams != null ? statsParams.getPageId() : "eshop_search");
                        // The detail page gets its own StatsParams whose ref is this page's id and
                        // whose type is 5, added as "EXTRA_STATS_PARAMS" next to the goods bean.
                        StatsParams detailStatsParams = new StatsParams();
                        Bundle bundle = new Bundle();
                        detailStatsParams.setRef(statsParams != null ? statsParams.getPageId() : "eshop_search");
                        detailStatsParams.setType(5);
                        bundle.putParcelable("EXTRA_STATS_PARAMS", detailStatsParams);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
        ((SearchGoodsActivity) getActivity()).getFillter()   //选择条件点击确认回调
                .setOnClickConfirmListener(new FillterLayout.OnClickConfirmListener() {
                    @Override
                    public void onClickConfirm(boolean freeShippingOnly, boolean goodRateOnly, String startPrice, String endPrice) {
                        Log.i("jdoe", "确认按钮==" + freeShippingOnly + "--" + goodRateOnly + "---" + startPrice + "---" + endPrice);
                        filterListener.close();
                        SearchListFragment.this.freeShippingOnly = freeShippingOnly;
                        SearchListFragment.this.goodRateOnly = goodRateOnly;
                        startPriceFilter = startPrice;
                        endPriceFilter = endPrice;
                        pageNo = 1;
                        isRefreshing = true;
                        //重新请求数据
                        SearchListFragment.this.requestSearchData(sortMode == 3 ? "true" : "false");
                    }

                });

        // The codes matched here must equal, character for character, the three labels given to
        // filterAdapter at the end of this method. A code matching none only resets the arrow and
        // starts no request.
        dropDownMenu = DropDownMenu.getInstance(getActivity(), new DropDownMenu.OnListCkickListence() {
            @Override
            public void search(String code, String type) {
                Log.i("jdoe", "code==" + code + "--type==" + type);
                sortArrowImage.setImageResource(R.drawable.ic_sort_down);
                // The first label resets to sortMode 1 with no sort field; the second and third
                // sort by "price" with "_des" (mode 4) and "_asc" (mode 5). Only the two price
                // choices send a click statistic.
                if (code.equals("综合")) {
                    sortMode = 1;
                    pageNo = 1;
                    isRefreshing = true;
                    sortSuffix = "";
                    sortField = "";
                    requestSearchData("false");
                } else if (code.equals("价格降序")) {
                    ClickStatistic eShopGoodsDesc = new ClickStatistic.Builder("click").setCType("eshop_search_goods_desc").
                            setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                            setChannelId(statsParams != null ? statsParams.getChannelId() : "").build();
                    eShopGoodsDesc.sendStatistic();
                    sortMode = 4;
                    pageNo = 1;
                    isRefreshing = true;
                    sortSuffix = "_des";
                    sortField = "price";
                    requestSearchData("false");
                } else if (code.equals("价格升序")) {
                    ClickStatistic eShopGoodsAsce = new ClickStatistic.Builder("click").setCType("eshop_search_goods_asce").
                            setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                            setChannelId(statsParams != null ? statsParams.getChannelId() : "").build();
                    eShopGoodsAsce.sendStatistic();
                    sortMode = 5;
                    pageNo = 1;
                    isRefreshing = true;
                    sortSuffix = "_asc";
                    sortField = "price";
                    requestSearchData("false");
                }
            }

            @Override
            public void changeSelectPanel(Madapter adapter, View contentView) {
            }
        });
        dropDownMenu.setShowShadow(true);
        filterAdapter = new FillterAdapter(getActivity());
        List<String> list = new ArrayList<>();
        list.add("综合");
        list.add("价格降序");
        list.add("价格升序");
        filterAdapter.setItems(list);
        // Both views are inflated without a parent and passed to dropDownMenu.showSelectList when
        // the default sort layout is clicked.
        selectItemView = getLayoutInflater().inflate(R.layout.item_list_select, null, false);
        popupSelectView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
    }

    private void initRecyclerView(int searchType) {
        // The layout manager is set before the adapter. This fragment is the loading listener, so
        // pull-down calls onRefresh and reaching the end calls onLoadMore.
        setLayoutForType(searchType);
        RecyclerViewHelper helper = new RecyclerViewHelper(getContext(), searchList);
        searchList.setLoadingListener(this);
        searchList.setAdapter(listAdapter);
        // The helper reports rows entering and leaving view to scrollStatusListener, which sends
        // the one-time goods exposures.
        OnItemEnterOrExitVisibleHelper enterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
        enterOrExitVisibleHelper.setRecyclerScrollListener(searchList);
        enterOrExitVisibleHelper.setOnScrollStatusListener(scrollStatusListener);
    }

    private void setLayoutForType(int searchType) {
        // This runs again on every first-page result, so the old back-to-top listener is dropped
        // first. Otherwise back-to-top listeners would pile up, one per reload.
        if (backTopScrollListener != null) {
            searchList.removeOnScrollListener(backTopScrollListener);
            backTopScrollListener = null;
        }
        // Goods types get a fresh vertical list and a back-to-top listener; the grid decoration is
        // removed in case the article grid was shown before.
        if (searchType == CommonType.TYPE_SEARCH_ITEM_TAOBAO || searchType == CommonType.TYPE_SEARCH_ITEM_JINGDONG ||
                searchType == CommonType.TYPE_SEARCH_ITEM_PINDUODUO) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            searchList.setLayoutManager(layoutManager);

            backTopScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Scrolled distance is estimated as if every row were as tall as the first
                    // visible one. With first position 12, row height 300 px and top -100 px it is
                    // 3600 + 100 = 3700 px, and the button shows once this reaches the screen
                    // height.
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(firstPosition);
                    if (view == null) {
                        return; // no row on screen yet, e.g. the first layout of an empty list
                    }
                    int scrolledDistance = firstPosition * view.getHeight() - view.getTop();
                    if (scrolledDistance < ScreenDisplayUtils.getScreenHeight(getActivity())) {
                        backTopImage.setVisibility(View.GONE);
                    } else {
                        backTopImage.setVisibility(View.VISIBLE);
                    }
                }
            };
            searchList.addOnScrollListener(backTopScrollListener);

            searchList.removeItemDecoration(gridItemDecoration);
        } else if (searchType == CommonType.TYPE_SEARCH_ITEM_HAOWEN) {
            // The manager and decoration are replaced only when the list is not already a
            // staggered grid, so reloading page 1 in this mode does not add the decoration a
            // second time.
            if (!(searchList.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                searchList.setLayoutManager(gridLayoutManager);
                searchList.addItemDecoration(gridItemDecoration);
            }
        } else if (searchType == CommonType.TYPE_SEARCH_ITEM_YONGHU) {
            // Users get a plain vertical list with no grid decoration and no back-to-top listener.
            LinearLayoutManager userLayoutManager = new LinearLayoutManager(getActivity());
            userLayoutManager.setOrientation(RecyclerView.VERTICAL);
            searchList.setLayoutManager(userLayoutManager);
            searchList.removeItemDecoration(gridItemDecoration);
        }
    }

    /**
     * 请求搜索数据
     *
     * @param hasCoupon 是否只看优惠券
     */
    private void requestSearchData(String hasCoupon) {
        // With no keyword or guid nothing is sent; only the spinner for the current mode is
        // stopped, and isLoading stays as it was.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(CommonSource.getGuid())) {
            if (isRefreshing) {
                searchList.refreshComplete();
            } else {
                searchList.loadMoreComplete();
            }
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        // Booleans are joined with an empty string, so they go out as "true" or "false". The
        // coupon flag is added only when not empty, and every caller here passes "true" or
        // "false".
        params.put("q", keyword);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("sort", sortField);
        params.put("sortType", sortSuffix);
        params.put("includeGoodRate", goodRateOnly + "");
        params.put("needNreeShipment", freeShippingOnly + "");
        params.put("startPrice", startPriceFilter);
        params.put("endPrice", endPriceFilter);
        if (!TextUtils.isEmpty(hasCoupon)) {
            params.put("hasCoupon", hasCoupon);
        }
        params.put("guid", CommonSource.getGuid());
        // Only the goods types send this map; the article and user calls below take page, size, a
        // literal type value and the keyword as separate arguments.
        if (searchType == CommonType.TYPE_SEARCH_ITEM_TAOBAO || searchType == CommonType.TYPE_SEARCH_ITEM_JINGDONG || searchType == CommonType.TYPE_SEARCH_ITEM_PINDUODUO) {
            MallListDataRepository.getInstance().getSearchResultList(params, new GeneralCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleGoodsResult((List<GoodsDetailBean>) o);
                }

                public void handleGoodsResult(List<GoodsDetailBean> resultBeen) {
                    // Runs after each successful goods page, including later pages. finishLoading
                    // must come before addAll, so on a refresh the old rows are cleared and then
                    // replaced rather than appended.
                    showStarLightReward();//请求商品数据成功后，领取星光值
                    finishLoading();
                    // Page 1 resets the layout for the current type; setLayoutForType first
                    // removes any back-to-top listener, so these resets do not add duplicates.
                    if (pageNo == 1) {
                        setLayoutForType(searchType);
                    }
                    dataList.addAll(resultBeen);
                    ((SearchResultListAdapter) listAdapter).setmItemType(searchType);
                    listAdapter.notifyDataSetChanged();

                    // A result count statistic goes out only when the page has at least one row.
                    if (resultBeen.size() != 0 && resultBeen != null) {
                        ExposureStatistic searchNum = new ExposureStatistic.Builder("inview").
                                setEType("eshop_search_num").
                                setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                                setChannelId(statsParams != null ? statsParams.getChannelId() : "").
                                setNum(resultBeen.size() + "").
                                build();
                        searchNum.sendStatistic();
                    }
                    updateEmptyState();
                    isLoading = false;
                }

                @Override
                public void onFail(int errCode, String msg) {
                    // A failed refresh still runs finishLoading, which clears dataList, so the
                    // empty view shows rather than stale rows.
                    finishLoading();
                    updateEmptyState();
                    isLoading = false;
                }
            });
        } else if (searchType == CommonType.TYPE_SEARCH_ITEM_HAOWEN) {
            // The article service counts pages from zero, so pageNo 1 is sent as 0.
            MallListDataRepository.getInstance().getArticlesByKeyWords(pageNo - 1, pageSize, "1", keyword, new GeneralCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleArticleResult((SearchArticleResultBean) o);
                }

                public void handleArticleResult(SearchArticleResultBean resultBean) {
                    // The list changes only when the bean and its data are present;
                    // updateEmptyState runs and isLoading is reset either way.
                    if (resultBean != null && resultBean.getData() != null) {
                        ((SearchResultListAdapter) listAdapter).setmItemType(searchType);
                        finishLoading();
                        if (pageNo == 1) {
                            setLayoutForType(searchType);
                        }
                        dataList.addAll(resultBean.getData());
                        listAdapter.notifyDataSetChanged();
                        if (resultBean.getData().size() != 0 && resultBean.getData() != null) {
                            ExposureStatistic searchNum = new ExposureStatistic.Builder("inview").
                                    setEType("eshop_search_num").
                                    setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                                    setChannelId(statsParams != null ? statsParams.getChannelId() : "").
                                    setNum(resultBean.getData().size() + "").
                                    build();
                            searchNum.sendStatistic();
                        }
                    }
                    updateEmptyState();
                    isLoading = false;
                }

                @Override
                public void onFail(int errCode, String msg) {
                    finishLoading();
                    updateEmptyState();
                    isLoading = false;
                }
            });
        } else if (searchType == CommonType.TYPE_SEARCH_ITEM_YONGHU && pageNo == 1) {
            //用户搜索只请求第一页
            MallListDataRepository.getInstance().searchUsersByKeyWords(pageNo - 1, pageSize, "2", keyword, new GeneralCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleUserResult((SearchUserResultBean) o);
                }

                public void handleUserResult(SearchUserResultBean resultBean) {
                    if (resultBean != null && resultBean.getData() != null) {
                        ((SearchResultListAdapter) listAdapter).setmItemType(searchType);
                        finishLoading();
                        if (pageNo == 1) {
                            setLayoutForType(searchType);
                        }
                        // A missing isAttention is set to 0 before the rows are added, so every
                        // user row put into dataList has a non-null value.
                        for (VirsulSearchBean virsulSearchBean : resultBean.getData()) {
                            if (virsulSearchBean.getIsAttention() == null) {
                                virsulSearchBean.setIsAttention(0);
                            }
                        }
                        dataList.addAll(resultBean.getData());
                        listAdapter.notifyDataSetChanged();
                        if (resultBean.getData().size() != 0 && resultBean.getData() != null) {
                            ExposureStatistic searchNum = new ExposureStatistic.Builder("inview").
                                    setEType("eshop_search_num").
                                    setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                                    setChannelId(statsParams != null ? statsParams.getChannelId() : "").
                                    setNum(resultBean.getData().size() + "").
                                    build();
                            searchNum.sendStatistic();
                        }
                    }
                    updateEmptyState();
                    isLoading = false;
                }

                @Override
                public void onFail(int errCode, String msg) {
                    finishLoading();
                    updateEmptyState();
                    isLoading = false;
                }
            });
        } else if (searchType == CommonType.TYPE_SEARCH_ITEM_YONGHU) {
            searchList.loadMoreComplete();
            isLoading = false;
        }
    }

    /**
     * Hides the list and shows the empty view when dataList has no rows, and does the reverse
     * otherwise.
     */
    private void updateEmptyState() {
        if (dataList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);
        }
    }

    //显示领取星光值对话框
    private void showStarLightReward() {
        // Asks the repository for the reward tied to TYPE_SEARCH_ITEM_REWARD. The dialog opens
        // only when getReward() is 1 and the fragment is still attached, and a failure is ignored.
        MallListDataRepository.getInstance().doStartLightAction(CommonType.TYPE_SEARCH_ITEM_REWARD, new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                handleStarLightResult((StarLightResultBean) o);
            }

            public void handleStarLightResult(StarLightResultBean resultBean) {
                if (resultBean != null) {
                    if (1 == resultBean.getReward()) {//有奖励时弹出对话框
                        // This local StatsParams hides the field of the same name and only tags
                        // the dialog with the reward type.
                        StatsParams statsParams = new StatsParams();
                        statsParams.setType(CommonType.TYPE_SEARCH_ITEM_REWARD);
                        final StartLightActionDialog actionDialog =
                                StartLightActionDialog.getInstance(resultBean, statsParams);
                        if (getActivity() != null) {
                            // Uses the activity's platform fragment manager, not a support one, to
                            // show the dialog.
                            actionDialog.show(getActivity().getFragmentManager(), "StartLightActionDialog");
                        }
                    }
                }
            }

            @Override
            public void onFail(int errCode, String msg) {

            }
        });
    }

    private void finishLoading() {
        // On a refresh the whole list is cleared here, just before the caller appends the new
        // page, and the matching spinner is stopped.
        if (this.isRefreshing) {
            this.dataList.clear();
            this.searchList.refreshComplete();
        } else {
            this.searchList.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current sort: pageNo goes back to 1 and sortField, sortSuffix
        // and the coupon flag are rebuilt from sortMode, so they match what the sort control first
        // set.
        pageNo = 1;
        isRefreshing = true;
        if (sortMode == 1) {
            sortSuffix = "";
            sortField = "";
            requestSearchData("false");
        } else if (sortMode == 2) {
            sortSuffix = "_des";
            sortField = "total_sales";
            requestSearchData("false");
        } else if (sortMode == 3) {
            sortSuffix = "";
            sortField = "";
            requestSearchData("true");
        } else if (sortMode == 4) {
            sortSuffix = "_des";
            sortField = "price";
            requestSearchData("false");
        } else if (sortMode == 5) {
            sortSuffix = "_asc";
            sortField = "price";
            requestSearchData("false");
        }
    }

    @Override
    public void onLoadMore() {
        // pageNo goes up before the request, and isRefreshing false makes finishLoading append
        // rather than clear. The sort values are rebuilt from sortMode exactly as in onRefresh.
        pageNo++;
        isRefreshing = false;
        if (sortMode == 1) {
            sortSuffix = "";
            sortField = "";
            requestSearchData("false");
        } else if (sortMode == 2) {
            sortSuffix = "_des";
            sortField = "total_sales";
            requestSearchData("false");
        } else if (sortMode == 3) {
            sortSuffix = "";
            sortField = "";
            requestSearchData("true");
        } else if (sortMode == 4) {
            sortSuffix = "_des";
            sortField = "price";
            requestSearchData("false");
        } else if (sortMode == 5) {
            sortSuffix = "_asc";
            sortField = "price";
            requestSearchData("false");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mall_default:
                // Opens the sort drop-down at full screen size using the views inflated in
                // initViews and marks the default label as the active sort; the request itself
                // starts from the drop-down callback.
                dropDownMenu.showSelectList(ScreenDisplayUtils.getScreenWidth(getActivity()), ScreenDisplayUtils.getScreenHeight(getActivity()), filterAdapter, popupSelectView, selectItemView,
                        defaultSortLayout, defaultSortText, "zong_he", false);
                defaultSortText.setTextColor(selectedTextColor);
                volumeSortText.setTextColor(normalTextColor);
                discountSortText.setTextColor(normalTextColor);
                break;
            case R.id.tv_mall_volume:
                ClickStatistic eShopGoodsXl = new ClickStatistic.Builder("click").setCType("eshop_search_goods_xl").
                        setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                        setChannelId(statsParams != null ? statsParams.getChannelId() : "").build();
                eShopGoodsXl.sendStatistic();
                // Choosing volume or coupon puts the default label back to its first menu text and
                // greys its arrow, since the drop-down choice no longer applies.
                defaultSortText.setText("综合");
                sortArrowImage.setImageResource(R.drawable.ic_filtter_gray_down);
                volumeSortText.setTextColor(selectedTextColor);
                defaultSortText.setTextColor(normalTextColor);
                discountSortText.setTextColor(normalTextColor);
                // Volume sort is mode 2: "total_sales" with "_des", coupon flag "false", page 1 as
                // a refresh.
                sortMode = 2;
                pageNo = 1;
                isRefreshing = true;
                sortSuffix = "_des";
                sortField = "total_sales";
                requestSearchData("false");
                break;
            case R.id.tv_mall_youhui:
                ClickStatistic eShopGoodsYhq = new ClickStatistic.Builder("click").setCType("eshop_search_goods_yhq").
                        setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                        setChannelId(statsParams != null ? statsParams.getChannelId() : "").build();
                eShopGoodsYhq.sendStatistic();
                defaultSortText.setText("综合");
                sortArrowImage.setImageResource(R.drawable.ic_filtter_gray_down);
                discountSortText.setTextColor(selectedTextColor);
                volumeSortText.setTextColor(normalTextColor);
                defaultSortText.setTextColor(normalTextColor);
                // Coupon sort is mode 3: no sort field and coupon flag "true"; it is the only mode
                // that sends "true".
                sortMode = 3;
                pageNo = 1;
                isRefreshing = true;
                sortSuffix = "";
                sortField = "";
                requestSearchData("true");
                break;
            case R.id.ll_mall_price:   //价格筛选
                // Only opens the host's filter panel; the request runs when the panel is confirmed
                // through the callback set in initViews.
                filterListener.open();
                break;
            case R.id.iv_back_top:
                searchList.scrollToPosition(0);
                break;
        }
    }

    /**
     * 处理EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event) {
        // Three event types reload page 1 as a refresh and keep the coupon flag when sortMode is
        // 3. Type -100 only redraws one row, at the event position minus one, the same
        // one-position offset scrollStatusListener applies to dataList.
        int eventType = event.getEventType();
        if (MessageEvent.EVENT_CONCERN_DIALOG_CLOSE == eventType) {
            isRefreshing = true;
            pageNo = 1;
            requestSearchData(sortMode == 3 ? "true" : "false");
        } else if (-100 == eventType) {
            searchList.notifyItemChanged(event.getPosition() - 1);
        } else if (eventType == 39) {
            isRefreshing = true;
            pageNo = 1;
            requestSearchData(sortMode == 3 ? "true" : "false");
        } else if (MessageEvent.EVENT_REFRESH_CONCERN == eventType) {
            isRefreshing = true;
            pageNo = 1;
            requestSearchData(sortMode == 3 ? "true" : "false");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("jdoe", "onDestory");
        // The filter panel is closed and EventBus unregistered; the isRegistered check keeps the
        // unregister from running when this fragment is not registered.
        filterListener.close();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener =
            new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
                @Override
                public void onSelectEnterPosition(int position) {
                    Log.v(TAG, "进入Enter：" + position);

                    // The reported position is one ahead of its dataList index, so position 5
                    // reads index 4. The bounds and type checks skip positions outside the list
                    // and rows that are not goods.
                    if (position - 1 >= 0 && dataList != null && position - 1 < dataList.size() && dataList.get(position - 1) instanceof GoodsDetailBean) {
                        // exposedGoodsMap is keyed by item id and nothing in this class removes
                        // entries, so each goods item id is reported at most once per fragment,
                        // even after refreshes or tab switches.
                        if (exposedGoodsMap.get(((GoodsDetailBean) dataList.get(position - 1)).getItem_id()) == null) {
                            exposedGoodsMap.put(((GoodsDetailBean) dataList.get(position - 1)).getItem_id(),((GoodsDetailBean) dataList.get(position - 1)));
                            ExposureStatistic eshopDetail = new ExposureStatistic.Builder().setEType(
                                    "eshop_goods_item").
                                    setNewsId(((GoodsDetailBean) dataList.get(position - 1)).getItem_id()).
                                    setPageId(statsParams != null ? statsParams.getPageId() : "eshop_search").
                                    setChannelId(statsParams != null ? statsParams.getChannelId() : "").build();
                            eshopDetail.sendStatistic();
                        }
                    }
                }

                @Override
                public void onSelectExitPosition(int position) {
                    // Exits are only logged; no statistic is sent.
                    Log.v(TAG, "退出Exit：" + position);
                }
            };

}
