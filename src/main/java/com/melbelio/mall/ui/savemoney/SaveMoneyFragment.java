/*
 * Runs the shop's save-money home page: a two-column XRecyclerView of clearance goods, loaded ten
 * per page, with banner, category/seckill, porcelain-zero and porcelain-area helpers bound to the
 * list and a today-recommend header added last. Pull-to-refresh resets to page 1 and refreshes the
 * helpers, while load-more asks for the next page; pageIndex and isRefreshing are shared by both
 * paths and decide which loading indicator stops. Each good sends one exposure statistic per item
 * id and a click statistic when tapped. EventBus events, subscribed from onCreateView until
 * onDestroy, update the helpers and drive a chain of pop-ups: activity, bind, master-and-student,
 * red packet and new-user dialogs.
 */
package com.melbelio.mall.ui.savemoney;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.CategoryTypeBean;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.mall.UserInfoBean;
import com.renrimex.blockchain.model.bean.mall.UserOrderInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.http.callback.ACallback;
import com.renrimex.common.tools.TimeUtil;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.ActivityDialog;
import com.melbelio.dialog.BindMasterAndStudentDialogFragment;
import com.melbelio.dialog.RedPacketDialog;
import com.melbelio.dialog.ShopNewUserDialogFragment;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.ui.BindDialog;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.mall.ui.IndexNetEarnGuideDialog;
import com.melbelio.mall.ui.NewUserBindMasterAndStudentActivity;
import com.melbelio.mall.ui.SearchGoodsActivity;
import com.melbelio.mall.ui.helper.BannerHelper;
import com.melbelio.mall.ui.helper.CategorySecKillHelper;
import com.melbelio.mall.ui.helper.PorcelainAreaHelper;
import com.melbelio.mall.ui.helper.PorcelainZeroHelper;
import com.melbelio.mall.ui.helper.adapter.RecommendAdapter;
import com.melbelio.mall.ui.helper.adapter.SecKillTimeAdapter;
import com.melbelio.mall.utils.RLKefuUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginActivity;
import com.melbelio.usercenter.UserLoginState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * XRecyclerView calls back into onRefresh and onLoadMore through LoadingListener, because initView
 * registers this fragment as the loading listener.
 */
public class SaveMoneyFragment extends Fragment implements XRecyclerView.LoadingListener {
  private static final String TAG = SaveMoneyFragment.class.getSimpleName();
  /**
   * Hidden at start when the is_save_money_dot_show preference is false; the first tap on
   * tv_save_money writes false and hides it.
   */
  private View orangeDotView;
  private XRecyclerView recyclerView;
  private RecommendAdapter recommendAdapter;
  /**
   * Handed to RecommendAdapter at construction. Loads append here before notifying the adapter,
   * and the click handler indexes this list by adapter position minus header count.
   */
  private List<GoodsDetailBean> goodsList;
  private BannerHelper bannerHelper;
  private CategorySecKillHelper categorySecKillHelper;
  private PorcelainZeroHelper porcelainZeroHelper;
  private PorcelainAreaHelper porcelainAreaHelper;
  /**
   * Set true by onRefresh and false by onLoadMore, so finishRefreshOrLoadMore knows which
   * indicator to stop. It starts false, so the first page load from initTodayRecommendHeader ends
   * with loadMoreComplete.
   */
  private boolean isRefreshing;
  /**
   * OnItemEnterOrExitVisibleHelper calls this as list rows scroll into or out of view; only
   * entering rows send statistics.
   */
  private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener =
      new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {

          // Positions count XRecyclerView's headers, so they are subtracted to index the content
          // list. With 5 headers, position 7 gives itemIndex 2, the third good, and position 3
          // gives -2, a header, which the next check skips.
          int itemIndex = position - recyclerView.getHeaderCount();

          Log.v(TAG, "进入Enter：" + itemIndex);

          if (itemIndex >= 0) {
            if (recommendAdapter != null && recommendAdapter.getContentList() != null && itemIndex < recommendAdapter.getContentList().size()) {
              if (!TextUtils.isEmpty(recommendAdapter.getContentList().get(itemIndex).getItem_id())) {
                // The first sighting of an item id stores "1", so later entries of the same id
                // send nothing, even after scrolling away and back. No shown code clears the map,
                // so ids seen before a refresh are not reported again after it.
                if (reportedItemIds.get(recommendAdapter.getContentList().get(itemIndex).getItem_id()) == null) {
                  reportedItemIds.put(recommendAdapter.getContentList().get(itemIndex).getItem_id(), "1");
                  // Channel id mapping: BANNER, BRAND and NEWS pass through unchanged, ESHOP
                  // becomes GOODS only when recall equals "op" ignoring case, and any other type
                  // leaves an empty string. The click handler and openGoodsDetail repeat the same
                  // mapping.
                  String type = "";
                  if (!TextUtils.isEmpty(recommendAdapter.getContentList().get(itemIndex).getType())) {
                    switch (recommendAdapter.getContentList().get(itemIndex).getType()) {
                      case "BANNER":
                      case "BRAND":
                      case "NEWS":
                        type = recommendAdapter.getContentList().get(itemIndex).getType();
                        break;
                      case "ESHOP":
                        if ("op".equalsIgnoreCase(recommendAdapter.getContentList().get(itemIndex).getRecall())) {
                          type = "GOODS";
                        }
                        break;
                    }
                  }
                  new ExposureStatistic.Builder()
                      .setEType("eshop_goods_item")
                      .setNewsId(recommendAdapter.getContentList().get(itemIndex).getItem_id())
                      .setChannelId(type).setPageId("eshop_recommend").build().sendStatistic();
                  // Each third-party impression URL gets one asynchronous GET, and only on the
                  // item's first exposure because of the id check above.
                  List<String> impression_trackers = recommendAdapter.getContentList().get(itemIndex).getImpression_trackers();
                  if (impression_trackers != null && impression_trackers.size() > 0) {
                    for (String url : impression_trackers) {
                      StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
                    }
                  }
                }
              }
            }
          }

        }

