/*
 * A shop channel screen: a pull-to-refresh, load-more product feed topped by header views (banner,
 * activity entry, marquee, optional flash-sale, zero-buy, special topics, recommendations), plus
 * floating coupon and tlj entries. onCreateView builds the list and headers and registers for
 * EventBus, and onViewCreated asks for the first page. onRefresh restarts paging at page 1 and
 * refreshes every header, while onLoadMore appends the next page. EventBus subscribers update
 * headers and floating entries when config, user, order or message events arrive. A scroll
 * listener toggles the back-to-top button, and a visibility helper sends one exposure record per
 * item id.
 */
package com.melbelio.mall.shop;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.mall.UserInfoBean;
import com.renrimex.blockchain.model.bean.mall.UserOrderInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.ShopMenuListAdapter;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.shop.head.HeadActsConfigView;
import com.melbelio.mall.shop.head.HeadBannerView;
import com.melbelio.mall.shop.head.HeadFirstOrderLimitView;
import com.melbelio.mall.shop.head.HeadMarqueeView;
import com.melbelio.mall.shop.head.HeadNetEaarnView;
import com.melbelio.mall.shop.head.HeadRecommendView;
import com.melbelio.mall.shop.head.HeadSecKillView;
import com.melbelio.mall.shop.head.HeadSpecialActsView;
import com.melbelio.mall.shop.head.HeadZeroBuyView;
import com.melbelio.notification.applist.ScreenDisplayUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopMainItemFragment extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener{
    public static final String TAG = ShopMainItemFragment.class.getSimpleName();
    private XRecyclerView recyclerView;
    private HeadBannerView bannerView;
    private HeadActsConfigView actsConfigView;
    private HeadSecKillView secKillView;
    private HeadZeroBuyView zeroBuyView;
    private HeadRecommendView recommendView;
    private HeadSpecialActsView specialActsView;
    private HeadFirstOrderLimitView firstOrderLimitView;
    private ImageView couponsView ;
    private LottieAnimationView tljView;

    private HeadNetEaarnView netEarnView;
    private ShopMenuListAdapter menuListAdapter;
    private HeadMarqueeView marqueeView;

    /**
     * One-based page number for the next feed request. onRefresh resets it to 1, and each
     * successful response increments it.
     */
    private int pageIndex = 1;
    /**
     * Whether the request in flight is a refresh. It decides whether a page replaces or appends
     * rows, and which spinner finishFinishing stops. It starts false, so the first load from
     * onViewCreated counts as a load-more.
     */
    private boolean isRefresh;
    private int channelId;

    private ImageView backTopView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. getInt returns 0 when the key is absent.
        channelId = getArguments().getInt("channelId");
        Log.d(TAG, Build.DEVICE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isRefresh is still false at this point, so the first page is appended and finished with
        // loadMoreComplete rather than refreshComplete.
        loadFeeds();//开始加载数据
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_menu_list, container, false);

        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        firstOrderLimitView = (HeadFirstOrderLimitView) view.findViewById(R.id.view_float);
        couponsView = (ImageView) view.findViewById(R.id.lav_coupons);
        tljView = (LottieAnimationView) view.findViewById(R.id.lav_tlj);
        //返回顶部
        backTopView = (ImageView) view.findViewById(R.id.iv_back_top);
        backTopView.setOnClickListener(this);

        new RecyclerViewHelper(getContext(), recyclerView);
        recyclerView.setLoadingListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        menuListAdapter = new ShopMenuListAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 600 off-screen item views bound, and the pool below is private to this list.
        // Scrolling back then rebinds less often, at the cost of memory.
        recyclerView.setItemViewCacheSize(600);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setAdapter(menuListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //查看滑动坐标是大于item子项总高度
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
                // Estimates the scrolled distance as position times the first visible view's
                // height minus its top, which assumes equal row heights. For example, position 5,
                // height 300 and top -100 give 1600. On a 1920 px screen that is below the screen
                // height, so the button is hidden.
                if (firstVisiblePosition * firstVisibleView.getHeight() - firstVisibleView.getTop() < ScreenDisplayUtils.getScreenHeight(getActivity())){
                    //隐藏回到顶部按钮
                    backTopView.setVisibility(View.GONE);
                }else {
                    backTopView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each head view is built on recyclerView, so this must run after recyclerView is found
        // and configured.
        initHeadViews();
        //判断item可见与不可见
        OnItemEnterOrExitVisibleHelper onItemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
        onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(recyclerView);
        onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(scrollStatusListener);
        return view;
    }

    //设置tlj入口动画及点击事件
    private void setupTljView(){
        // Runs on every user-info event that finds tlj open. Each run resets the animation, sizes
        // the view to 80 by 70 dp, loops it forever and replaces the click listener.
        if (tljView != null){
            tljView.useHardwareAcceleration();
            tljView.setAnimation("eshop_tlj.json");
            tljView.setImageAssetsFolder("imgs_eshop_tlj");
            // The cast requires tljView's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) tljView.getLayoutParams();
            int width = ViewUtil.dp2px(getContext(),80);
            int height = ViewUtil.dp2px(getContext(), 70);
            para.width = width;
            para.height = height;
            tljView.requestLayout();
            tljView.setRepeatCount(ValueAnimator.INFINITE);
            tljView.playAnimation();
            tljView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click record is sent before any checks, so it counts taps that end in
                    // the login screen or do nothing.
                    new ClickStatistic.Builder().setCType("eshop_tlj_entry").build().sendStatistic();
                    // An empty guid sends the user to login. With a guid, the config is read again
                    // at click time, and the web page opens only if tlj is still open.
                    if (!TextUtils.isEmpty(CommonSource.getGuid())){
                        if (ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getTlj() != null && ConfigInfoManager.Instance().getConfigInfoBean().getTlj().getOpen()){
                            TargetPage target = new TargetPage();
                            target.setType("web");
                            PageParams params = new PageParams();
                            params.setUrl(ConfigInfoManager.Instance().getConfigInfoBean().getTlj().getUrl());
                            StatsParams statsParams = new StatsParams();
                            statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                            ActivityRouter.jumpPage(getActivity(),target, params, statsParams);
                        }
                    }else {
                        ActivityRouter.openLoginActivity(getActivity());
                    }
                }
            });
        }
    }

    //设置悬浮挂件的点击事件
    private void setupCouponsView(){
        // The config is read at click time rather than when the listener is set, so a later config
        // change takes effect without setting the listener again.
        if (couponsView != null){
            couponsView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
                    if(configInfoBean != null && ConfigInfoManager.Instance().getConfigInfoBean().getGif() != null&& ConfigInfoManager.Instance().getConfigInfoBean().getGif().isOpen()){
                        String url = configInfoBean.getGif().getUrl();
                        // Unlike the tlj entry, the click record is sent only when there is a URL
                        // to open.
                        if(!TextUtils.isEmpty(url)){
                            new ClickStatistic.Builder().setCType("eshop_flaot_pendant").build().sendStatistic();
                            TargetPage target = new TargetPage();
                            target.setType("web");
                            PageParams params = new PageParams();
                            params.setUrl(url);//直接跳转
                            StatsParams statsParams = new StatsParams();
                            statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                            ActivityRouter.jumpPage(getContext(),target, params, statsParams);
                        }
                    }
                }
            });
        }
    }

     /*
    初始化加载的头布局
     */
    private void initHeadViews(){
        // Layouts are inflated with a null parent, and each head view receives recyclerView
        // together with its own layout.
        View bannerLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_shop_top_banner, null);
        this.bannerView = new HeadBannerView(recyclerView, bannerLayout);
        this.bannerView.updateBanner(ConfigInfoManager.Instance().getBannerInfo());
        //顶部入口活动
        View headerLayout = null;
        // Only one of netEarnView and actsConfigView is created. The net-earn header needs a
        // config that is not location-limited and has an open earn entry, otherwise the
        // activity-config header is used. The choice is made once per view creation, so later
        // config changes do not swap it.
        if(ConfigInfoManager.Instance().getConfigInfoBean() != null && !ConfigInfoManager.Instance().getConfigInfoBean().isLocLimit() && ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen()){
            headerLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_index_header_nerearn, null);
            this.netEarnView = new HeadNetEaarnView(recyclerView,headerLayout);
        }else {
            headerLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_head_acts_config, null);
            this.actsConfigView = new HeadActsConfigView(recyclerView, headerLayout);
        }
        View marqueeLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_marquee, null);
        this.marqueeView = new HeadMarqueeView(recyclerView,marqueeLayout);
        //顶部秒杀活动
        View secKillLayout = null;
        // secKillView stays null when flash-sale is closed at this moment. Every later use checks
        // it for null.
        if(ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill() != null && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill().isOpen()){
            secKillLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_shop_sec_kill, null);
            this.secKillView = new HeadSecKillView(recyclerView, secKillLayout);
            this.secKillView.updateView(ConfigInfoManager.Instance().getmIndexSeckillList());
        }
        //零元购
        View zeroBuyLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_shop_zero_buy, null);
        this.zeroBuyView = new HeadZeroBuyView(recyclerView,zeroBuyLayout);
        //专题活动
        View specialActsLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_head_special_acts, null);
        this.specialActsView = new HeadSpecialActsView(recyclerView,specialActsLayout);
        //推荐商品
        View recommendLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_shop_recommend, null);
        this.recommendView = new HeadRecommendView(recyclerView, recommendLayout);
    }

    @Override
    public void onRefresh() {
        // Paging restarts at page 1, and the response to this request replaces the list instead of
        // appending to it.
        pageIndex = 1;
        isRefresh = true;
        // An empty page turns load-more off, so a refresh turns it back on.
        recyclerView.setLoadingMoreEnabled(true);

        // secKillView exists only if seckill was open when initHeadViews ran, so it may be null
        // here.
        if(secKillView != null && ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill() != null && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill().isOpen()){
            secKillView.requestData();
        }
        zeroBuyView.updateUI();
        specialActsView.requestData();
        bannerView.updateBanner(ConfigInfoManager.Instance().getBannerInfo());
        marqueeView.updateListData(ConfigInfoManager.Instance().getCourseInfo());
        loadFeeds();
        //请求最新的配置信息
        ConfigInfoManager.Instance().requestConfigInfo();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is left as the last success set it, so this asks for the next unseen page.
        isRefresh = false;
        loadFeeds();
    }

    private void loadFeeds() {
        //异步加载数据
        final boolean refresh = isRefresh;
        // Requests ten items per page.
        MallListDataRepository.getInstance().getFeedsEshop(pageIndex, 10, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                isRefresh = refresh;
                handleGoodsList((GoodsListResult) object);
            }

            // isRefresh is set back to its value when the request was sent. That request's own
            // mode decides whether the page replaces or appends, and which spinner is stopped.
            public void handleGoodsList(GoodsListResult data){
                // A null list skips the adapter, but the spinner is still stopped and pageIndex
                // still advances.
                if (data.getData() != null){
                    menuListAdapter.updateView(data.getData(), isRefresh);
                    if (isRefresh){
                        // Only the first page of a refresh is stored as the recommend list. Pages
                        // added by load-more are not.
                        ConfigInfoManager.Instance().setRecommendList(data.getData());//获取推荐列表的商品
                    }
                    // An empty page is taken as the end of the feed and disables load-more until
                    // the next refresh.
                    if (data.getData().size() <= 0 ){
                        recyclerView.setLoadingMoreEnabled(false);// 取消上滑加载更多
                    }
                }
                finishLoading();
                pageIndex++;
            }


            @Override
            public void onFail(int code, String msg) {
               // pageIndex is not advanced on failure, so the next load-more asks for the same
               // page again.
               isRefresh = refresh;
               finishLoading();
            }
        });
    }

    /**
     * Stops whichever spinner matches the mode restored in the callback. Stopping the wrong one
     * would leave the other spinning.
     */
    private void finishLoading(){
        if (isRefresh){
            recyclerView.refreshComplete();
        }else {
            recyclerView.loadMoreComplete();
        }
    }

    //监听刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateItemFragment(BannerInfoBean bannerInfoBean){
        Log.i("lln","刷新这里了吗");
        // The banner takes the event's own payload, while the marquee reads course info from
        // ConfigInfoManager.
        bannerView.updateBanner(bannerInfoBean);
        zeroBuyView.updateUI();
        if(secKillView != null && ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill() != null && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill().isOpen()){
            secKillView.requestData();
        }
        marqueeView.updateListData(ConfigInfoManager.Instance().getCourseInfo());
    }

    //监听新用户view的刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideNewUserView(UserInfoBean userInfoBean){
        // The zero-buy header is refreshed on every user-info event, before the floating entries
        // are updated.
        zeroBuyView.updateUI();
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null){
            if (ConfigInfoManager.Instance().getConfigInfoBean().getGif() != null && ConfigInfoManager.Instance().getConfigInfoBean().getGif().isOpen()){
                // The image is loaded and the listener attached only when the pendant is currently
                // hidden. Repeated events while it is visible therefore neither reload the image
                // nor add listeners.
                if (couponsView != null && couponsView.getVisibility() == View.GONE){
                    ImageLoader.getInstance().loadNet(couponsView, ConfigInfoManager.Instance().getConfigInfoBean().getGif().getImg());
                    couponsView.setVisibility(View.VISIBLE);
                    //添加点击事件
                    setupCouponsView();
                }
            }else {
                //隐藏gif
                couponsView.setVisibility(View.GONE);
            }
        }else {
            couponsView.setVisibility(View.GONE);
        }
        //配置tlj入口
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getTlj() != null && ConfigInfoManager.Instance().getConfigInfoBean().getTlj().getOpen()){
            // Visibility is set first. setupTljView then restarts the animation and rebinds the
            // click on every event that finds tlj open.
            tljView.setVisibility(View.VISIBLE);
            setupTljView();
        }else {
            tljView.setVisibility(View.GONE);
        }
    }

    //显示首单奖励
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTopRewardMoney(UserOrderInfoBean userOrderInfoBean){
        // Without a first-order reward nothing happens, and an amount shown earlier stays on the
        // banner.
        if (userOrderInfoBean.isHas_first_order_reward()){
            if (bannerView != null){
                // The raw amount goes through StringUtil.changeF2Y before the banner shows it.
                bannerView.setTopOrderReward(StringUtil.changeF2Y(userOrderInfoBean.getFirst_order_reward()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSpecialActs(MessageEvent messageEvent){
        // Event types other than the two below are ignored.
        switch (messageEvent.getEventType()){
            case MessageEvent.EVENT_UPDATE_SPECIAL_ACTS_INFO://更新专题活动
                String msg = messageEvent.getMsg();
                // The message carries a BannerInfoBean as JSON. An empty or missing data list
                // hides the special-topics header instead of updating it.
                BannerInfoBean infoBean = new Gson().fromJson(msg, BannerInfoBean.class);
                if (infoBean != null && infoBean.getData() != null && infoBean.getData().size() > 0){
                    specialActsView.updateData(infoBean);
                }else {
                    specialActsView.hideView();
                }
                break;
            case MessageEvent.EVENT_HIDE_FIRST_ORDER_VIEW://隐藏首单限时视图
                firstOrderLimitView.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering here rather than on view destruction keeps the subscription for the whole
        // fragment instance. This pairs with the isRegistered check in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Used as a set of item ids, and the value "1" only marks presence. It is never cleared, so an
     * item is reported once per fragment instance, even across refreshes.
     */
    private Map<String,String> exposedGoodsIds = new HashMap<>(); // 模块已经曝光的商品
    /**
     * 监听滚动到可视区域，判断单个模块是否曝光了
     */
    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {

        @Override
        public void onSelectEnterPosition(int position) {
            // The list's positions count header rows, so the header count is subtracted to get the
            // adapter index. For example, 3 headers and position 5 give index 2. Header rows give
            // negative values and are skipped by the range check below.
            int realPos = position - recyclerView.getHeaderCount();
            Log.v(TAG, "进入Enter：" + realPos);

            if (realPos >= 0 && menuListAdapter != null && menuListAdapter.getContentList() != null && realPos < menuListAdapter.getContentList().size()) {

                // Items with an empty id, or whose id was already reported, send nothing. This
                // makes both the exposure record and the trackers one-shot per id.
                if (!TextUtils.isEmpty(menuListAdapter.getContentList().get(realPos).getItem_id()) && exposedGoodsIds.get(menuListAdapter.getContentList().get(realPos).getItem_id()) == null) {
                    exposedGoodsIds.put(menuListAdapter.getContentList().get(realPos).getItem_id(), "1");
                    // This local hides the fragment's channelId field. NEWS, BANNER and BRAND pass
                    // through as they are, and ESHOP becomes GOODS only when recall is "op" in any
                    // letter case. Every other case leaves it empty.
                    String channelId = "";
                    if (!TextUtils.isEmpty(menuListAdapter.getContentList().get(realPos).getType())) {
                        switch (menuListAdapter.getContentList().get(realPos).getType()) {
                            case "NEWS":
                            case "BANNER":
                            case "BRAND":
                                channelId = menuListAdapter.getContentList().get(realPos).getType();
                                break;
                            case "ESHOP":
                                if ("op".equalsIgnoreCase(menuListAdapter.getContentList().get(realPos).getRecall())) {//ESHOP+op
                                    channelId = "GOODS";
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    new ExposureStatistic.Builder().setEType("eshop_goods_item")
                            .setNewsId(menuListAdapter.getContentList().get(realPos).getItem_id())
                            .setChannelId(channelId)
                            .setPageId("eshop_recommend")
                            .build()
                            .sendStatistic();

                    // Each impression tracker URL is sent as an asynchronous GET, once per item
                    // id, together with the exposure record above.
                    List<String> impressionTrackers = menuListAdapter.getContentList().get(realPos).getImpression_trackers();
                    if (impressionTrackers != null && impressionTrackers.size() > 0){
                        for (String imUrl : impressionTrackers){
                            StatisticsManager.getInstance().sendAyncHttpGetRequest(imUrl);
                        }
                    }
                }
            }

        }

        @Override
        public void onSelectExitPosition(int position) {
            // Only logs the raw list position. Exits do not affect exposure tracking.
            Log.v(TAG, "退出Exit：" + position);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_top:
                // Jumps to the top without animation. The scroll listener then hides this button
                // again.
                recyclerView.scrollToPosition(0);
                break;
        }
    }

}
