/*
 * Builds a two-column staggered feed of today's choices, topped by header views (a banner bound
 * through BannerHelper, a link row, a grid of at most two hot-cake items and a section title), and
 * fills it through MallListDataRepository callbacks. onViewCreated sets up the list and adds the
 * headers through initHeaders before it starts the header load and the first page load. pageIndex
 * and isRefreshing are shared by the loads: onRefresh resets the page to 1 and sets the flag, and
 * onLoadMore clears it. Each successful page callback ends by calling finishLoading, which uses
 * that flag to stop the right spinner, and then advances pageIndex. A sec-kill strip above the
 * list shows the first sec-kill product at most once per day mark kept in shared preferences, and
 * EventBus events flip the like state of one loaded item in place.
 */
package com.melbelio.mall.ui.main;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.IndexSecKillGoodsResult;
import com.renrimex.blockchain.model.bean.mall.SecKillGoodsInfo;
import com.renrimex.blockchain.model.bean.mall.TodayChoiceBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.TimeUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.ui.helper.BannerHelper;
import com.melbelio.mall.ui.main.adapter.DiscoverPorcelainAdapter;
import com.melbelio.mall.ui.main.adapter.TodayChoiceAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 商城的发现页(包含省钱的内容)
 */
public class DiscoverFragment extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * Sent as the page-size argument of every today-choice request, so each page asks for ten
     * items.
     */
    public final static String pageSize = "10";//每次请求的文章数目（固定为10）

    private LinearLayout secKillLayout;
    private TextView secKillText;
    private ImageView closeFlipImage;
    private LinearLayout secondsUnderstandLayout;
    private XRecyclerView bodyView;
    private BannerHelper bannerHelper;
    private DiscoverPorcelainAdapter hotCakeAdapter;
    private TodayChoiceAdapter todayChoiceAdapter;
    private List<BannerInfoBean.DataBean> hotCakeList;
    private List<TodayChoiceBean> todayChoices;
    private Handler uiHandler = new Handler();
    /**
     * Page number for the next today-choice request. The value 1 means a first page, which
     * replaces the list instead of appending to it. It advances after every successful callback,
     * but not after a failure, so a failed page is asked for again on the next load-more.
     */
    private int pageIndex = 1;
    /**
     * Starts false, so the first page load, which is not a pull-to-refresh, ends with
     * loadMoreComplete.
     */
    private boolean isRefreshing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so like events reach this list while the
        // fragment exists. The view can be created again for this instance, so it registers once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bodyView = view.findViewById(R.id.xrvBody);
        secKillLayout = view.findViewById(R.id.llSecKill);
        secKillText = view.findViewById(R.id.tvSecKillText);
        closeFlipImage = view.findViewById(R.id.ivCloseFlip);
        closeFlipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the strip only for this view. The day flag was already stored when the
                // strip was shown, so it stays hidden for the rest of that day.
                secKillLayout.setVisibility(View.GONE);
            }
        });
        new RecyclerViewHelper(getContext(), bodyView);
        bodyView.setLoadingListener(this);
        // Two vertical spans. Both item decorations read each view's span index from these layout
        // params to tell the left column from the right one.
        bodyView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        bodyView.setHasFixedSize(true);
        bodyView.setNestedScrollingEnabled(false);
        bodyView.setItemViewCacheSize(600);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        bodyView.setRecycledViewPool(recycledViewPool);
        //关闭item变更动画
        ((SimpleItemAnimator) bodyView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The header lists, both adapters and the sec-kill request are set up only inside
        // initHeaders, so they exist only when a context was available at this point.
        Context context = getContext();
        if (context != null) {
            initHeaders(context);
        }
        // The two requests run independently. Because isRefreshing is still false, the first
        // page's completion calls loadMoreComplete.
        loadDiscover();//加载头部discover content
        loadTodayChoices();//加载今日推荐
    }

    private void loadTodayChoices() {
        // pageIndex is read once here for the request and read again when the callback arrives, to
        // choose between replacing and appending.
        MallListDataRepository.getInstance().getTodayChoice(pageIndex, pageSize, new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                showTodayChoices((List<TodayChoiceBean>) result);
            }

            @Override
            public void onFail(int code, String msg) {
                finishLoading();
            }

            public void showTodayChoices(List<TodayChoiceBean> todayChoiceList) {
                if (todayChoiceList != null) {
                    // A first page replaces the current items wholesale. An empty first page
                    // leaves any earlier items in place and only turns load-more off.
                    if (pageIndex == 1) {
                        if (todayChoiceList.size() == 0) {
                            //没有数据，不允许继续上拉加载
                            bodyView.setLoadingMoreEnabled(false);
                        } else {
                            if (todayChoices.size() > 0) {
                                todayChoices.clear();
                            }
                            todayChoices.addAll(todayChoiceList);
                            todayChoiceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (todayChoiceList.size() != 0) {
                            // XRecyclerView passes the adapter's notices on unshifted, so its
                            // headers are added.
                            int start = bodyView.getHeaderCount() + todayChoiceAdapter.getItemCount();
                            todayChoices.addAll(todayChoiceList);
                            todayChoiceAdapter.notifyItemRangeInserted(start, todayChoiceList.size());
                        } else {
                            bodyView.setLoadingMoreEnabled(false);
                        }
                    }
                }
                // Runs for every success, including a null list, so the spinner always stops and
                // the next request asks for the following page.
                finishLoading();
                pageIndex++;
            }
        });
    }

    /**
     * Which spinner stops depends on which of onRefresh or onLoadMore ran last, since both share
     * the isRefreshing flag.
     */
    private void finishLoading() {
        if (isRefreshing) {
            bodyView.refreshComplete();
        } else {
            bodyView.loadMoreComplete();
        }
    }

    //加载头部
    private void loadDiscover() {
        // The result is cast to ConfigInfoBean. The same request refreshes both the hot-cake
        // header and the banner.
        MallListDataRepository.getInstance().getDiscover(Config.publishId, "000003", new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                // An answer that comes after the page is gone has no screen to fill.
                if (getActivity() == null) {
                    return;
                }
                showDiscover((ConfigInfoBean) result);
            }

            public void showDiscover(ConfigInfoBean configInfo) {
                BannerInfoBean ceramicChipInfo = configInfo.getCeramic_chip_info();
                BannerInfoBean bannerInfo = configInfo.getBannerInfo();
                if (ceramicChipInfo != null) {
                    List<BannerInfoBean.DataBean> dataList = ceramicChipInfo.getData();
                    // A null or empty ceramic-chip list keeps the hot cakes already shown instead
                    // of clearing them.
                    if (dataList != null && dataList.size() > 0) {
                        if (hotCakeList.size() > 0) {
                            hotCakeList.clear();
                        }
                        // Only the first two entries are kept. For example, a list of 5 shows
                        // items 0 and 1, and a list of 1 shows that single item.
                        if (dataList.size() > 2) {
                            hotCakeList.addAll(dataList.subList(0, 2));
                        } else {
                            hotCakeList.addAll(dataList);
                        }
                        hotCakeAdapter.notifyDataSetChanged();
                    }
                }
                if (bannerInfo != null) {
                    bannerHelper.updateBanner(bannerInfo);
                }
            }

            // On failure the headers keep whatever they showed before.
            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * The call order sets the order of the header views. addTodayChoiceSection runs last because
     * it sets the adapter after the headers are in place. hotCakeList and todayChoices are created
     * here, so loadDiscover and loadTodayChoices must be called after this.
     */
    private void initHeaders(Context context) {
        loadSecKill();
        addBannerHeader(context);
        addLinkHeader(context);
        addHotCakeHeader(context);
        addTodayChoiceSection(context);
    }


    /**
     * 加载首页秒杀
     */
    private void loadSecKill() {
        MallListDataRepository.getInstance().getIndexSecKillGoods(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                if (getActivity() == null) {
                    return;
                }
                showSecKill((IndexSecKillGoodsResult) result);
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request hides the strip.
                Log.e("Alex", "秒杀商品接口请求失败信息==" + msg);
                secKillLayout.setVisibility(View.GONE);
            }

            public void showSecKill(IndexSecKillGoodsResult indexSecKillGoodsResult) {
                // The list is stored in ConfigInfoManager and then read back, so the strip
                // reflects whatever the manager holds after the store.
                ConfigInfoManager.Instance().setmIndexSeckillList(indexSecKillGoodsResult.getData());//保存秒杀列表数据
                List<IndexSecKillGoodsResult.DataBean> secKillBeans = ConfigInfoManager.Instance().getmIndexSeckillList();
                // The strip is hidden first and made visible only when every check below passes:
                // there is a first sec-kill group with at least one commodity, the title is not
                // empty, the sec-kill info is present and the day flag is unset.
                secKillLayout.setVisibility(View.GONE);
                if (secKillBeans != null && secKillBeans.size() > 0) {
                    List<SecKillGoodsInfo> commodityList = secKillBeans.get(0).getCommodityList();
                    if (commodityList != null && commodityList.size() != 0) {
                        SecKillGoodsInfo.GoodsDetailSecKillBean commodityInfo = commodityList.get(0).getCommodityInfo();
                        SecKillGoodsInfo.SecKillInfo secKillInfo = commodityList.get(0).getSeckillInfo();
                        if (commodityInfo != null && !TextUtils.isEmpty(commodityInfo.getTitle()) && secKillInfo != null) {
                            Context context = getContext();
                            // The key is the day mark of the current time. The first qualifying
                            // answer on a given day writes true before it shows the strip, so
                            // later answers with the same key leave the strip hidden.
                            if (context != null && !SharedPreferenceUtil.getBoolean(context, TimeUtil.dayMark(System.currentTimeMillis()), false)) {
                                SharedPreferenceUtil.putBoolean(context, TimeUtil.dayMark(System.currentTimeMillis()), true);
                                secKillLayout.setVisibility(View.VISIBLE);
                                // The format string receives the sec-kill price first and then the
                                // commodity title.
                                secKillText.setText(String.format(context.getString(R.string.sec_kill_format), secKillInfo.getPrice(), commodityInfo.getTitle()));
                                secKillLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends a click statistic, then opens the sec-kill list
                                        // URL as a web page with status-bar style 0 and the
                                        // sec-kill ref attached for statistics.
                                        new ClickStatistic.Builder("click").setCType("eshop_sec_kill").setOp("main").build().sendStatistic();
                                        TargetPage page = new TargetPage();
                                        page.setType("web");
                                        PageParams params = new PageParams();
                                        params.setUrl(Config.SERVER_URLS.ESHOP_SECKILL_LIST_H5.url);
                                        params.setStatusBarStyle(0);
                                        StatsParams statParams = new StatsParams();
                                        statParams.setRef(AbstractStatistic.Ref.eshop_index_seckill.toString());
                                        ActivityRouter.jumpPage(context, page, params, statParams);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    //省钱链接
    private void addLinkHeader(final Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_discover_link, null);
        secondsUnderstandLayout = convertView.findViewById(R.id.llSecondsUnderstand);
        secondsUnderstandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搞懂省钱
                new ClickStatistic.Builder().setCType("eshop_click_discover").build().sendStatistic();
                TargetPage page = new TargetPage();
                page.setType("web");
                PageParams params = new PageParams();
                // The click statistic is sent every time, but the page opens only when the shared
                // config bean and its money-course entry are both present.
                if (ConfigInfoManager.Instance().getConfigInfoBean() != null
                        && ConfigInfoManager.Instance().getConfigInfoBean().getMoneyCourse() != null) {
                    params.setUrl(ConfigInfoManager.Instance().getConfigInfoBean().getMoneyCourse().url);
                    ActivityRouter.jumpPage(getActivity(), page, params);
                }
            }
        });
        bodyView.addHeaderView(convertView);
    }

    //轮播图
    private void addBannerHeader(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_save_money_banner, null);
        bannerHelper = new BannerHelper(context, convertView);
        bannerHelper.bindRecyclerView(bodyView);
    }

    //省钱指定
    private void addHotCakeHeader(final Context context) {
        // Created before the adapter that shares it. loadDiscover fills this same list in place
        // and then notifies the adapter.
        hotCakeList = new ArrayList<>();
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_save_money_hot_cake, null);
        RecyclerView hotCake = convertView.findViewById(R.id.rvHotCake);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        hotCake.setLayoutManager(layoutManager);
        hotCakeAdapter = new DiscoverPorcelainAdapter(getContext(), hotCakeList);
        hotCake.setAdapter(hotCakeAdapter);
        bodyView.addHeaderView(convertView);
        hotCake.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Both paddings are converted from dp on each call, so the pixel values follow the
                // device density.
                int mainPadding = DensityUtils.dp2px(context, 16f);
                int secondaryPadding = DensityUtils.dp2px(context, 8.5f);
                // Span index 0 is the left column: 16dp on the outer left and 8.5dp on the
                // inner right. The right column mirrors this. The bottom gap is half of the 16dp
                // pixel value, rounded down.
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                    //左边item
                    outRect.left = mainPadding;
                    outRect.right = secondaryPadding;
                } else {
                    //右边item
                    outRect.right = mainPadding;
                    outRect.left = secondaryPadding;
                }
                outRect.bottom = mainPadding / 2;
            }
        });
    }

    //今日推荐
    private void addTodayChoiceSection(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_save_money_today_recommend, null);
        TextView titleText = (TextView) convertView.findViewById(R.id.tvTitle);
        titleText.setText(context.getString(R.string.today_choice));
        bodyView.addHeaderView(convertView);
        // Decoration for the main feed. Header rows get no offsets. Each data item gets a 16dp
        // bottom gap, 12dp on its outer side and 4.5dp on its inner side, and the first data item,
        // whose position equals the header count, gets a top offset of 0.
        bodyView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                Context context = view.getContext();
                if (context == null) {
                    return;
                }
                int position = parent.getChildAdapterPosition(view);
                if (bodyView.isHeader(position)) {
                    return;
                }
                int headerCount = bodyView.getHeaderCount();
                int itemSpace = DensityUtils.dp2px(context, 4.5f);
                int itemPadding = DensityUtils.dp2px(context, 12.0f);
                outRect.bottom = DensityUtils.dp2px(context, 16.0f);
                // The item's span index picks the column: the right column gets these offsets,
                // the left one the mirrored ones.
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() != 0) {
                    outRect.left = itemSpace;
                    outRect.right = itemPadding;
                } else {
                    outRect.right = itemSpace;
                    outRect.left = itemPadding;
                }
                if (position == headerCount) {
                    outRect.top = 0;
                }
            }
        });
        // todayChoices is shared with the adapter. loadTodayChoices and handle change it in place
        // and then notify the adapter.
        todayChoices = new ArrayList<>();
        todayChoiceAdapter = new TodayChoiceAdapter(getContext(), todayChoices, TodayChoiceAdapter.FROM_DISCOVER);
        bodyView.setAdapter(todayChoiceAdapter);
    }

    @Override
    public void onRefresh() {
        // Reset before loadTodayChoices so that the request asks for page 1. Load-more is turned
        // back on because an empty page turns it off.
        pageIndex = 1;
        isRefreshing = true;
        bodyView.setLoadingMoreEnabled(true);//重新允许上拉加载
        loadTodayChoices();
        loadDiscover();//刷新头部
        //刷新统计
        new ClickStatistic.Builder("click").setCType("eshop_discover_refresh").build().sendStatistic();
    }

    @Override
    public void onLoadMore() {
        // Clearing the flag makes finishLoading call loadMoreComplete for this page.
        isRefreshing = false;
        loadTodayChoices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event) {
        // The event carries an item id and an index into todayChoices. It applies only when that
        // index is within the list and the item there has the same aid, so an event whose index
        // and id no longer match is ignored.
        if (42 == event.getEventType()) {
            String aid = event.getId();
            int index = event.getPosition();
            if (todayChoices.size() > index) {
                if (TextUtils.equals(todayChoices.get(index).aid, aid)) {
                    TodayChoiceBean data = todayChoices.get(index);
                    // Flips the like state and moves likeNum by one in the same direction.
                    data.isLike = !data.isLike;
                    if (data.isLike) {
                        data.likeNum++;
                    } else {
                        data.likeNum--;
                    }
                    // The adapter position adds the header count to the list index. For example,
                    // index 3 with 4 headers updates position 7, and the payload 1 marks the
                    // update as partial.
                    todayChoiceAdapter.notifyItemChanged(bodyView.getHeaderCount() + index, 1);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}