        // Exits are logged only; nothing is reported.
        @Override
        public void onSelectExitPosition(int position) {

          Log.v(TAG, "退出Exit：" + position);

        }
      };
  /**
   * Next page to request, starting at 1. It grows only after a non-empty page arrives, and
   * onRefresh resets it to 1.
   */
  private int pageIndex = 1;
  /**
   * Keys are item ids already reported as exposed; values are only ever "1".
   */
  private Map<String, String> reportedItemIds = new HashMap<>();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The config request runs only while attached to an activity; the member request runs either
    // way.
    if (getActivity() != null) {
      ConfigInfoManager.Instance().requestConfigInfo();
    }
    ConfigInfoManager.Instance().requestIsMember();
    // Read once per creation; onResume compares it with Config.PULL_RED_PID to decide on the bind
    // dialog.
    publishId = RequestParamsManager.getPublishID();
    // The float window is applied only when both every float permission and the use setting are
    // on.
    if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
      FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
    }
    userCenterViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
    // Each creation resets the shared login progress to NO_LOGIN.
    userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
    newUserDialogClosed = false;
  }

  @Override
  public void onResume() {
    super.onResume();

    ConfigInfoManager.Instance().requestIsNewUser();
    // Under the PULL_RED_PID publish id, a user with a guid but no phone number is offered the
    // bind dialog on every resume; showBindDialog itself limits it to once per install through a
    // preference. Any other publish id marks the bind dialog as dismissed at once.
    if (Config.PULL_RED_PID.equals(publishId)) {
      if (!TextUtils.isEmpty(CommonSource.getGuid()) && TextUtils.isEmpty(CommonSource.getUserInfo().getPhone())) {
        showBindDialog();
      }
    } else {
      bindDialogDismissed = true;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_save_money, container, false);
    // onCreateView can run again when the view is rebuilt while this fragment stays registered,
    // and EventBus throws if the same subscriber registers twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initView(view);
    initListener(view);

    // loginState is shared through the application-wide view model, so old observers are removed
    // first to keep rebuilt views from stacking duplicate callbacks.
    UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.removeObservers(this);
    UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.observe(this, new Observer<UserLoginState.LoginState>() {
      @Override
      public void onChanged(@Nullable UserLoginState.LoginState loginState) {
        handleLoginState(loginState);
      }

      // Only LOGIN_SUCCESS acts. Without cached user info it asks the server again whether the
      // user is new; with cached info it runs the pop-up chain in refreshUserInfo.
      public void handleLoginState(@Nullable UserLoginState.LoginState loginState) {
        if (loginState == UserLoginState.LoginState.LOGIN_SUCCESS) {
          if (userInfo == null) {
            ConfigInfoManager.Instance().requestIsNewUser();
          } else {
            refreshUserInfo(userInfo);
          }
        }
      }
    });

    // A page exposure is sent every time the view is created, including rebuilds.
    new ExposureStatistic.Builder().setEType("eshop_savemoney").build().sendStatistic();
    return view;
  }

  private void initView(View view) {
    // The placeholder is resized to the status bar height so content starts below it.
    View viewStatusBar = view.findViewById(R.id.status_bar_place_holder);
    ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
    layoutParams.height = ViewUtil.getStatusBarHeight(getActivity());
    viewStatusBar.setLayoutParams(layoutParams);
    orangeDotView = view.findViewById(R.id.vOrangeDot);
    // The preference defaults to true, so the dot shows until the save-money entry is first
    // tapped.
    if (!SharedPreferenceUtil.getBoolean(getActivity(), "is_save_money_dot_show", true)) {
      orangeDotView.setVisibility(View.INVISIBLE);
    }
    recyclerView = (XRecyclerView) view.findViewById(R.id.xrvList);
    ImageView ivBackTop = (ImageView) view.findViewById(R.id.ivBackTop);

    RecyclerViewHelper recyclerViewHelper = new RecyclerViewHelper(getContext(), recyclerView);
    recyclerView.setLoadingListener(SaveMoneyFragment.this);

    // Two columns; the item decoration below gives each column its own side margins.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
    goodsList = new ArrayList<>();
    recommendAdapter = new RecommendAdapter(getActivity(), goodsList);
    recyclerView.setHasFixedSize(true);

    // Header rows get no offset. Goods get a 10dp bottom gap and alternate side margins by parity.
    // With headerCount 5, position 6 gives (6-5-1)%2 = 0, so left 7dp and right 21dp; position 7
    // gives 1, so left 21dp and right 7dp.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        Context context = view.getContext();
        if (context != null) {
          int position = parent.getChildAdapterPosition(view);
          if (recyclerView.isHeader(position)) {
            return;
          }
          int headerCount = recyclerView.getHeaderCount();
          outRect.bottom = DensityUtils.dp2px(context, 10);
          if ((position - headerCount - 1) % 2 == 0) {
            outRect.left = DensityUtils.dp2px(context, 7);
            outRect.right = DensityUtils.dp2px(context, 21);
          } else {
            outRect.right = DensityUtils.dp2px(context, 7);
            outRect.left = DensityUtils.dp2px(context, 21);
          }
        }
      }
    });

    recyclerView.setNestedScrollingEnabled(false);
    // A cache of 600 views keeps already-shown goods from being rebound while scrolling back; the
    // list gets its own new view pool.
    recyclerView.setItemViewCacheSize(600);
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    recyclerView.setRecycledViewPool(viewPool);
    // The tapped good is looked up by adapter position minus header count. Its click trackers fire
    // first, then a click statistic with the mapped channel id, then the detail page opens.
    recommendAdapter.setOnItemClick(new SecKillTimeAdapter.OnItemClick() {
      @Override
      public void click(int position) {
        GoodsDetailBean goodsDetailBean = goodsList.get(position - recyclerView.getHeaderCount());
        if (goodsDetailBean.getClick_trackers() != null && goodsDetailBean.getClick_trackers().size() > 0) {
          for (String url : goodsDetailBean.getClick_trackers()) {
            StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
          }
        }

        String type = "";
        if (!TextUtils.isEmpty(goodsDetailBean.getType())) {
          switch (goodsDetailBean.getType()) {
            case "BANNER":
            case "BRAND":
            case "NEWS":
              type = goodsDetailBean.getType();
              break;
            case "ESHOP":
              if ("op".equalsIgnoreCase(goodsDetailBean.getRecall())) {
                type = "GOODS";
              }
              break;
          }
        }
        new ClickStatistic.Builder("click").setCType("eshop_detail").
            setNewsId(goodsDetailBean.getItem_id()).setPageId("eshop_recommend").setChannelId(type).build().sendStatistic();
        openGoodsDetail(getContext(), goodsDetailBean);
      }
    });

    recyclerView.setAdapter(recommendAdapter);

    ivBackTop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        recyclerView.scrollToPosition(0);
      }
    });

    initHeaderViews();

    OnItemEnterOrExitVisibleHelper itemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
    itemEnterOrExitVisibleHelper.setRecyclerScrollListener(recyclerView);
    itemEnterOrExitVisibleHelper.setOnScrollStatusListener(scrollStatusListener);

  }

  /**
   * Starts GoodsDetailActivity with the good itself and stats params (type 4, ref eshop_home, page
   * eshop_recommend) carrying the same channel id mapping used for statistics.
   */
  private void openGoodsDetail(Context context,GoodsDetailBean item){

    String type = "";
    if (!TextUtils.isEmpty(item.getType())){
      switch (item.getType()){
        case "BANNER":
        case "BRAND":
        case "NEWS":
          type = item.getType();
          break;
        case "ESHOP":
          if ("op".equalsIgnoreCase(item.getRecall()))
          type = "GOODS";
          break;
      }
    }
    Intent intent = new Intent(context, GoodsDetailActivity.class);
    intent.putExtra("EXTRA_GOODS", item);
    intent.putExtra("EXTRA_FROM","eshop_recommend");
    StatsParams params = new StatsParams();
    Bundle bundle = new Bundle();
    params.setChannelId(type);
    params.setRef("eshop_home");
    params.setType(4);
    params.setPageId("eshop_recommend");
    bundle.putParcelable("EXTRA_STATS_PARAMS", params);
    intent.putExtras(bundle);

    context.startActivity(intent);
  }

  /**
   * With no context nothing is built, and the first page load never starts, since
   * initTodayRecommendHeader is what triggers it.
   */
  private void initHeaderViews() {
    Context context = getContext();
    if (context == null) {
      return;
    }

    initBannerHelper(context);
    initCategorySecKillHelper(context);
    initPorcelainZeroHelper(context);
    initPorcelainAreaHelper(context);

    // Added after the four helpers are bound, and it also starts the first goods load.
    initTodayRecommendHeader(context);
  }

  private void initBannerHelper(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_save_money_banner, null);
    bannerHelper = new BannerHelper(context, view);
    bannerHelper.bindRecyclerView(recyclerView);
    // Seeded from the cached config banner; later banners arrive through onRefresh or the
    // BannerInfoBean event.
    bannerHelper.updateBanner(ConfigInfoManager.Instance().getBannerInfo());
  }

  private void initCategorySecKillHelper(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_save_money_category_seckill, null);
    categorySecKillHelper = new CategorySecKillHelper(context, view);
    categorySecKillHelper.bindRecyclerView(recyclerView);
  }

  private void initPorcelainZeroHelper(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_save_money_porcelain_zero, null);
    porcelainZeroHelper = new PorcelainZeroHelper(context, view);
    porcelainZeroHelper.bindRecyclerView(recyclerView);
    // Of the four helpers, only the banner and porcelain-zero ones fill data at creation;
    // category/seckill and the area wait for a refresh or an event.
    porcelainZeroHelper.updateData();
  }

  private void initPorcelainAreaHelper(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_save_money_porcelian_area, null);
    porcelainAreaHelper = new PorcelainAreaHelper(context, view);
    porcelainAreaHelper.bindRecyclerView(recyclerView);
  }

  private void initTodayRecommendHeader(Context context) {

    View view = LayoutInflater.from(context).inflate(R.layout.item_save_money_today_recommend, null);
    recyclerView.addHeaderView(view);

    // Runs once per view creation with pageIndex as it stands, which is 1 on a fresh fragment.
    loadClearanceGoods();
  }

  private void initListener(View view) {
    view.findViewById(R.id.tv_save_money).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the first tap writes the preference and hides the dot; later taps skip straight to
        // the statistic.
        if (SharedPreferenceUtil.getBoolean(getActivity(), "is_save_money_dot_show", true)) {
          SharedPreferenceUtil.putBoolean(getActivity(), "is_save_money_dot_show", false);
          orangeDotView.setVisibility(View.INVISIBLE);
        }
        new ClickStatistic.Builder().setCType("eshop_save_money").build().sendStatistic();
        TargetPage page = new TargetPage();
        page.setType("web");
        PageParams pageParams = new PageParams();
        // The click statistic is already sent; without a loaded config the tap stops here and no
        // page opens.
        if (ConfigInfoManager.Instance().getConfigInfoBean() == null) {
          return;
        }
        // The money course URL from config is opened as a web page through the router.
        pageParams.setUrl(ConfigInfoManager.Instance().getConfigInfoBean().getMoneyCourse().url);
        ActivityRouter.jumpPage(getActivity(), page, pageParams);
      }
    });

    view.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new ClickStatistic.Builder().setCType("eshop_save_money_search").build().sendStatistic();
        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
        startActivity(intent);
      }
    });

    view.findViewById(R.id.iv_kefu).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens customer service with the current user name and guid from CommonSource.
        RLKefuUtils.initKefuHelper(getActivity(), CommonSource.getUserName(), CommonSource.getGuid());
      }
    });
  }

  private void loadClearanceGoods() {

    // Requests page pageIndex with a page size of 10; the result arrives as an untyped object cast
    // to GoodsListResult.
    MallListDataRepository.getInstance().getClearanceGoods(pageIndex, 10, new GeneralCallback() {
      @Override
      public void onSuccess(Object result) {
        onGoodsLoaded((GoodsListResult) result);
      }

      @Override
      public void onFail(int code, String msg) {
        // Any failure leaves pageIndex and the list untouched and only stops the indicator, so a
        // retry asks for the same page.
        finishRefreshOrLoadMore();
      }

      public void onGoodsLoaded(GoodsListResult result) {
        // A null result or null data leaves pageIndex unchanged, so the next load asks for the
        // same page again; an empty page ends loading more. The loading indicator is still
        // stopped below.
        if (result != null && result.getData() != null) {
          // Page 1 means a first load or a refresh, so old goods are cleared and the adapter told
          // before the new page is inserted.
          if (pageIndex == 1) {
            goodsList.clear();
            recommendAdapter.notifyDataSetChanged();
          }
          // XRecyclerView passes the adapter's notices on unshifted, so its headers are added.
          int start = recyclerView.getHeaderCount() + recommendAdapter.getItemCount();
          goodsList.addAll(result.getData());
          recommendAdapter.notifyItemRangeInserted(start, result.getData().size());
          if (result.getData().isEmpty()) {
            recyclerView.setLoadingMoreEnabled(false);
          } else {
            pageIndex++;
          }
        }
        finishRefreshOrLoadMore();
      }
    });
  }

  /**
   * Exactly one of the two completion calls runs, chosen by which action last set isRefreshing.
   */
  private void finishRefreshOrLoadMore() {
    if (isRefreshing) {
      recyclerView.refreshComplete();
    } else {
      recyclerView.loadMoreComplete();
    }
  }

  @Override
  public void onRefresh() {
    pageIndex = 1; // 重置页码再加载
    isRefreshing = true;

    recyclerView.setLoadingMoreEnabled(true);//重置是能加载的
    // 刷新顶部banner内容
    bannerHelper.updateBanner(ConfigInfoManager.Instance().getBannerInfo());
    if (ConfigInfoManager.Instance().getConfigInfoBean() != null
        && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill() != null
        && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill().isOpen()) {
      categorySecKillHelper.updateData();
    }
    porcelainZeroHelper.updateData();
    porcelainAreaHelper.updateData();
    loadClearanceGoods();
  }

  @Override
  public void onLoadMore() {
    // Leaves pageIndex as the last successful load set it, so this requests the following page.
    isRefreshing = false;
    loadClearanceGoods();
  }

  /**
   * Subscribed but does nothing with CategoryTypeBean events.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateMainFragment(CategoryTypeBean event) {

  }

  /**
   * Both this method and onMessageEvent subscribe to MessageEvent, so each such event reaches
   * both. Here the message JSON is parsed as a banner; a non-empty list refreshes the area helper,
   * and anything else hides it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateSpecialActs(MessageEvent event) {
    switch (event.getEventType()) {
      case MessageEvent.EVENT_UPDATE_SPECIAL_ACTS_INFO:
        //获取数据并刷新页面
        String msg = event.getMsg();
        Gson gson = new Gson();
        BannerInfoBean bannerInfoBean = gson.fromJson(msg, BannerInfoBean.class);
        if (bannerInfoBean != null && bannerInfoBean.getData() != null && bannerInfoBean.getData().size() > 0) {
          porcelainAreaHelper.updateData();
        } else {
          porcelainAreaHelper.hideView();
        }

        break;
    }
  }

  /**
   * Banner 刷新了，整个首页都需要刷新
   *
   * @param event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateItemFragment(BannerInfoBean event) {
    Log.i("lln", "刷新这里了吗");
    bannerHelper.updateBanner(event);

    porcelainZeroHelper.updateData();

    if (ConfigInfoManager.Instance().getConfigInfoBean() != null
        && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill() != null
        && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill().isOpen()) {
      categorySecKillHelper.updateData();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showTopRewardMoney(UserOrderInfoBean event) {
    // The top reward shows only when the event says a first-order reward exists and the banner
    // helper has been built.
    if (event.isHas_first_order_reward() && bannerHelper != null) {
      bannerHelper.setTopOrderReward(StringUtil.changeF2Y(event.getFirst_order_reward()));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showNewUserDialog(UserInfoBean event) {
    // Caches the user only while a guid exists; this cache is what the login observer and bind
    // dialog dismissal pass to refreshUserInfo.
    if (!TextUtils.isEmpty(CommonSource.getGuid())) {
      userInfo = event;
    }
  }


  /**
   * Shared view model, fetched in onCreate; its login progress is reset there.
   */
  UserCenterViewModel userCenterViewModel;
  private UserInfoBean userInfo;
  private String publishId;
  /**
   * Set from the has_show_bind_dialog preference in showActivityDialog, and to true by both
   * master-dialog buttons.
   */
  boolean hasShownBindDialog;
  BindMasterAndStudentDialogFragment bindMasterDialog;
  private ShopNewUserDialogFragment shopNewUserDialog;
  private boolean newUserDialogClosed;
  private boolean bindDialogDismissed;
  /**
   * Last parsed activity pop-up data. An event with an empty message reuses it, and
   * showActivityDialog filters its list in place.
   */
  private BannerInfoBean activityBanner;
  RedPacketDialog redPacketDialog;

  // Lets listeners in this package reach the private new-user dialog check.
  static void showShopNewUserDialogFor(SaveMoneyFragment fragment, UserInfoBean userInfo) {
    fragment.showShopNewUserDialogIfNeeded(userInfo);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    switch (event.getEventType()) {
      // An empty message skips parsing, so an earlier activityBanner may be shown again.
      case MessageEvent.EVENT_SHOW_HOME_ACT_POP:
        String activityData = event.getMsg();
        if (!TextUtils.isEmpty(activityData)) {
          Gson gson = new Gson();
          activityBanner = gson.fromJson(activityData, BannerInfoBean.class);
        }
        if (activityBanner == null || activityBanner.getData() == null) {
          return;
        }
        if (activityBanner.getData() != null && activityBanner.getData().size() > 0) {
          showActivityDialog(activityBanner);
        }
        break;
      // A tourist who has just logged in gets the follower binding check.
      case MessageEvent.EVENT_TOURIST_HAVE_LOGIN:
        checkBindFollowers();
        break;
      case MessageEvent.EVENT_INDEX_NETEARN_GUIDE:
        //显示引导游客引导账户登陆Dialog
        showIndexNetEarnGuideDialog();
        break;
      default:
        break;
    }
  }

  private void checkBindFollowers() {
    // The result arrives untyped and is cast to Boolean. True opens the bind activity. False, with
    // the earn channel open, stores skipLogin and posts a MessageEvent. Any failure shows the same
    // toast whatever its code.
    MallListDataRepository.getInstance().checkIsBindFollowers(new GeneralCallback() {
      @Override
      public void onSuccess(Object result) {
        onBindFollowersChecked((Boolean) result);
      }

      @Override
      public void onFail(int code, String msg) {
        ToastManager.toast(getActivity(), "你已经绑定过师徒关系了");
      }

      public void onBindFollowersChecked(Boolean result) {
        if (result) {
          if (getActivity() != null) {
            getActivity().startActivity(new Intent(getActivity(), NewUserBindMasterAndStudentActivity.class));
          }
        } else {
          if (ConfigInfoManager.Instance().getConfigInfoBean() != null
                  && ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null
                  && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null
                  && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen()) {
            SharedPreferenceUtil.putBoolean(getActivity(), "skipLogin", true);
            EventBus.getDefault().post(new MessageEvent(29));
          }
        }
      }
    });
  }

  private void showIndexNetEarnGuideDialog() {
    // The dialog comes from getInstance and cannot be cancelled by back or outside taps; its login
    // button only dismisses it.
    IndexNetEarnGuideDialog dialog = IndexNetEarnGuideDialog.getInstance();
    dialog.setCancelable(false);
    dialog.show(getActivity().getFragmentManager(), "IndexNetEarnGuideDialog");
    dialog.setOnDialogClickListener(new IndexNetEarnGuideDialog.OnDialogClickListener() {
      @Override
      public void goLogin() {
        dialog.dismiss();
      }
    });
  }

  /**
   * The new user's pop-ups, in the shop home's order: the master-and-student dialog while follow
   * is open and not yet shown (or the earn channel is open), else the new user's red packet when
   * the config asks for it, else the new-user dialog. Like the shop home's red packet, they show
   * only while this is the page the user sees.
   */
  private void refreshUserInfo(UserInfoBean userInfo) {
    ConfigInfoBean config = ConfigInfoManager.Instance().getConfigInfoBean();
    // Nothing shows without a user, without a guid, when detached, or while the fragment is not
    // the visible page.
    if (userInfo == null || TextUtils.isEmpty(CommonSource.getGuid()) || getActivity() == null || !getUserVisibleHint()) {
      return;
    }
    if (config != null && ((config.getFollow() != null && config.getFollow().isOpen()
        && SharedPreferenceUtil.getBoolean(getActivity(), "has_show_master_and_student_bind_dialog", true))
        || (config.getChanId() != null && config.getChanId().getEarn() != null && config.getChanId().getEarn().isOpen()))) {
      // Created at most once per fragment; no shown code resets it to null, so it cannot show
      // again for this instance.
      if (bindMasterDialog == null) {
        // The listener gets the fragment and the user before showing, since its close button
        // continues into the new-user check with this user.
        BindMasterDialogListener listener = new BindMasterDialogListener();
        listener.fragment = this;
        listener.userInfo = userInfo;
        bindMasterDialog = BindMasterAndStudentDialogFragment.getInstance();
        bindMasterDialog.setCancelable(false);
        bindMasterDialog.show(getActivity().getFragmentManager(), "");
        bindMasterDialog.setOnDialogClickListener(listener);
      }
    } else if (config != null && config.getZeroPurchase() != null && config.getZeroPurchase().isNeedUserPop()) {
      // The server reply decides the red packet; the callback holds the fragment to reach its
      // dialog field and activity.
      NewUserRewardPopCallback rewardPop = new NewUserRewardPopCallback();
      rewardPop.fragment = this;
      MallListDataRepository.getInstance().getNewUserRewardPop(rewardPop);
    } else {
      showShopNewUserDialogIfNeeded(userInfo);
    }
  }

  /**
   * Checks run in order. With the earn channel open, nothing shows. With follow open,
   * has_show_master_and_student_bind_dialog (default true) set and a stored bind success, nothing
   * shows. Otherwise a new user without SHOP_NEW_USER gets the dialog. userInfo must be non-null.
   */
  private void showShopNewUserDialogIfNeeded(UserInfoBean userInfo) {
    // True when the config's earn channel is open.
    boolean isYouXue = ConfigInfoManager.Instance().getConfigInfoBean() != null
        && ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null
        && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null
        && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen();

    if (isYouXue) {
      return;
    }
    if (ConfigInfoManager.Instance().getConfigInfoBean() != null
            && ConfigInfoManager.Instance().getConfigInfoBean().getFollow() != null
            && ConfigInfoManager.Instance().getConfigInfoBean().getFollow().isOpen()
            && SharedPreferenceUtil.getBoolean(getActivity(), "has_show_master_and_student_bind_dialog", true)
            && SharedPreferenceUtil.getBoolean(MyApplication.getInstance(),
            "eshop_master_and_student_bind_success", false)) {
      return;
    }
    // 是否是新用户
    if (userInfo.isNewUser() && !SharedPreferenceUtil.getBoolean(getContext(), "SHOP_NEW_USER", false)) {
      // Shown at most once per fragment, since shopNewUserDialog is never reset in the shown code.
      if (getActivity() != null && getActivity().getFragmentManager() != null && shopNewUserDialog == null) {
        shopNewUserDialog = new ShopNewUserDialogFragment();
        shopNewUserDialog.show(getActivity().getFragmentManager(), "");
        shopNewUserDialog.setOnCloseClickListener(new ShopNewUserDialogFragment.OnCloseClickListener() {
          @Override
          public void onCloseClick() {
            // Only records the close; no shown code reads newUserDialogClosed.
            newUserDialogClosed = true;
          }
        });
      }
    }
  }

  final void openLoginActivity() {
    // Opens login as a normal sign-in, not a tourist binding, with the login ref for statistics.
    UserLoginActivity.StartParams params = new UserLoginActivity.StartParams();
    params.isBindingTourist = false;
    StatsParams statsParams = new StatsParams();
    statsParams.setRef(AbstractStatistic.Ref.login.toString());
    ActivityRouter.openLoginActivity(getActivity(), params, statsParams, true, 0);
  }

  private void showBindDialog() {
    // This local flag, not the field of the same name, guards the dialog.
    boolean hasShownBindDialog = SharedPreferenceUtil.getBoolean(getContext(), "has_show_bind_dialog", false);
    if (!hasShownBindDialog) {
      BindDialog bindDialog = new BindDialog();
      //监听消失
      bindDialog.setOnDismissionListener(new BindDialog.OnDismissionListener() {
        @Override
        public void onDismission() {
          // Dismissal continues into the pop-up chain with the cached user; with none cached
          // refreshUserInfo returns at once.
          bindDialogDismissed = true;
          refreshUserInfo(userInfo);
        }
      });
      bindDialog.show(getActivity().getFragmentManager(), "bind_dialog");
      // Stored right after show, so the dialog appears once per install.
      SharedPreferenceUtil.putBoolean(getContext(), "has_show_bind_dialog", true);
    }
  }

  public void showActivityDialog(BannerInfoBean activityBanner) {
    // The activity pop-up is offered only while the bind dialog has never been shown on this
    // install.
    hasShownBindDialog = SharedPreferenceUtil.getBoolean(getActivity(), "has_show_bind_dialog", false);
    if (!hasShownBindDialog) {
      ConfigInfoManager.Instance().requestIsNewUserWithCallBack(new ACallback<ResponseResult<UserInfoBean>>() {
        public void handlePreResult(ResponseResult<UserInfoBean> data) {
        }

        public void handleResult(ResponseResult<UserInfoBean> response) {
          // The reply can arrive after the fragment detaches, when no dialog can be shown.
          if (getActivity() == null) {
            return;
          }
          if (response != null && response.getData() != null) {
            // The stored pop time defaults to 0. When its month-day string equals today's, the
            // pop-up already showed today and nothing more happens.
            String sp_date = TimeUtil.getMonthDay(SharedPreferenceUtil.getLong(getActivity().getApplicationContext(), "activity_pop_time", 0));
            String current_date = TimeUtil.getMonthDay(System.currentTimeMillis());
            if (current_date.equals(sp_date)) {
              return;
            }
            if (activityBanner == null || activityBanner.getData() == null || activityBanner.getData().size() == 0) {
              return;
            }
            // Walking backwards keeps removals from shifting entries not yet visited. New users
            // lose entries whose fromType is home; others lose entries whose fromType is new_user.
            for (int i = activityBanner.getData().size() - 1; i >= 0; i--) {
              if (response.getData().isNewUser()) {
                if (activityBanner.getData().get(i).getFromType().equals("home")) {
                  activityBanner.getData().remove(i);
                }
              } else {
                if (activityBanner.getData().get(i).getFromType().equals("new_user")) {
                  activityBanner.getData().remove(i);
                }
              }
            }
            if (activityBanner.getData().size() > 0) {
              //展示弹窗
              ActivityDialog dialogFragment = ActivityDialog.getInstance(activityBanner.getData(),
                      response.getData().isNewUser());
              // The time is stored before showing, so the daily limit holds once the dialog is
              // handed to the fragment manager.
              SharedPreferenceUtil.putLong(getActivity().getApplicationContext(),
                      "activity_pop_time", System.currentTimeMillis());
              dialogFragment.show(getActivity().getFragmentManager(), "ActivityDialog");
            }
          }
        }

        // Failures are silent; the pop-up is tried again on the next activity event.
        @Override
        public void onFail(int code, String msg) {
        }

        @Override
        public void onSuccess(ResponseResult<UserInfoBean> result) {
          handleResult(result);
        }

        @Override
        public void onPreSuccess(ResponseResult<UserInfoBean> result) {

          handlePreResult(result);
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    // Registration is undone only here, not when the view is destroyed, so events can still arrive
    // between a view's teardown and its rebuild.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  /**
   * Static nested class with an explicit fragment field, set by refreshUserInfo before the
   * request.
   */
  static class NewUserRewardPopCallback implements GeneralCallback {
    SaveMoneyFragment fragment;

    /**
     * Invoked when success
     *  @param result result 请求的结果
     *
     */
    @Override
    public void onSuccess(Object result) {
      showRedPacketDialog((Integer) result);
    }

    /**
     * Invoked when failure
     *  @param code error code 请求失败的状态码
     * @param msg
     */
    @Override
    public void onFail(int code, String msg) {

    }

    public void showRedPacketDialog(Integer gold) {
      // Zero or negative gold shows nothing. A red packet already showing is dismissed before the
      // new one replaces it in the fragment's field.
      if (gold > 0) {
        if (fragment.redPacketDialog != null && fragment.redPacketDialog.getDialog() != null && fragment.redPacketDialog.getDialog().isShowing()) {
          fragment.redPacketDialog.dismissAllowingStateLoss();
        }
        fragment.redPacketDialog = RedPacketDialog.getInstance(gold);
        fragment.redPacketDialog.show(fragment.getActivity().getFragmentManager(), "RedPacketDialog");
      }
    }
  }

  /**
   * Both buttons record a click with their op, set the fragment flag and write false to
   * has_show_master_and_student_bind_dialog. Only closing goes on to the new-user dialog.
   */
  static class BindMasterDialogListener implements BindMasterAndStudentDialogFragment.OnDialogClickListener {
    /**
     * Both fields are set by refreshUserInfo before the dialog is shown.
     */
    SaveMoneyFragment fragment;
    UserInfoBean userInfo;

    @Override
    public void goLogin() {
      // The statistic's CType is sent exactly as written here.
      new ClickStatistic.Builder().setCType("ehsop_home_master_followers")
          .setOp(AbstractStatistic.Operator.sign_in.toString()).build().sendStatistic();
      fragment.openLoginActivity();
      // Logging in skips the new-user dialog; the login flow takes over.
      fragment.hasShownBindDialog = true;
      // False keeps the master dialog from showing again.
      SharedPreferenceUtil.putBoolean(fragment.getActivity(), "has_show_master_and_student_bind_dialog", false);
      fragment.bindMasterDialog.dismissAllowingStateLoss();
    }

    @Override
    public void disMiss() {
      new ClickStatistic.Builder().setCType("ehsop_home_master_followers")
          .setOp(AbstractStatistic.Operator.close.toString()).build().sendStatistic();
      fragment.hasShownBindDialog = true;
      SharedPreferenceUtil.putBoolean(fragment.getActivity(), "has_show_master_and_student_bind_dialog", false);
      fragment.bindMasterDialog.dismissAllowingStateLoss();
      // Only closing falls through to the new-user dialog, using the user captured when the master
      // dialog opened.
      SaveMoneyFragment.showShopNewUserDialogFor(fragment, userInfo);
    }
  }
}
