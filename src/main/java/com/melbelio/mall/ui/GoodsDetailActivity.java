/*
 * Shows one shopping item's detail page and sends the user on to Taobao or Alipay to buy it, share
 * it or open the seller's shop. The item arrives in one of three ways: as a serialized bean in the
 * launch intent, as an id inside statsParams, or as a deep link with id and type.
 * requestGoodsDetailById merges the server detail into the shared goods field, and
 * renderGoodsDetail redraws the views from it. Side requests fill in comments, shop data, similar
 * items, price comparison rows, a coupon link and a share password, writing into fields such as
 * goods, shopUrl, tkl and platformPrices that later clicks read. Purchase clicks go through
 * openTaobaoBuy or openBuyPageWithClick, then bindRelationAndJump, which needs a Taobao login and
 * a relation id before openTaobaoPage launches the SDK. EventBus messages re-render the page or
 * restart a purchase, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.CommentsBean;
import com.renrimex.blockchain.model.bean.mall.EshopMemberInfo;
import com.renrimex.blockchain.model.bean.mall.GoodsDesBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailsImgsBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.mall.PlatformPriceBean;
import com.renrimex.blockchain.model.bean.mall.PriceComparsionCheckBean;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.bean.mall.ShareEarnSelectedBean;
import com.renrimex.blockchain.model.bean.mall.ShopInfoBean;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.mall.UserPurchaseBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.TimeUtil;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.CouponPurchaseDialog;
import com.melbelio.dialog.CreateGiftDialog;
import com.melbelio.dialog.GoodsDetailShareDialog;
import com.melbelio.dialog.JumpTaoBaoDialogNew;
import com.melbelio.dialog.PostExpressDialog;
import com.melbelio.dialog.PriceComparsionDialog;
import com.melbelio.dialog.ReceiveTljCountDialog;
import com.melbelio.dialog.StartLightActionDialog;
import com.melbelio.event.MessageEvent;
import com.melbelio.main.ProcessInit;
import com.melbelio.mall.adapter.GoodsDetailsImgsAdapter;
import com.melbelio.mall.adapter.RecommendYouLikeGoodsAdapter;
import com.melbelio.mall.definition.CommonType;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.head.HeadFirstOrderTimeView;
import com.melbelio.mall.utils.GoodsDetailEntityConvertUtil;
import com.melbelio.mall.utils.RLKefuUtils;
import com.melbelio.notification.applist.ScreenDisplayUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StateStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.xiangwan.SystemUtil;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;
import com.melbelio.web.JSCallback;
import com.melbelio.widget.LoadingView;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent key for a serialized GoodsDetailBean. onCreate reads it to seed goods, and the
     * share-earn click and similar-item clicks write it when they start the next screen.
     */
    public static final String EXTRA_GOODS = "EXTRA_GOODS";
    /**
     * Intent key for the entry-source string. When it is present and non-empty it replaces the
     * default fromSource, which then picks request parameter types, coupon source types, the
     * bottom bar layout and statistic page ids.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String TAG = GoodsDetailActivity.class.getSimpleName();

    private LinearLayout priceFreeLayout;
    private TextView priceFreeText;
    private TextView priceDiscountText;
    private HeadFirstOrderTimeView timeLimitView;
    ViewFlipper flipper;
    private TextView shareEarnText;
    private TextView buyText;
    private RelativeLayout priceComparsionLayout;
    private PriceComparsionDialog priceComparsionDialog;
    /**
     * Price comparison rows. This stays null until loadPriceComparsionList gets a non-empty list,
     * and onCreate resets it to null. The comparison dialog receives whatever value it holds at
     * click time, so it may be null.
     */
    private List<PlatformPriceBean> platformPrices;
    private View dividerView;

    private LinearLayout priceNormalLayout;
    private TextView priceNormalText;
    private TextView priceDiscountNormalText;
    private TextView charText;
    private ImageView backImage;
    private ImageView picImage;
    private ImageView popImage;
    private TextView couponText;
    private TextView stableNumText;
    private TextView positionText;
    private TextView postText;
    private TextView saleNumText;
    private TextView titleText;
    private TextView infoText;
    private TextView timeText;
    private LinearLayout countLayout;
    private LinearLayout bottomLayout;
    private LinearLayout newUserFlowLayout;
    private LinearLayout orderPmdLayout;
    private View vFlow;
    private LinearLayout flowLayout;
    private LinearLayout shopLayout;
    private RelativeLayout shareContentLayout;
    private LinearLayout shareLayout;
    private boolean lazyInitDone = false;

    private LoadingView loadingView;
    private RelativeLayout getCouponLayout;
    private RelativeLayout taoLiJinLayout;
    private RelativeLayout tljLimitPromptLayout;
    private LinearLayout couponBuyLayout;
    private LinearLayout shareAndBuyLayout;
    private TextView couponTimeText;
    private TextView tljPerPriceText;
    private TextView receiveTljText;
    private TextView todayTljValidText;
    private ImageView headerImage;

    private RecyclerView imgsRecycler;
    private GoodsDetailsImgsAdapter imgsAdapter;
    /**
     * Backing list shared with imgsAdapter. The image callback clears and refills it in place and
     * then notifies the adapter, so it must stay the same list object the adapter was built with.
     */
    private List<String> imgUrls;

    /**
     * The integer "type" extra, 0 when it is absent. A coupon-link update event passes it to
     * bindRelationAndJump as the jump type.
     */
    private int intentType;
    /**
     * Last purchase target. Each purchase click records it together with shareType: 2 for a URL, 1
     * for a bare item id. loginTaobaoThenBind hands both to the user-center view model after a
     * Taobao login.
     */
    private String shareUrl;
    private int shareType;
    private TextView tljCouponText;

    private XRecyclerView recommendRecycler;
    private LinearLayout recommendLayout;
    private RecommendYouLikeGoodsAdapter recommendAdapter;
    private TextView checkMoreText;

    private TextView commentNumText;
    private TextView badFeedText;
    private TextView goodFeedText;
    private TextView picFeedText;
    private ImageView avatarImage;
    private TextView userNameText;
    private TextView commentContentText;
    /**
     * View-all comments link from the latest comment response. The more-comments click does
     * nothing while it is empty or null.
     */
    private String commentMoreUrl;
    private ImageView checkMoreCommentImage;
    private LinearLayout commentLayout;

    private LinearLayout shopMessageLayout;
    private ImageView shopIconImage;
    private TextView shopNameText;
    private ImageView shopCategoryImage;
    private RatingBar ratingBar;
    private TextView goShopText;
    private RelativeLayout memberBarLayout;
    private TextView vipPriceText;
    private ImageView backTopImage;
    /**
     * Copy of statsParams' type, left at 0 without statsParams. Types 1, 2 and 4 trigger a detail
     * request in onCreate, and share clicks write this value into goods as the goods type.
     */
    private int statsType;
    private StatsParams statsParams;
    private UserCenterViewModel userCenterViewModel;
    private TextView checkMoreCommentText;
    /**
     * Starts as eshop_normal and is replaced only by a non-empty EXTRA_FROM, so it is never null
     * or empty and the string switches on it cannot throw.
     */
    private String fromSource = "eshop_normal";
    /**
     * Item id taken from statsParams in onCreate for stats types 1, 2 and 4. createTkl falls back
     * to it when goods is still null.
     */
    private String newsId;
    private LinearLayout kefuLayout;
    /**
     * Current item, shared by every render, click and callback. Detail responses replace it with a
     * merged copy. Several methods (computeCashback, loadExtraInfo, receiveTlj, the zero-doc-type
     * purchase path and the login success path) dereference it without a null check, so they rely
     * on it being set first.
     */
    private GoodsDetailBean goods;
    /**
     * True only when statsParams carries doc type "0". The purchase methods then skip the gift
     * dialog and use goods' coupon share URL as the purchase target.
     */
    private boolean isDocTypeZero;
    /**
     * Empty until loadShopInfo succeeds. Shop clicks open nothing while it is empty, and
     * renderGoodsDetail shows the bottom shop entry only once it has a value.
     */
    private String shopUrl = "";
    private LinearLayout newShareLayout;
    /**
     * Share password from the latest successful createTkl call. The share-earn click copies it
     * into goods before starting ShareEarnActivity.
     */
    private String tkl;
    /**
     * Search type extra passed unchanged to getGoodsDetailById; it stays null when the bundle has
     * no such key.
     */
    private String searchType = null;
    private NestedScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // With lazy init already complete, a deep link is handled at once, before super.onCreate
        // and setContentView. Here handleIntentData only starts network requests; their results
        // are applied later in callbacks.
        if (ProcessInit.getInstance().isLazyInitCompleted() ) {
            lazyInitDone = true;
            handleIntentData();
        }
        resetPlatformPrices();
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        bindViews();
        // A serialized item seeds goods before the first render. Shop and similar-item loading
        // start early only when the seller id and shop name are both present, because loadShopInfo
        // needs both.
        if (getIntent().getSerializableExtra(EXTRA_GOODS) != null) {
            goods = (GoodsDetailBean) getIntent().getSerializableExtra(EXTRA_GOODS);
            if (!TextUtils.isEmpty(goods.getSellerId()) && !TextUtils.isEmpty(goods.getShopName())) {
                loadExtraInfo();
            }
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FROM))) {
            fromSource = getIntent().getStringExtra(EXTRA_FROM);
        }
        intentType = getIntent().getIntExtra("type", 0);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // statsParams carries the analytics context and, for some entries, the item id to
            // fetch. Its page id is overwritten with fromSource, so later statistics and the
            // dialogs that receive it report the entry source.
            statsParams = bundle.getParcelable("EXTRA_STATS_PARAMS");
            if (statsParams != null) {
                statsParams.setPageId(fromSource);
            }
            searchType = bundle.getString("extra_search_type");
        }
        // The exposure event's id prefers the passed item's id, then statsParams' news id, then an
        // empty string. The click statistics in onClick use the same fallback chain.
        new ExposureStatistic.Builder("inview")
                .setEType("eshop_detail")
                .setNewsId(goods != null ? goods.getItem_id() : (statsParams != null ? statsParams.getNewsId() : ""))
                .setPageId(fromSource)
                .setActivityId((statsParams != null ? statsParams.getActivityId() : ""))
                .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                .setCateId(statsParams != null ? statsParams.getCateId() : "")
                .setSource(statsParams != null ? statsParams.getRef() : "").build().sendStatistic();
        // Rendering runs before newsId is read below on purpose. renderGoodsDetail copies the
        // item id into an empty statsParams.newsId, which supplies the id for the fetch below.
        renderGoodsDetail();
        // Example: doc type "0" with type 4 sets isDocTypeZero and fetches the detail for
        // statsParams' news id. An empty doc type leaves the flag false. Other stats types skip
        // the request and rely on the serialized item or a deep link.
        if (statsParams != null) {
            statsType = statsParams.getType();
            if (!TextUtils.isEmpty(statsParams.getDocType())) {
                isDocTypeZero = ("0".equals(statsParams.getDocType()));
            }
            if (statsType == 4 || statsType == 2 || statsType == 1) {
                newsId = statsParams.getNewsId();
                requestGoodsDetailById(newsId, statsType);
            }
        }
        // Listeners are attached only after bindViews, so every view field they reference is
        // already bound.
        setClickListeners();
        hideShareViews();
        updateBottomLayout();
        // Needs fromSource from the intent and goods from the serialized extra; a deep-link-only
        // entry has no goods yet, so no coupon link is requested then.
        loadCouponUrl();
        if (goods != null) {
            loadComments(goods.getItem_id());
        }
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reports the daily browse task on every creation of this page; both outcomes are ignored.
        finishDailyBrowseTask();
        createTkl();
        loadPriceComparsionOpen();
    }

    private void resetPlatformPrices() {
        platformPrices = null;
    }

    /**
     * Fetches a coupon link when the page was entered from one of the listed sources and goods is
     * present. The source picks the numeric source type sent to the server; for example,
     * eshop_push sends 7, while eshop_seckill keeps the initial 3. A non-empty link replaces
     * goods' coupon share URL, which the purchase clicks try first. Failures and empty links leave
     * the existing link in place.
     */
    private void loadCouponUrl() {
        if (!TextUtils.isEmpty(fromSource)) {
            switch (fromSource) {
                case "eshop_search":
                case "eshop_tkl_search":
                case "eshop_seckill":
                case "eshop_hook":
                case "eshop_guess_you_like":
                case "eshop_recommend":
                // Matched exactly as spelled, so this case differs from the tao_li_jin value that
                // renderGoodsDetail and requestGoodsDetailById compare against.
                case "ehsop_tao_li_jin":
                case "eshop_new_user_tlj_account":
                case "eshop_push":
                    if (goods != null) {
                        int sourceType = 3;
                        switch (fromSource) {
                            case "eshop_seckill":
                                break;
                            case "eshop_tkl_search":
                                sourceType = 11;
                                break;
                            case "eshop_search":
                                sourceType = 5;
                                break;
                            case "ehsop_tao_li_jin":
                                sourceType = 8;
                                break;
                            case "eshop_push":
                                sourceType = 7;
                                break;
                            case "eshop_recommend":
                                sourceType = 1;
                                break;
                            case "eshop_guess_you_like":
                                sourceType = 10;
                                break;
                            case "eshop_hook":
                                sourceType = 9;
                                break;
                            case "eshop_new_user_tlj_account":
                                sourceType = 12;
                                break;
                            default:
                                sourceType = 5;
                                break;
                        }
                        MallListDataRepository.getInstance().getCouponUrlById(goods.getItem_id(), sourceType, new GeneralCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                applyCouponUrl((String) object);
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                            }

                            public void applyCouponUrl(String coupon_url) {
                                if (!TextUtils.isEmpty(coupon_url)) {
                                    goods.setCoupon_share_url(coupon_url);
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // bindRelationAndJump and loginTaobaoThenBind set this pref flag before leaving for
        // Taobao. While it is true, every return to this page asks the repository to search
        // orders; nothing in this class sets it back to false.
        if (SharedPreferenceUtil.getBoolean(getApplicationContext(),
                "is_user_last_click_buy_tao_bao_", false)) {
            MallListDataRepository.getInstance().searchOrder(null);
        }
        // This runs on every resume once lazy init is done, so a deep link is requested and its
        // comments loaded again each time the page comes back to the foreground, in addition to
        // onCreate's call.
        if (ProcessInit.getInstance().isLazyInitCompleted() ) {
            lazyInitDone = true;
            handleIntentData();
        }
        super.onResume();
    }

    /**
     * Delivered on the main thread, so the handlers can touch views. A VIP cashback change
     * re-renders prices and builds a new share password. A coupon link update stores the link and
     * restarts the purchase flow with intentType as the jump type. Events arriving before goods is
     * set are ignored for the coupon case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        if (event != null) {
            switch (event.getEventType()) {
                case MessageEvent.EVENT_UPDATE_VIP_CASHBACK:
                    renderGoodsDetail();
                    createTkl();
                    break;

                case MessageEvent.EVENT_UPDATE_GOODS_COUPON_LINK:
                    if (goods != null) {
                        goods.setCoupon_share_url(event.getMsg());
                        bindRelationAndJump(intentType, goods.getCoupon_share_url());
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is passed to setIntent here, so handleIntentData reads the new link
        // through getIntent().
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d(TAG, "onNewIntent");
        handleIntentData();
    }

    /**
     * Handles the deep-link form, where the query carries "id" and "type". A missing or non-numeric
     * "type" is treated as 0. A type of 0 makes requestGoodsDetailById log and return.
     */
    private void handleIntentData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String id = uri.getQueryParameter("id");
            int goodsType = 0;
            try {
                goodsType = Integer.parseInt(uri.getQueryParameter("type"));
            } catch (NumberFormatException e) {
                Log.e(TAG, "商品类型错误type:" + uri.getQueryParameter("type"));
            }
            // When this runs from onCreate, fromSource is still eshop_normal, so
            // requestGoodsDetailById sends parameter type 4. Comments load for the id even when
            // the detail request is skipped for a zero type, and a null id is passed on unchanged.
            requestGoodsDetailById(id, goodsType);
            loadComments(id);
        }
    }

    /**
     * Both branches set the same visibility, so both share layouts end hidden for every statsType.
     * Share clicks then arrive through the separate new share layout.
     */
    private void hideShareViews() {
        if (statsType == 3 || statsType == 5 || statsType == 7
                || statsType == 6) {
            shareContentLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        } else {
            shareContentLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView. Every view field used by the render, click and callback code
     * is assigned here.
     */
    private void bindViews() {
        backImage = findViewById(R.id.iv_goods_details_back);
        picImage = findViewById(R.id.iv_goods_details_pic);
        priceFreeLayout = findViewById(R.id.rl_goods_details_price_free);
        priceFreeText = findViewById(R.id.tv_price_free);
        priceDiscountText = findViewById(R.id.tv_price_discount);
        timeLimitView = findViewById(R.id.time_limit);
        priceNormalLayout = findViewById(R.id.rl_goods_details_price_normal);
        priceNormalText = findViewById(R.id.tv_price_normal);
        priceDiscountNormalText = findViewById(R.id.tv_price_discount_normal);
        headerImage = findViewById(R.id.iv_header);
        titleText = findViewById(R.id.tv_goods_details_title);
        positionText = findViewById(R.id.tv_position);
        saleNumText = findViewById(R.id.tv_sale_num);
        postText = findViewById(R.id.tv_post);
        popImage = findViewById(R.id.iv_pop);
        charText = findViewById(R.id.tv_char);
        couponText = findViewById(R.id.tv_goods_details_coupon);
        infoText = findViewById(R.id.tv_goods_details_info);
        stableNumText = findViewById(R.id.tv_stable_num);
        timeText = findViewById(R.id.tv_goods_details_time);
        countLayout = findViewById(R.id.ll_goods_details_count);
        bottomLayout = findViewById(R.id.ll_goods_details_bottom);
        newUserFlowLayout = findViewById(R.id.ll_flow_new_user);
        orderPmdLayout = findViewById(R.id.ll_order_pmd);
        vFlow = findViewById(R.id.view_flow);
        flowLayout = findViewById(R.id.ll_flow);
        flipper = findViewById(R.id.view_flipper_details);
        loadingView = findViewById(R.id.loadingview_goods);
        getCouponLayout = findViewById(R.id.rl_goods_details_get_coupon);
        taoLiJinLayout = findViewById(R.id.rl_goods_details_tao_li_jin);
        tljLimitPromptLayout = findViewById(R.id.rl_tlj_limit_time_prompt);
        couponBuyLayout = findViewById(R.id.ll_goods_details_coupon_buy);
        shareAndBuyLayout = findViewById(R.id.ll_share_and_buy);
        shareEarnText = findViewById(R.id.tv_share_earn);
        buyText = findViewById(R.id.tv_buy);
        couponTimeText = findViewById(R.id.coupon_time);
        tljPerPriceText = findViewById(R.id.tv_tlj_per_price);
        receiveTljText = findViewById(R.id.tv_receive_tlj);
        todayTljValidText = findViewById(R.id.tv_today_tlj_vaild);
        imgsRecycler = findViewById(R.id.rv_goods_details_imgs);
        kefuLayout = findViewById(R.id.ll_kefu);

        shopLayout = findViewById(R.id.ll_shop);
        shareContentLayout = findViewById(R.id.ll_share_content);
        shareLayout = findViewById(R.id.ll_share);
        newShareLayout = findViewById(R.id.ll_new_share);

        // Detail images stack vertically inside the outer NestedScrollView. Nested scrolling is
        // off, so the outer view does the scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        imgsRecycler.setLayoutManager(layoutManager);
        imgUrls = new ArrayList<>();
        imgsAdapter = new GoodsDetailsImgsAdapter(imgUrls);
        imgsRecycler.setHasFixedSize(true);
        imgsRecycler.setNestedScrollingEnabled(false);
        imgsRecycler.setAdapter(imgsAdapter);
        tljCouponText = findViewById(R.id.tv_goods_details_tlj_coupon);

        recommendLayout = findViewById(R.id.ll_recommend);
        checkMoreText = findViewById(R.id.tv_check_more);
        recommendRecycler = findViewById(R.id.rc_recommend);
        // Similar items show in three columns with pull-to-refresh and load-more turned off, so
        // the grid holds only the items, at most six, that loadSimilarGoods passes in.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recommendRecycler.setLayoutManager(gridLayoutManager);
        recommendRecycler.setPullRefreshEnabled(false);
        recommendRecycler.setLoadingMoreEnabled(false);
        recommendRecycler.setHasFixedSize(true);
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setLoadingListener(null);

        commentNumText = findViewById(R.id.tv_comment_num);
        checkMoreCommentText = findViewById(R.id.tv_check_more_comment);
        goodFeedText = findViewById(R.id.tv_goodFeed);
        badFeedText = findViewById(R.id.tv_badFeed);
        picFeedText = findViewById(R.id.tv_picfeed);
        avatarImage = findViewById(R.id.iv_mine_shop_avatar);
        userNameText = findViewById(R.id.tv_user_name);
        commentContentText = findViewById(R.id.tv_comm_content);
        checkMoreCommentImage = findViewById(R.id.iv_check_more_comm);
        commentLayout = findViewById(R.id.ll_comment);

        shopMessageLayout = findViewById(R.id.ll_shop_message);
        shopIconImage = findViewById(R.id.iv_shop_icon);
        shopNameText = findViewById(R.id.tv_shop_name);
        shopCategoryImage = findViewById(R.id.iv_shop_category);
        ratingBar = findViewById(R.id.pro_focus);
        goShopText = findViewById(R.id.tv_go_shop);
        memberBarLayout = findViewById(R.id.rl_member_bar);
        vipPriceText = findViewById(R.id.tv_vip_price);
        backTopImage = findViewById(R.id.iv_back_top);
        scrollView = findViewById(R.id.scrollView);

        priceComparsionLayout = findViewById(R.id.rl_price_comparsion);
        dividerView = findViewById(R.id.v_divider);
    }

    /**
     * Returns the cashback shown to the user. Members at level -1 get the VIP price as their
     * cashback; every other user, including one with no cached member info, gets the plain
     * cashback. An empty string gives 0. Example: level -1, vipPrice "3.5" and cashback "1.2" give
     * 3.5; with no member info the result is 1.2. goods must be non-null, and a non-numeric value
     * makes Double.parseDouble throw NumberFormatException.
     */
    private double computeCashback() {
        double cashback = 0;
        if (ConfigInfoManager.Instance().getMemberInfo() != null) {
            if (ConfigInfoManager.Instance().getMemberInfo().getLevel() == -1) {
                if (!TextUtils.isEmpty(goods.getVipPrice())) {
                    cashback = Double.parseDouble(goods.getVipPrice());
                }
            } else {
                if (!TextUtils.isEmpty(goods.getCashback())) {
                    cashback = Double.parseDouble(goods.getCashback());
                }
            }
        } else {
            if (!TextUtils.isEmpty(goods.getCashback())) {
                cashback = Double.parseDouble(goods.getCashback());
            }
        }
        return cashback;
    }

    /**
     * Redraws price, coupon, cashback and item text from goods. It does nothing while goods is
     * null and runs repeatedly: from onCreate, after member info loads or fails, after a detail
     * response when member info is cached, and on VIP cashback events. Each call also starts a
     * detail image request and sends the click tracker when goods has one.
     */
    private void renderGoodsDetail() {
        if (goods != null) {
            String couponAmount = StringUtil.removeZeroTrim(goods.getCoupon_amount());
            double cashback = computeCashback();

            // With no coupon amount, the coupon badge becomes a cashback badge that shows the
            // computed cashback as a plain number. Otherwise the amount fills the badge and the
            // cashback goes into the info line. Example: coupon "0" with cashback 2.5 hides the
            // currency sign view and shows 2.5 in the stable number view.
            if (couponAmount.equals("0") || "".equals(couponAmount)) {
                charText.setVisibility(View.INVISIBLE);
                couponText.setText("返现");
                couponText.setTextSize(22);
                infoText.setText("购买后再返 ￥");
                timeText.setVisibility(View.GONE);
                stableNumText.setVisibility(View.VISIBLE);
                stableNumText.setText(cashback + "");
            } else {
                couponText.setText(couponAmount);
                couponText.setTextSize(32);
                infoText.setText("购买后再返" + cashback + "元");
            }
            // A positive discount overwrites the info line set above with the gift deduction
            // amount, formatted to two decimals and then trimmed. A zero or negative discount
            // leaves the coupon or cashback text.
            if (!TextUtils.isEmpty(goods.getDiscount())) {
                double discount = Double.parseDouble(goods.getDiscount());
                if (discount > 0) {
                    String discountValue = StringUtil.formatNumber(discount, 2, true) + "";
                    discountValue = StringUtil.removeZeroTrim(discountValue + "");
                    infoText.setText("礼金抵扣" + discountValue + "元");
                }
            }
            // In the tao_li_jin case-insensitive branch, the item is priced at the gift price
            // while gifts remain and at ds_price once the remaining count reaches 0. Other sources
            // always show ds_price and hide the count, new-user and order banner areas. ds_price
            // must be numeric for Double.valueOf.
            if ("tao_li_jin".equalsIgnoreCase(fromSource)) {
                priceFreeLayout.setVisibility(View.GONE);
                priceNormalLayout.setVisibility(View.VISIBLE);

                if (goods.getTljRemainCount() == 0) {
                    priceNormalText.setText(StringUtil.removeZeroTrim(StringUtil.formatNumber(Double.valueOf(goods.getDs_price()), 2, true) + ""));
                } else {
                    priceNormalText.setText(StringUtil.removeZeroTrim(goods.getTljDsPrice() + ""));
                }

                priceDiscountNormalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceDiscountNormalText.setText(StringUtil.removeZeroTrim(goods.getZk_final_price()));
                headerImage.setImageResource(R.drawable.ic_taobao_logo);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(shopUrl)) {
                    shopLayout.setVisibility(View.VISIBLE);
                }
                countLayout.setVisibility(View.GONE);
                newUserFlowLayout.setVisibility(View.GONE);
                orderPmdLayout.setVisibility(View.GONE);

                priceFreeLayout.setVisibility(View.GONE);
                priceNormalLayout.setVisibility(View.VISIBLE);
                priceNormalText.setText(StringUtil.removeZeroTrim(StringUtil.formatNumber(Double.valueOf(goods.getDs_price()), 2, true) + ""));
                priceDiscountNormalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceDiscountNormalText.setText(StringUtil.removeZeroTrim(goods.getZk_final_price()));
                headerImage.setImageResource(R.drawable.ic_taobao_logo);
            }

            titleText.setText("        " + goods.getTitle());
            timeText.setText(goods.getCoupon_start_time() + "~" + goods.getCoupon_end_time());
            // An empty province and city falls back to fixed default location text.
            if (TextUtils.isEmpty(goods.getProvcity())) {
                positionText.setText("中国");
            } else {
                positionText.setText(goods.getProvcity());
            }
            postText.setText("快递: " + goods.getRealPostFee());
            saleNumText.setText("月销" + goods.getVolume() + "件");
            ImageLoader.getInstance().loadNet(picImage, goods.getPict_url(), R.drawable.ic_shop_default_style3);

            // Detail images replace the contents of imgUrls, so repeated render calls do not
            // add the item's images again.
            MallListDataRepository.getInstance().getGoodsDetailsImgs(goods.getItem_id(), new GeneralCallback() {
                @Override
                public void onSuccess(Object object) {
                    addDetailImages((List<GoodsDetailsImgsBean>) object);
                }

                @Override
                public void onFail(int errCode, String errMsg) {

                }

                public void addDetailImages(List<GoodsDetailsImgsBean> goodsDetailsImgsBeans) {
                    imgUrls.clear();
                    for (int i = 0; i < goodsDetailsImgsBeans.size(); i++) {
                        for (int j = 0; j < goodsDetailsImgsBeans.get(i).getImages().size(); j++) {
                            imgUrls.add(goodsDetailsImgsBeans.get(i).getImages().get(j));
                        }
                    }
                    imgsAdapter.notifyDataSetChanged();
                }
            });

            // When no gifts remain, the tao_li_jin block turns into a plain coupon purchase priced
            // at ds_price. Otherwise it shows the time limit prompt, the per-gift subsidy and the
            // claim count. The coupon period text is built by converting the start and end strings
            // through TimeUtil.
            if ("tao_li_jin".equalsIgnoreCase(fromSource)) {
                taoLiJinLayout.setVisibility(View.VISIBLE);
                getCouponLayout.setVisibility(View.GONE);
                receiveTljText.setVisibility(View.VISIBLE);
                if (goods.getTljRemainCount() == 0) {
                    tljLimitPromptLayout.setVisibility(View.GONE);
                    tljPerPriceText.setVisibility(View.GONE);
                    todayTljValidText.setText("立即领券购买");
                    receiveTljText.setText("¥" + StringUtil.removeZeroTrim(StringUtil.formatNumber(Double.valueOf(goods.getDs_price()), 2, true) + "") + "领券购买");
                } else {
                    tljLimitPromptLayout.setVisibility(View.VISIBLE);
                    tljPerPriceText.setVisibility(View.VISIBLE);
                    todayTljValidText.setText("今日有效");
                    receiveTljText.setText("已有" + goods.getVolume() + "人领取补贴购买");
                }
                tljCouponText.setText(goods.getCoupon_amount());
                String starttime = TimeUtil.formatTimeToString(TimeUtil.convertTime(goods.getCoupon_start_time()));
                String endtime = TimeUtil.formatTimeToString(TimeUtil.convertTime(goods.getCoupon_end_time()));
                couponTimeText.setText(starttime + "-" + endtime);
                tljPerPriceText.setText("补贴" + goods.getPerFace() + "元");
            } else {
                taoLiJinLayout.setVisibility(View.GONE);
                getCouponLayout.setVisibility(View.VISIBLE);
                receiveTljText.setVisibility(View.GONE);
            }
            // Only an empty news id is filled, so an id already passed in statsParams takes
            // priority over goods' id.
            if (statsParams != null && TextUtils.isEmpty(statsParams.getNewsId())) {
                statsParams.setNewsId(goods.getItem_id());
            }
            // The tracker URL is requested on every render, so each re-render sends it again.
            if (!TextUtils.isEmpty(goods.getClick_tracker())) {
                StatisticsManager.getInstance().sendAyncHttpGetRequest(goods.getClick_tracker());
            }
            // The member bar shows the VIP price only when a VIP price exists, the cashback is
            // non-zero and no positive discount applies. Example: vipPrice "2", discount "0" and
            // cashback 2.0 show the bar; discount "1" hides it; an empty vipPrice always hides it.
            if (!TextUtils.isEmpty(goods.getVipPrice())) {
                if (!TextUtils.isEmpty(goods.getDiscount())) {
                    if (!(Double.parseDouble(goods.getDiscount()) > 0) && cashback != 0) {
                        memberBarLayout.setVisibility(View.VISIBLE);
                        vipPriceText.setText("下单返现" + goods.getVipPrice() + "元");
                    } else {
                        memberBarLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (cashback == 0) {
                        memberBarLayout.setVisibility(View.GONE);
                    } else {
                        memberBarLayout.setVisibility(View.VISIBLE);
                        vipPriceText.setText("下单返现" + goods.getVipPrice() + "元");
                    }
                }
            } else {
                memberBarLayout.setVisibility(View.GONE);
            }
            // Both bottom buttons show the same computed cashback, formatted to two decimals and
            // trimmed, above their fixed labels.
            String cashbackText = StringUtil.formatNumber(cashback, 2, true) + "";
            cashbackText = StringUtil.removeZeroTrim(cashbackText);
            shareEarnText.setText("¥" + cashbackText + "\n分享赚");
            buyText.setText("¥" + cashbackText + "\n自买返");

        }
    }

    /**
     * Every clickable view routes to this activity's onClick, which dispatches by view id.
     */
    private void setClickListeners() {
        backImage.setOnClickListener(this);
        getCouponLayout.setOnClickListener(this);
        couponBuyLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        vFlow.setOnClickListener(this);
        shareContentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        newShareLayout.setOnClickListener(this);
        receiveTljText.setOnClickListener(this);
        taoLiJinLayout.setOnClickListener(this);
        goShopText.setOnClickListener(this);
        checkMoreCommentText.setOnClickListener(this);
        checkMoreText.setOnClickListener(this);
        popImage.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        memberBarLayout.setOnClickListener(this);
        backTopImage.setOnClickListener(this);
        shareEarnText.setOnClickListener(this);
        buyText.setOnClickListener(this);
        findViewById(R.id.tv_check_price_comparsion).setOnClickListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button appears once the content is scrolled at least one screen
                // height. Example: with a 1920-pixel screen, scrollY 2000 shows it and scrollY
                // 1500 hides it.
                if (scrollY < ScreenDisplayUtils.getScreenHeight(MyApplication.getInstance())) {
                    backTopImage.setVisibility(View.GONE);
                } else {
                    backTopImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Dispatches each click by view id. jumpType starts at 1, which openTaobaoPage opens as an
     * item detail target; only the shop branch changes it to 2, which opens a URL.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int jumpType = 1;
        // Back leaves for the main screen when splash init is done, starting it first if it is not
        // running; otherwise it opens the splash screen. This page finishes in every case.
        if (id == R.id.iv_goods_details_back) {
            if (Config.splashInited) {
                if (MainActivity.mainActivityRunning) {
                    finish();
                } else {
                    ActivityRouter.openMainActivity(this);
                    finish();
                }
            } else {
                ActivityRouter.openSplashActivity(this);
                finish();
            }
        } else if (id == R.id.rl_goods_details_get_coupon) {
            // Purchase targets are tried in this order: coupon share URL, then item URL, then bare
            // item id. Each choice also records shareType and shareUrl so a later login can carry
            // the same target. Example: with no coupon link but an item URL, the purchase opens
            // with type 2 and that URL. If all three are empty, nothing happens.
            if (goods != null) {
                if (!TextUtils.isEmpty(goods.getCoupon_share_url())) {
                    shareType = 2;
                    shareUrl = goods.getCoupon_share_url();
                    openTaobaoBuy(2, goods.getCoupon_share_url());
                } else if (!TextUtils.isEmpty(goods.getItem_url())) {
                    shareType = 2;
                    shareUrl = goods.getItem_url() + "";
                    openTaobaoBuy(2, goods.getItem_url() + "");
                } else if (!TextUtils.isEmpty(goods.getItem_id())) {
                    shareType = 1;
                    shareUrl = goods.getItem_id();
                    openTaobaoBuy(jumpType, goods.getItem_id());
                }
            }
        } else if ((id == R.id.ll_share_content || id == R.id.ll_share || id == R.id.ll_new_share) && goods != null) {
            // Requires goods. Without statsParams, a fresh StatsParams is passed to the dialog.
            goods.setGoods_type(statsType);
            StatsParams shareParams = statsParams != null ? statsParams : new StatsParams();
            shareParams.setSource("1");
            GoodsDetailShareDialog dialog = GoodsDetailShareDialog.getInstance(goods, shareParams);
            // Choosing a share target in the share dialog opens the star light action dialog with
            // fresh stats params typed as a friend share.
            dialog.setmOnShareClickCalllBack(new GoodsDetailShareDialog.OnShareClickCalllBack() {
                @Override
                public void onShareClick(StarLightResultBean bean) {
                    StatsParams params = new StatsParams();
                    params.setType(CommonType.TYPE_SHARE_FRIEND);
                    StartLightActionDialog dialog = StartLightActionDialog.getInstance(bean,params);
                    dialog.show(getFragmentManager(), "StartLightActionDialog");
                }
            });
            dialog.show(getFragmentManager(), "GoodsDetailShareDialog");
            new ClickStatistic.Builder()
                    .setCType("eshop_goods_detail_share")
                    .setNewsId(goods != null ? goods.getItem_id() : (statsParams != null ? statsParams.getNewsId() : ""))
                    .setPageId(fromSource)
                    .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                    .setCateId(statsParams != null ? statsParams.getCateId() : "")
                    .setSource("1").build().sendStatistic();
        } else if (id == R.id.ll_goods_details_coupon_buy || id == R.id.tv_buy) {
            // Uses the same target order as the coupon layout, but goes through
            // openBuyPageWithClick so the buy statistic records which of the two views was
            // clicked.
            if (goods != null) {
                if (!TextUtils.isEmpty(goods.getCoupon_share_url())) {
                    shareType = 2;
                    shareUrl = goods.getCoupon_share_url();
                    openBuyPageWithClick(2, goods.getCoupon_share_url(), id);
                } else if (!TextUtils.isEmpty(goods.getItem_url())) {
                    shareType = 2;
                    shareUrl = goods.getItem_url() + "";
                    openBuyPageWithClick(2, goods.getItem_url() + "", id);
                } else if (!TextUtils.isEmpty(goods.getItem_id())) {
                    shareType = 1;
                    shareUrl = goods.getItem_id();
                    openBuyPageWithClick(jumpType, goods.getItem_id(), id);
                }
            }
        } else if (id == R.id.ll_goods_details_count) {
            // Until the flow overlay has been dismissed once, a tap on the count area only hides
            // it and stores haveFlow as true. Later taps buy using the usual target order.
            if (!SharedPreferenceUtil.getBoolean(this, "haveFlow", false)) {
                hideFlow();
            } else {
                if (goods != null) {
                    if (!TextUtils.isEmpty(goods.getCoupon_share_url())) {
                        shareType = 2;
                        shareUrl = goods.getCoupon_share_url();
                        openTaobaoBuy(2, goods.getCoupon_share_url());
                    } else if (!TextUtils.isEmpty(goods.getItem_url())) {
                        shareType = 2;
                        shareUrl = goods.getItem_url() + "";
                        openTaobaoBuy(2, goods.getItem_url() + "");
                    } else if (!TextUtils.isEmpty(goods.getItem_id())) {
                        shareType = 1;
                        shareUrl = goods.getItem_id();
                        openTaobaoBuy(jumpType, goods.getItem_id());
                    }
                }
            }
        } else if (id == R.id.view_flow) {
            hideFlow();
        } else if (id == R.id.ll_flow) {
            hideFlow();
        } else if (id == R.id.rl_goods_details_tao_li_jin) {
            receiveTlj();
        } else if (id == R.id.tv_receive_tlj) {
            receiveTlj();
        } else if (id == R.id.tv_go_shop || id == R.id.ll_shop) {
            // The two shop entry points send separate click types but open the same shop URL.
            if (id == R.id.ll_shop) {
                new ClickStatistic.Builder()
                        .setCType("eshop_goods_detail_bottom_shop")
                        .setNewsId(goods != null ? goods.getItem_id() : (statsParams != null ? statsParams.getNewsId() : ""))
                        .setPageId(fromSource)
                        .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                        .setCateId(statsParams != null ? statsParams.getCateId() : "")
                        .setSource(statsParams != null ? statsParams.getRef() : "")
                        .build().sendStatistic();
            } else if (id == R.id.tv_go_shop) {
                new ClickStatistic.Builder()
                        .setCType("eshop_goods_detail_middle_shop")
                        .setNewsId(goods != null ? goods.getItem_id() : (statsParams != null ? statsParams.getNewsId() : ""))
                        .setPageId(fromSource)
                        .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                        .setCateId(statsParams != null ? statsParams.getCateId() : "")
                        .setSource(statsParams != null ? statsParams.getRef() : "")
                        .build().sendStatistic();
            }
            // Nothing opens until loadShopInfo has stored a shop URL.
            if (!TextUtils.isEmpty(shopUrl)) {
                jumpType = 2;
                openTaobaoPage(jumpType, shopUrl);
            }
        } else if (id == R.id.tv_check_more_comment) {
            // The more-comments link opens in the app's web page through ActivityRouter.
            if (!TextUtils.isEmpty(commentMoreUrl)) {
                TargetPage target_page = new TargetPage();
                target_page.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(commentMoreUrl);
                ActivityRouter.jumpPage(GoodsDetailActivity.this, target_page, pageParams);
            }
        } else if (id == R.id.tv_check_more) {
            if (goods != null && !TextUtils.isEmpty(goods.getItem_id())) {
                Intent intent = new Intent(this, RecommendYouLikeGoodsActivity.class);
                intent.putExtra("goodsId", goods.getItem_id());
                startActivity(intent);
            }
        } else if (id == R.id.iv_pop) {
            PostExpressDialog dialog = PostExpressDialog.getInstance();
            dialog.show(getFragmentManager(), "GoodsDetailActivity");
        } else if (id == R.id.ll_kefu) {
            new ClickStatistic.Builder()
                    .setCType("eshop_goods_detail_bottom_kefu")
                    .setNewsId(goods != null ? goods.getItem_id() : (statsParams != null ? statsParams.getNewsId() : ""))
                    .setPageId(fromSource)
                    .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                    .setCateId(statsParams != null ? statsParams.getCateId() : "")
                    .setSource(statsParams != null ? statsParams.getRef() : "")
                    .build().sendStatistic();
            // Customer service starts with the current user's name and guid from CommonSource.
            RLKefuUtils.initKefuHelper(this, CommonSource.getUserName(), CommonSource.getGuid());
        } else if (id == R.id.rl_member_bar) {
            new ClickStatistic.Builder()
                    .setCType("eshop_goods_detail_svip_cash_back")
                    .setNewsId(goods != null ? goods.getItem_id() : (statsParams != null ? statsParams.getNewsId() : ""))
                    .setPageId(fromSource)
                    .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                    .setCateId(statsParams != null ? statsParams.getCateId() : "")
                    .setSource(statsParams != null ? statsParams.getRef() : "")
                    .build().sendStatistic();
            TargetPage target_page = new TargetPage();
            target_page.setType("web");
            PageParams pageParams = new PageParams();
            // The member recharge page opens as a web page, with its ref set so its statistics
            // report the recharge entry.
            pageParams.setUrl(Config.SERVER_URLS.ESHOP_MEMBER_RECHARGE_H5.url);
            StatsParams params = new StatsParams();
            params.setRef(AbstractStatistic.Ref.member_recharge.toString());
            ActivityRouter.jumpPage(GoodsDetailActivity.this, target_page, pageParams, params);
        } else if (id == R.id.iv_back_top) {
            scrollView.scrollTo(0,0);
        } else if (id == R.id.tv_share_earn) {
            new ClickStatistic.Builder()
                    .setCType("eshop_goods_detail_share_earn")
                    .setNewsId(goods != null ? goods.getItem_id() : (statsParams != null ? statsParams.getNewsId() : ""))
                    .setPageId(fromSource)
                    .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                    .setCateId(statsParams != null ? statsParams.getCateId() : "")
                    .setSource(statsParams != null ? statsParams.getRef() : "")
                    .build().sendStatistic();
            // Share-earn needs both an Alibc login and a stored Taobao open id; otherwise login
            // starts with jump type 3. When present, the latest share password is copied into
            // goods before the share screen starts.
            if (AlibcLogin.getInstance().isLogin() && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())) {
                if (!TextUtils.isEmpty(tkl) && goods != null) {
                    goods.setTkl(tkl);
                }
                Intent intent = new Intent(this, ShareEarnActivity.class);
                intent.putExtra(EXTRA_GOODS, goods);
                startActivity(intent);
            } else {
                loginTaobaoThenBind(3);
            }
        } else if (id == R.id.tv_check_price_comparsion) {
            new ClickStatistic.Builder()
                    .setCType("eshop_price_comparsion_click")
                    .build().sendStatistic();
            // A new comparison dialog is built only when none is currently showing, so repeated
            // taps do not stack dialogs. It receives platformPrices, possibly null, and the
            // computed cashback as a string such as "2.5".
            if (priceComparsionDialog == null || priceComparsionDialog.getDialog() == null
                    || !priceComparsionDialog.getDialog().isShowing()) {
                priceComparsionDialog = PriceComparsionDialog.getInstance(platformPrices, computeCashback() + "");
                priceComparsionDialog.show(getFragmentManager(), "PriceComparsionDialog");
            }
        }

    }

    /**
     * Hides the onboarding overlay and persists haveFlow as true, which switches count-area taps
     * from dismissing the overlay to buying.
     */
    private void hideFlow() {
        vFlow.setVisibility(View.GONE);
        flowLayout.setVisibility(View.GONE);
        SharedPreferenceUtil.putBoolean(this, "haveFlow", true);
    }

    /**
     * Rounds the scaled density times the sp value. Example: scaledDensity 2.0 and 14sp give 28
     * pixels.
     */
    public int sp2px(float spValue) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return Math.round(scale * spValue);
    }

    /**
     * Logs the buy click, tagging tv_buy clicks in the ext field, and then picks the purchase
     * path. For zero-doc-type items, sources other than eshop_new_user_tlj_account must pass the
     * login check first, while that source goes straight to binding; both use goods' coupon share
     * URL instead of the url argument. Other items with a discount try to create a gift first, and
     * those without one send the url argument to binding.
     */
    private void openBuyPageWithClick(final int type, final String url, int clickedViewId) {
        new ClickStatistic.Builder("click")
                .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                .setCateId(statsParams != null ? statsParams.getCateId() : "")
                .setCType("eshop_buy")
                .setNewsId(goods == null ? "" : goods.getItem_id())
                .setSource(statsParams != null ? statsParams.getRef() : "")
                .setExt(clickedViewId == R.id.tv_buy ? "tv_buy" : "")
                .setPageId(fromSource)
                .build().sendStatistic();
        if (isDocTypeZero) {
            int zeroType = 0;
            switch (fromSource) {
                case "eshop_new_user_tlj_zero":
                    zeroType = 0;
                    break;
                case "eshop_new_user_tlj_account":
                    zeroType = 1;
                    break;
                default:
                    zeroType = 0;
                    break;
            }
            if (zeroType == 0) {//新手专属0元购绕过此限制
                if (AlibcLogin.getInstance().isLogin() && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())) {
                    bindRelationAndJump(type, goods.getCoupon_share_url());
                } else {
                    loginTaobaoThenBind(4);
                }
            } else {
                bindRelationAndJump(type, goods.getCoupon_share_url());
            }
        } else {
            // CreateGiftDialog gets the item id, title and discount. Only its failure listener is
            // wired here, and on failure a coupon purchase dialog offers cashback and VIP price
            // before retrying through openTaobaoBuy with the coupon share URL.
            if (goods != null && !TextUtils.isEmpty(goods.getDiscount())) {
                CreateGiftDialog dialog = CreateGiftDialog.getInstance(goods.getItem_id(), goods.getTitle(),
                        goods.getDiscount());
                dialog.show(getFragmentManager(), "CreateGiftDialog");
                dialog.setOnCreateTljFailedListener(new CreateGiftDialog.OnCreateTljFailedListener() {

                    @Override
                    public void onCreateTljFailed(String msg) {
                        CouponPurchaseDialog dialog = CouponPurchaseDialog.getInstance(goods.getCashback(), goods.getVipPrice());
                        dialog.show(getFragmentManager(), "CouponPurchaseDialog");
                        dialog.setOnBtnClickListener(new CouponPurchaseDialog.OnBtnClickListener() {

                            @Override
                            public void onBtnClick() {
                                openTaobaoBuy(type, goods.getCoupon_share_url());
                            }
                        });

                    }
                });
            } else {
                bindRelationAndJump(type, url);
            }
        }
    }

    /**
     * Makes the same path decision as openBuyPageWithClick but without the ext tag. The coupon
     * layout, the count area, gift claims, the coupon purchase dialog's button and, through a
     * simulated click, the return from authorization all lead here.
     */
    private void openTaobaoBuy(final int type, String url) {
        new ClickStatistic.Builder("click")
                .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                .setCateId(statsParams != null ? statsParams.getCateId() : "")
                .setCType("eshop_buy")
                .setNewsId(goods == null ? "" : goods.getItem_id())
                .setSource(statsParams != null ? statsParams.getRef() : "")
                .setPageId(fromSource)
                .build().sendStatistic();
        if (isDocTypeZero) {
            int zeroType = 0;
            switch (fromSource) {
                case "eshop_new_user_tlj_zero":
                    zeroType = 0;
                    break;
                case "eshop_new_user_tlj_account":
                    zeroType = 1;
                    break;
                default:
                    zeroType = 0;
                    break;
            }
            if (zeroType == 0) {//新手专属0元购绕过此限制
                if (AlibcLogin.getInstance().isLogin() && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())) {
                    bindRelationAndJump(type, goods.getCoupon_share_url());
                } else {
                    loginTaobaoThenBind(4);
                }
            } else {
                bindRelationAndJump(type, goods.getCoupon_share_url());
            }
        } else {
            if (goods != null && !TextUtils.isEmpty(goods.getDiscount())) {
                CreateGiftDialog dialog = CreateGiftDialog.getInstance(goods.getItem_id(), goods.getTitle(), goods.getDiscount());
                dialog.show(getFragmentManager(), "CreateGiftDialog");
                dialog.setOnCreateTljFailedListener(new CreateGiftDialog.OnCreateTljFailedListener() {

                    @Override
                    public void onCreateTljFailed(String msg) {
                        CouponPurchaseDialog dialog = CouponPurchaseDialog.getInstance(goods.getCashback(), goods.getVipPrice());
                        dialog.show(getFragmentManager(), "CouponPurchaseDialog");
                        dialog.setOnBtnClickListener(new CouponPurchaseDialog.OnBtnClickListener() {

                            @Override
                            public void onBtnClick() {
                                openTaobaoBuy(type, goods.getCoupon_share_url());
                            }
                        });

                    }
                });
            } else {
                bindRelationAndJump(type, url);
            }
        }
    }


    /**
     * Gets the user's relation id and appends it to the URL before opening Taobao. It requires an
     * Alibc login and a stored Taobao open id; without them, login starts with jump type 2. With a
     * login but an empty guid, nothing happens. Example: an item URL and relation id r9 become the
     * same URL with relationId=r9 added to its query.
     */
    private void bindRelationAndJump(final int type, String url) {
        if (AlibcLogin.getInstance().isLogin() && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())) {
            if (!TextUtils.isEmpty(CommonSource.getGuid())) {
                MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleRelation((RelationshipBean) object);
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // This error starts Taobao token authorization in WebTaokeActivity; any
                        // other is shown as a toast.
                        // Request code 2000 ties its result back to onActivityResult, which
                        // retries the purchase.
                        if (errCode == 1001) {
                            String guid = CommonSource.getGuid();
                            String taobaoTokenUrl = "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=" +
                                    Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url + "?guid=" + guid + "&state=1212&view=wap";
                            Intent intent = new Intent(GoodsDetailActivity.this, WebTaokeActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("url", taobaoTokenUrl);
                            startActivityForResult(intent, 2000);
                            return;
                        }
                        ToastManager.toast(GoodsDetailActivity.this, "获取淘客关系失败");
                    }

                    public void handleRelation(RelationshipBean relationBean) {
                        // Before the jump, the pref flag is set so onResume searches orders, and
                        // the click counter is reset to 0. The Taobao page opens only once the
                        // jump dialog is dismissed, using the builder's URL with relationId added.
                        if (!TextUtils.isEmpty(relationBean.getRelationId())) {
                            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                            uriBuilder.appendQueryParameter("relationId", relationBean.getRelationId()).build();
                            Log.d(TAG, uriBuilder.toString());
                            SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "is_user_last_click_buy_tao_bao_", true);
                            SharedPreferenceUtil.putInt(MyApplication.getInstance(), "user_last_click_buy_tao_bao_count", 0);

                            JumpTaoBaoDialogNew dialog = JumpTaoBaoDialogNew.getInstance(statsParams);
                            dialog.setOnDismissionListener(new JumpTaoBaoDialogNew.OnDismissionListener() {

                                @Override
                                public void onDismiss() {
                                    openTaobaoPage(type, uriBuilder.toString());
                                }
                            });
                            dialog.show(getFragmentManager(), "JumpTaoBaoDialog");
                        } else {
                            String guid = CommonSource.getGuid();
                            String taobaoTokenUrl = "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=" +
                                    Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url + "?guid=" + guid + "&state=1212&view=wap";
                            Intent intent = new Intent(GoodsDetailActivity.this, WebTaokeActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("url", taobaoTokenUrl);
                            startActivityForResult(intent, 2000);
                        }
                    }
                });
            }
        } else {
            loginTaobaoThenBind(2);
        }
    }


    @Override
    protected void onDestroy() {
        // Shuts down the Alibc trade SDK, sends callRefresh to the JS callback registered under
        // statsParams' id, stops a running loading view and unregisters from EventBus.
        AlibcTradeSDK.destory();
        super.onDestroy();
        if (statsParams != null ) {
            JSCallback.excute(statsParams.getId(),"callRefresh", "");
        }
        if (loadingView != null && loadingView.isLoading()) {
            loadingView.loadSuccess();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opens the target through the Alibc trade SDK, preferring the native app, with the configured
     * taoke pid, sub pid and app key. The native-open failure mode is the SDK's download jump
     * mode. An empty url does nothing. When Taobao is missing but Alipay is installed, Alipay is
     * tried first and success ends the method; when both are missing, a download statistic is sent
     * before the SDK call.
     */
    private void openTaobaoPage(int type, String url) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> exParams = new HashMap<>();
            exParams.put("isv_code", "appisvcode");
            AlibcTaokeParams taoKeParams = new AlibcTaokeParams("", "", "");
            taoKeParams.pid = Config.TAOKE_PID;
            taoKeParams.subPid = Config.TAOKE_SUB_PID;
            taoKeParams.extraParams = new HashMap<>();
            taoKeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);
            AlibcShowParams showParams = new AlibcShowParams(OpenType.Native);
            showParams.setBackUrl("eshop://");
            showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
            // Both checks use package names; the results are boxed Booleans that unbox in the
            // comparisons below.
            Boolean isInstallTaoBao = SystemUtil.isAppInstalled(getApplicationContext(), "com.taobao.taobao");
            Boolean isInstallAliPay = SystemUtil.isAppInstalled(getApplicationContext(), "com.eg.android.AlipayGphone");
            if (type == 1) {
                if (isInstallTaoBao == false && isInstallAliPay) {
                    if (openAlipayApp(url)) {
                        return;
                    }
                } else if (!isInstallTaoBao && !isInstallAliPay) {
                    new ClickStatistic.Builder().setCType("eshop_jump_download_taobao_click").build().sendStatistic();
                }
                // Type 1 opens the value as an item detail target, which is how a bare item id
                // from the purchase clicks is handled.
                AlibcDetailPage alibcDetailPage = new AlibcDetailPage(url);
                AlibcTrade.openByBizCode(this, alibcDetailPage, null,
                        new WebViewClient(), new WebChromeClient(), alibcDetailPage.getPerformancePageType(),
                        showParams, taoKeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Toast.makeText(GoodsDetailActivity.this, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                if (isInstallTaoBao == false && isInstallAliPay) {
                    if (openAlipayApp(url)) {
                        return;
                    }
                } else if (!isInstallTaoBao && !isInstallAliPay) {
                    new ClickStatistic.Builder().setCType("eshop_jump_download_taobao_click").build().sendStatistic();
                }
                // Other types open the value as a full URL, such as a coupon link, an item URL or
                // a shop URL.
                AlibcTrade.openByUrl(this, "", url, null,
                        new WebViewClient(), new WebChromeClient(), showParams, taoKeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Toast.makeText(GoodsDetailActivity.this, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }


        }
    }

    /**
     * Returns true once the view intent starts. If encoding fails or no app handles the alipays
     * scheme, the exception makes it return false, and the caller falls back to the SDK. The click
     * statistic is sent only on success.
     */
    private Boolean openAlipayApp(String url) {
        Boolean result = true;
        try {
            // The target URL is UTF-8 encoded into the url query value so that its own query
            // characters stay inside that one parameter.
            String uriString = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8");
            Uri uri = Uri.parse(uriString);
            startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
            result = false;
        } finally {
            if (result) {
                new ClickStatistic.Builder().setCType("eshop_jump_into_alipay_click").build().sendStatistic();
            }
        }
        return result;
    }

    /**
     * Shows the Alibc login. On success, when no guid exists, it logs in directly with the
     * session's open id, nick and avatar; otherwise it binds the Taobao account to the existing
     * guid. The view model receives jumpType, shareType, shareUrl, cashback, source and the
     * loading view. goods must be non-null when login succeeds. On failure, a state statistic is
     * sent, loading stops and a toast appears.
     */
    private void loginTaobaoThenBind(int jumpType) {
        SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "is_user_last_click_buy_tao_bao_", true);
        SharedPreferenceUtil.putInt(MyApplication.getInstance(), "user_last_click_buy_tao_bao_count", 0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        userCenterViewModel = UserCenterViewModel.getInstance(getApplication());
        // The shared login state is set to NO_LOGIN before the login screen shows.
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Log.i("MallDebug", "获取淘宝用户信息: " + loginResult);
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    params.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    params.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userCenterViewModel.directLogin(params, loadingView, GoodsDetailActivity.this,
                            jumpType, shareType, shareUrl, goods.getCashback(), fromSource);
                } else {
                    userCenterViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick, AlibcLogin.getInstance().getSession().openId,
                            AlibcLogin.getInstance().getSession().avatarUrl,
                            loadingView, GoodsDetailActivity.this, jumpType, shareType, shareUrl, goods.getCashback(), fromSource);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                new StateStatistic.Builder("state")
                        .setSType("eshop_taobao")
                        .setState(AbstractStatistic.State.failure.toString())
                        .setPage(fromSource)
                        .build().sendStatistic();
                loadingView.loadSuccess();
                Toast.makeText(GoodsDetailActivity.this, "淘宝授权登录失败 ", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Alibaba auth callback context, which the Alibc login
        // flow relies on.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        // After successful token authorization, the coupon purchase is retried by
        // simulating a click.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            getCouponLayout.performClick();
        }
    }

    /**
     * GoodsDetailCountdownCallback passes the server countdown divided by 1000, so 90000 arrives here as 90.
     */
    void setCountdown(long seconds) {
        timeLimitView.setTime(seconds);
        timeLimitView.start();
    }

    /**
     * Replaces the flipper's children with one line per purchase, joining nickname, description
     * and item title with no separators; for example, "A", "bought" and "X" give "AboughtX". A
     * null or empty list leaves the flipper unchanged.
     */
    public void setTextList(List<UserPurchaseBean> dataList) {
        if (dataList == null || dataList.size() < 1) {
            return;
        }
        flipper.stopFlipping();
        flipper.removeAllViews();
        for (UserPurchaseBean purchaseBean : dataList) {
            String text = purchaseBean.getNickName() + purchaseBean.getDescription() + purchaseBean.getItemTitle();
            flipper.addView(getContentView(text));
        }
        flipper.startFlipping();
    }

    public View getContentView(String text) {
        // Inflated without a parent view, so the root's layout parameters are not resolved against
        // a container.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shop_new_user_banner, null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);
        return view;
    }

    /**
     * Fetches full item detail when id is non-empty and type is non-zero; otherwise it only logs.
     * fromSource maps to a parameter type, and any unlisted source, such as eshop_normal or
     * eshop_recommend_from_goodsdetail, gets 4. The response is merged into the current goods,
     * which is null for a pure deep link; the page then re-renders and reloads extra info and the
     * price comparison.
     */
    public void requestGoodsDetailById(String id, int type) {
        int paramType = 4;
        if (TextUtils.isEmpty(id))
            Log.e(TAG, "商品id为空");
        else if (type == 0)
            Log.e(TAG, "商品类型错误type:" + type);
        else {
            switch (fromSource) {
                case "eshop_zero":
                    paramType = 2;
                    break;
                case "eshop_seckill":
                    paramType = 3;
                    break;
                case "eshop_recommend":
                    paramType = 1;
                    break;
                case "eshop_search":
                    paramType = 5;
                    break;
                case "eshop_push":
                    paramType = 7;
                    break;
                case "activity_h5":
                    paramType = 6;
                    break;
                case "tao_li_jin":
                    paramType = 8;
                    break;
                case "eshop_hook":
                    paramType = 9;
                    break;
                case "eshop_guess_you_like":
                    paramType = 10;
                    break;
                case "eshop_tkl_search":
                    paramType = 11;
                    break;
            }

            MallListDataRepository.getInstance().getGoodsDetailById(id, type, paramType, searchType, new GeneralCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleGoodsDesBean((GoodsDesBean) object);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    Log.e(TAG, "商品详情：" + "errCode:" + errCode + "errMsg:" + errMsg);
                }

                public void handleGoodsDesBean(GoodsDesBean desBean) {
                    goods = GoodsDetailEntityConvertUtil.convert(goods, desBean);
                    // Rendering waits for member info because computeCashback depends on the
                    // member level. If the member response is empty or invalid, loadMemberInfo
                    // still renders, using plain cashback.
                    if (ConfigInfoManager.Instance().getMemberInfo() != null) {
                        renderGoodsDetail();
                    } else {
                        loadMemberInfo();
                    }
                    // Shop data and similar items load again for each detail response, using the
                    // merged goods.
                    loadExtraInfo();
                    loadPriceComparsionOpen();
                }
            });
        }
    }

    /**
     * Both loaders read goods, so goods must be set before this runs.
     */
    private void loadExtraInfo() {
        loadShopInfo();
        loadSimilarGoods();
    }

    /**
     * Requests page 1 with up to 10 items similar to the current one and shows at most the first
     * 6; for example, 8 results show 6. A positive discount selects adapter mode 2 and hides
     * check-more; otherwise mode 0 is used and check-more shows. An empty or missing list leaves
     * the section as it was.
     */
    private void loadSimilarGoods() {
        MallListDataRepository.getInstance().getSimilarGoods(goods.getItem_id(), 1, 10, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                handleSimilarGoods((GoodsListResult) object);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.e("MallRecommend", "商品详情页推荐商品错误信息==" + errMsg);
            }

            public void handleSimilarGoods(GoodsListResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    List similarGoods = new ArrayList<>();
                    if (result.getData().size() > 6) {
                        for (int i = 0; i < 6; i++) {
                            similarGoods.add(result.getData().get(i));
                        }
                    } else {
                        for (int i = 0; i < result.getData().size(); i++) {
                            similarGoods.add(result.getData().get(i));
                        }
                    }
                    if (!TextUtils.isEmpty(goods.getDiscount())) {
                        double discount = Double.parseDouble(goods.getDiscount());
                        if (discount > 0) {
                            recommendAdapter = new RecommendYouLikeGoodsAdapter(GoodsDetailActivity.this, similarGoods, 2);
                            checkMoreText.setVisibility(View.GONE);
                        } else {
                            recommendAdapter = new RecommendYouLikeGoodsAdapter(GoodsDetailActivity.this, similarGoods, 0);
                            checkMoreText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recommendAdapter = new RecommendYouLikeGoodsAdapter(GoodsDetailActivity.this, similarGoods, 0);
                        checkMoreText.setVisibility(View.VISIBLE);
                    }
                    recommendAdapter.setOnItemClickListener(new RecommendYouLikeGoodsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int positon, View view) {
                            // Fast double taps are ignored. A tap opens a new detail page with
                            // statsParams type 1 and no news id, so that page's render copies in
                            // the item id and its onCreate then fetches the detail.
                            if (!com.renrimex.blockchain.apputils.TimeUtil.isFastDoubleClick()) {
                                Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
                                intent.putExtra(EXTRA_GOODS, (Serializable) similarGoods.get(positon));
                                intent.putExtra(EXTRA_FROM, "eshop_recommend_from_goodsdetail");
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
                    recommendRecycler.setAdapter(recommendAdapter);
                }
            }
        });
    }

    private void loadShopInfo() {
        if (!TextUtils.isEmpty(goods.getShopName()) && !TextUtils.isEmpty(goods.getSellerId())) {
            MallListDataRepository.getInstance().getShopInfo(goods.getShopName(), goods.getSellerId(), new GeneralCallback() {

                @Override
                public void onSuccess(Object object) {
                    handleShopInfo((ShopInfoBean) object);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                }

                public void handleShopInfo(ShopInfoBean shopInfoBean) {
                    if (shopInfoBean != null) {
                        shopMessageLayout.setVisibility(View.VISIBLE);
                        shopLayout.setVisibility(View.VISIBLE);
                        shopNameText.setText(goods.getShopName());
                        if (goods.getShopType() == 1) {
                            shopCategoryImage.setImageResource(R.drawable.ic_tianmao);
                        } else {
                            shopCategoryImage.setImageResource(R.drawable.ic_taobao_logo);
                        }
                        // Type 1 shows the Tmall badge and every other type shows the Taobao logo;
                        // the rating comes from goods rather than the shop response.
                        ratingBar.setRating(goods.getDsrScore());
                        ImageLoader.getInstance().loadNet(shopIconImage, shopInfoBean.getData().getShopPict(), R.drawable.ic_shop_default_style3);
                        // Stored for the shop clicks; a non-null response always makes both shop
                        // areas visible.
                        shopUrl = shopInfoBean.getData().getShopUrl();
                    } else {
                        shopMessageLayout.setVisibility(View.GONE);
                        shopLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * A failure hides the comment block, and a success shows the first comment with the feedback
     * counts.
     */
    private void loadComments(String itemId) {
        MallListDataRepository.getInstance().getCommentsOfGoods(itemId, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                handleComments((CommentsBean) object);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                commentLayout.setVisibility(View.GONE);
            }

            public void handleComments(CommentsBean commentsBean) {
                showComments(commentsBean.getData());
            }
        });
    }

    /**
     * Empty nicknames and feedback fall back to fixed placeholder text. An empty view-all link
     * hides the more-comments text and arrow, and the link is saved for the more-comments click.
     */
    private void showComments(CommentsBean.CommentCotent cotent) {
        commentLayout.setVisibility(View.VISIBLE);
        commentNumText.setText("宝贝评价(" + cotent.getFeedAllCount() + ")");
        goodFeedText.setText("好评(" + cotent.getFeedGoodCount() + ")");
        badFeedText.setText("差评(" + cotent.getFeedBadCount() + ")");
        picFeedText.setText("有图(" + cotent.getFeedPicCount() + ")");
        if (TextUtils.isEmpty(cotent.getUserNick())) {
            userNameText.setText("t***1");
        } else {
            userNameText.setText(cotent.getUserNick() + "");
        }
        if (TextUtils.isEmpty(cotent.getFeedback())) {
            commentContentText.setText("宝贝很满意，推荐大家使用！");
        } else {
            commentContentText.setText(cotent.getFeedback());
        }

        ImageLoader.getInstance().loadNet(avatarImage, cotent.getHeadPicUrl());
        commentMoreUrl = cotent.getViewAll();
        if (TextUtils.isEmpty(commentMoreUrl)) {
            checkMoreCommentText.setVisibility(View.GONE);
            checkMoreCommentImage.setVisibility(View.GONE);
        }
    }

    /**
     * From tao_li_jin with no gifts left, it buys with the coupon share URL directly. Otherwise it
     * first asks the server to add to the gift count. On success, a dialog shows and its dismissal
     * buys with goods' send URL; on failure, the server message is shown as a toast.
     */
    private void receiveTlj() {
        if ("tao_li_jin".equalsIgnoreCase(fromSource) && goods.getTljRemainCount() == 0) {
            shareType = 2;
            shareUrl = goods.getCoupon_share_url();
            openTaobaoBuy(2, goods.getCoupon_share_url());
        } else {
            MallListDataRepository.getInstance().addTljCount(new GeneralCallback() {
                @Override
                public void onSuccess(Object object) {
                    ReceiveTljCountDialog receiveTljCountDialog = new ReceiveTljCountDialog();
                    receiveTljCountDialog.show(getFragmentManager(), "ReceiveTljCountDialog");
                    receiveTljCountDialog.setOnDismissionListener(new ReceiveTljCountDialog.OnDismissionListener() {

                        @Override
                        public void onDismiss() {
                            shareType = 2;
                            shareUrl = goods.getSendUrl();
                            openTaobaoBuy(2, goods.getSendUrl());
                        }
                    });
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastManager.toast(getApplicationContext(), errMsg);
                }
            });
        }
    }

    /**
     * Routes like the back button. super.onBackPressed then finishes this page in every branch.
     */
    @Override
    public void onBackPressed() {
        if (Config.splashInited) {
            if (MainActivity.mainActivityRunning) {
                finish();
            } else {
                ActivityRouter.openMainActivity(this);
            }
        } else {
            ActivityRouter.openSplashActivity(this);
        }
        super.onBackPressed();
    }

    /**
     * Called when no member info is cached; the page renders on success and on failure, so a
     * network error still shows plain cashback.
     */
    private void loadMemberInfo() {
        MallListDataRepository.getInstance().getIsMember(new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                handleMemberInfo((EshopMemberInfo) object);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                renderGoodsDetail();
            }

            public void handleMemberInfo(EshopMemberInfo info) {
                // Member info is cached only with a non-empty id and a level. The page renders
                // either way.
                if (info != null && info.getData() != null && !TextUtils.isEmpty(info.getData().getId())
                        && info.getData().getLevel() != null) {
                    ConfigInfoManager.Instance().setMemberInfo(info.getData());
                }
                renderGoodsDetail();
            }
        });
    }

    private void finishDailyBrowseTask() {
        MallListDataRepository.getInstance().finishDailyTask("dailyBrowse", new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    /**
     * Four sources get the single coupon buy bar, and every other source gets the share and buy
     * buttons. Since fromSource is never empty, one of the two always applies.
     */
    private void updateBottomLayout() {
        if (!TextUtils.isEmpty(fromSource)) {
            switch (fromSource) {
                case "eshop_seckill":
                case "ehsop_tao_li_jin":
                case "eshop_new_user_tlj_account":
                case "eshop_new_user_tlj_zero":
                    couponBuyLayout.setVisibility(View.VISIBLE);
                    shareAndBuyLayout.setVisibility(View.GONE);
                    break;
                default:
                    couponBuyLayout.setVisibility(View.GONE);
                    shareAndBuyLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds the share password for goods' id, or for newsId when goods is null. Success stores it
     * in goods and tkl, requests its QR code and posts a sticky update. Failure posts a sticky
     * failure event. Sticky events stay in EventBus, so subscribers that register later still
     * receive the latest one.
     */
    private void createTkl() {
        String itemId = goods == null ? newsId : goods.getItem_id();
        MallListDataRepository.getInstance().createTKL(itemId, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    if (goods != null) {
                        goods.setTkl(object.toString());
                    }
                    tkl = object.toString();
                    loadQrCode(object.toString());
                    MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_UPDATE_TKL);
                    messageEvent.setMsg(object.toString());
                    EventBus.getDefault().postSticky(messageEvent);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EVENT_CREATE_TKL_FAILED));
            }
        });
    }

    /**
     * A success stores the QR picture URL in goods and posts a non-sticky update carrying the bean
     * as JSON, so only current subscribers receive it. Only error 1002010 posts the sticky failure
     * event; other errors are silent.
     */
    private void loadQrCode(String tkl) {
        if (!TextUtils.isEmpty(tkl)) {
            MallListDataRepository.getInstance().createQrCodeByTkl(tkl, new GeneralCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleQrCode((ShareEarnSelectedBean) object);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (errCode == 1002010) {
                        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EVENT_CREATE_QRCODE_FAILED));
                    }
                }

                public void handleQrCode(ShareEarnSelectedBean shareEarnSelectedBean) {
                    if (goods != null) {
                        goods.setQrCode(shareEarnSelectedBean.getPic_url());
                    }
                    MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_UPDATE_QRCODE);
                    messageEvent.setMsg(new Gson().toJson(shareEarnSelectedBean));
                    EventBus.getDefault().post(messageEvent);
                }
            });
        }
    }

    /**
     * The check is skipped when goods is null or the commission rate is exactly 0.0. When the
     * server switch is on, the section shows at once and the list is fetched; when it is off or
     * missing, the section hides.
     */
    private void loadPriceComparsionOpen() {
        if (goods != null && goods.getCommissionRate() != 0.0) {
            MallListDataRepository.getInstance().getPriceComparsionOpen(new GeneralCallback() {
                @Override
                public void onSuccess(Object object) {
                    handlePriceComparsionOpen((PriceComparsionCheckBean) object);
                }

                @Override
                public void onFail(int errCode, String errMsg) {

                }

                public void handlePriceComparsionOpen(PriceComparsionCheckBean bean) {
                    if (bean != null && bean.isOpen()) {
                        priceComparsionLayout.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                        loadPriceComparsionList();
                    } else {
                        priceComparsionLayout.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Sends the item id, the commission rate as a string (0.05 becomes "0.05") and ds_price. A
     * non-empty list is stored for the comparison dialog, and an empty or null list hides the
     * section. Errors leave everything unchanged.
     */
    private void loadPriceComparsionList() {
        MallListDataRepository.getInstance().getPriceComparsionList(goods.getItem_id(), goods.getCommissionRate() + "", goods.getDs_price(), new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                handlePlatformPrices((List<PlatformPriceBean>) object);
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }

            public void handlePlatformPrices(List<PlatformPriceBean> platformPriceBeans) {
                if (platformPriceBeans != null && platformPriceBeans.size() > 0) {
                    platformPrices = platformPriceBeans;
                    priceComparsionLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    priceComparsionLayout.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
