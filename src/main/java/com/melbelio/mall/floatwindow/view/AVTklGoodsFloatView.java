/*
 * Shows a floating card for one shopping item that the user can act on, built from a content
 * string that the host hands over through setContent. updateUI fills the card from a
 * GoodsDetailBean. The tab clicks re-query the item for platform 1, 2 or 3 through
 * MallListDataRepository, and each reply passes through updateUI or showNoData. The buy button,
 * the price-history link and the top bar hand control to an OnCloseListener so the host can remove
 * the card. The buy button either starts the Taobao authorization and trade flow
 * (openAuthorizedUrl, then loginTaobao or openTradePage) or opens the item URL as a web page.
 */
package com.melbelio.mall.floatwindow.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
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
import com.renrimex.blockchain.apputils.OnMultiClickListener;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.EshopMemberInfo;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.LowestPriceBean;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.TimeUtil;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.shop.PidType;
import com.melbelio.mall.ui.ChooseLoginActivity;
import com.melbelio.mall.ui.WebTaokeActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StateStatistic;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;

import java.util.HashMap;
import java.util.Map;

/**
 * Float view that owns its inflated layout and keeps all state in fields. goodsDetail, platform
 * and content are shared by the click handlers and the asynchronous repository callbacks, which
 * all update the same views.
 */
public class AVTklGoodsFloatView extends AVBaseFloatView implements View.OnClickListener {
    public static final String TAG = AVTklGoodsFloatView.class.getSimpleName();
    private ObjectAnimator animator;
    private OnCloseListener closeListener;
    private ImageView goodsImage;
    private TextView titleText;
    private TextView couponText;
    private TextView cashbackText;
    private TextView dsPriceText;
    private TextView buyText;
    private TextView tipText;
    private RelativeLayout topLayout;
    private GoodsDetailBean goodsDetail;
    private LinearLayout searchPriceLayout;
    private RelativeLayout lowestPriceLayout;
    private TextView searchPriceText;
    private ImageView priceCloseIcon;
    private TextView lowestPriceText;
    private TextView lowestDayText;
    private TextView priceTipsText;
    private TextView priceChangesText;
    private TextView vipPriceText;
    private TextView lastPriceText;
    /**
     * Page name passed to the login view model and to the failure statistic, so that login results
     * can be attributed to this card.
     */
    private String pageName = "eshop_hook";
    private UserCenterViewModel userCenterViewModel;
    private TextView taobaoTab;
    private TextView pddTab;
    private TextView jdTab;
    private View taobaoLine;
    private View pddLine;
    private View jdLine;
    /**
     * Tab code of the platform currently selected or being bought from: 1 taobao, 2 pdd, 3 jd.
     * Repository callbacks compare against it to drop stale replies, and the statistics report it
     * as their source.
     */
    private int platform;
    private LinearLayout platformLayout;
    private OnLayoutHeightChangedListener layoutHeightChangedListener;
    private FrameLayout noDataLayout;
    private RelativeLayout goodsLayout;
    private Activity activity;
    /**
     * Raw text sent to each platform query. It must be set through setContent before a tab is
     * tapped; otherwise queryGoods sends null.
     */
    private String content;

    /**
     * The view is built on the application context, so intents started through getContext() carry
     * FLAG_ACTIVITY_NEW_TASK. The Activity is kept separately for calls that need a real Activity,
     * such as the binding page and the trade SDK.
     */
    public AVTklGoodsFloatView(@NonNull Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's XML layout params are not applied. The
        // finished tree is attached only by addView at the end of this method.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.float_single_good_window, null);
        goodsImage = rootView.findViewById(R.id.iv_img);
        titleText = rootView.findViewById(R.id.tv_title);
        couponText = rootView.findViewById(R.id.tv_coupon);
        cashbackText = rootView.findViewById(R.id.tv_cashback);
        dsPriceText = rootView.findViewById(R.id.tv_ds_price);
        buyText = rootView.findViewById(R.id.tv_buy);
        topLayout = rootView.findViewById(R.id.rl_top);
        tipText = rootView.findViewById(R.id.tv_tip);
        searchPriceLayout = rootView.findViewById(R.id.ll_search_price);
        lowestPriceLayout = rootView.findViewById(R.id.rl_lowest_price);
        searchPriceText = rootView.findViewById(R.id.tv_search_price);
        priceCloseIcon = rootView.findViewById(R.id.iv_price_close);
        lowestPriceText = rootView.findViewById(R.id.tv_lowest_price);
        lowestDayText = rootView.findViewById(R.id.tv_lowest_day);
        priceTipsText = rootView.findViewById(R.id.tv_price_tips);
        priceChangesText = rootView.findViewById(R.id.tv_price_changes);
        vipPriceText = rootView.findViewById(R.id.tv_vip_price);
        lastPriceText = rootView.findViewById(R.id.tv_laste_price);
        taobaoTab = rootView.findViewById(R.id.tv_taobao);
        pddTab = rootView.findViewById(R.id.tv_pdd);
        jdTab = rootView.findViewById(R.id.tv_jd);
        taobaoLine = rootView.findViewById(R.id.line_taobao);
        pddLine = rootView.findViewById(R.id.line_pdd);
        jdLine = rootView.findViewById(R.id.line_jd);
        noDataLayout = rootView.findViewById(R.id.tv_no_data);
        goodsLayout = rootView.findViewById(R.id.rl_goods);

        platformLayout = rootView.findViewById(R.id.ll_platform);

        // Uses goodsDetail, so updateUI must have run before this can be tapped. The lowest-price
        // query and the membership check run independently. Whichever finishes first updates its
        // own text.
        searchPriceLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                queryLowestPrice(goodsDetail.getItem_id());
                checkMember();
                new ClickStatistic.Builder()
                        .setCType("eshop_search_price")
                        .build()
                        .sendStatistic();
            }
        });
        rootView.findViewById(R.id.rl_taobao).setOnClickListener(this);
        rootView.findViewById(R.id.rl_pdd).setOnClickListener(this);
        rootView.findViewById(R.id.rl_jd).setOnClickListener(this);
        priceCloseIcon.setOnClickListener(this);
        vipPriceText.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        priceChangesText.setOnClickListener(this);
        buyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the bean's source platform so the click statistic reports where the buy
                // came from, not only which tab was last tapped.
                platform = goodsDetail.getFromType();
                new ClickStatistic.Builder()
                        .setCType("eshop_hook_taobao_tkl_goods_float")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .setSource(platform + "")
                        .build()
                        .sendStatistic();
                // Source 1 goes through the Taobao trade flow. Type 2 makes openTradePage open the
                // URL as a plain page rather than a detail page. The card is dismissed at once,
                // before the asynchronous login or relation lookup finishes.
                if (goodsDetail.getFromType() == 1) {
                    openAuthorizedUrl(2, goodsDetail.getCoupon_share_url());
                    if (closeListener != null) closeListener.onDismission(AVTklGoodsFloatView.this);
                    String cashback = goodsDetail.getCashback();
                    // A missing cashback counts as 0, so no red-packet notice is shown. Per the
                    // inline notes, "3.50" becomes "3.5" after rounding to 2 decimals and trimming
                    // zeros.
                    double cashbackNum = !TextUtils.isEmpty(cashback) ? Double.parseDouble(cashback) : 0;
                    if (cashbackNum > 0) {//有返利才显示返利红包弹幕
                        //保留2位小数，并移除后面无意义的0
                        String cashbackStr = StringUtil.removeZeroTrim("" + StringUtil.formatNumber(cashbackNum, 2, true));
                        // On the Flyme M6Note device, or on Android 7.0 (API 24) and lower, a long
                        // toast replaces the floating red-packet view.
                        if ((RomUtil.isFlyme() && "M6Note".equals(Build.DEVICE)) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                            ToastManager.longToast(MyApplication.getInstance(), cashbackStr + "元返利红包领取成功!\n下单后即可到账");
                        } else {
                            FloatWindowManager.getInstance().addRedPacketView(cashbackStr + "元返利红包领取成功!\n下单后即可到账");
                        }
                    }
                } else {//2 拼多多  3 京东
                    // Treated as unauthorized when there is no GUID. It is also unauthorized when
                    // the user has neither a phone number nor a Taobao login with an openid. A
                    // user with a phone and a GUID passes even without Taobao.
                    if (( //是否已授权
                            (!AlibcLogin.getInstance().isLogin() || TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid()))
                                    && TextUtils.isEmpty(CommonSource.getUserInfo().getPhone())) || TextUtils.isEmpty(CommonSource.getGuid())) {
                        //未授权，跳转登录列表页
                        Intent intent = new Intent(getContext(), ChooseLoginActivity.class);
                        // The context here is the application context, and starting an activity
                        // from a non-Activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } else {
                        //跳商品详情页 web
                        if (closeListener != null) closeListener.onDismission(AVTklGoodsFloatView.this);
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");
                        targetPage.setFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PageParams pageParams = new PageParams();
                        // For sources 2 and 3, the item's own URL is opened through the router as
                        // a web page.
                        pageParams.setUrl(goodsDetail.getItem_url());
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                        ActivityRouter.jumpPage(getContext(), targetPage, pageParams, statsParams);
                    }
                }
            }
        });

        addView(rootView);
    }

    /**
     * A null detail is ignored and leaves the card as it was. Otherwise the bean becomes the
     * shared goodsDetail, and the no-data state is undone.
     */
    public void updateUI(GoodsDetailBean detail) {
        if (detail != null) {
            goodsDetail = detail;
            goodsLayout.setVisibility(VISIBLE);
            noDataLayout.setVisibility(GONE);
            // Search type 2 shows the platform tabs and type 1 hides them. Any other value leaves
            // the tabs' visibility unchanged.
            if (goodsDetail.getSearchType() == 2) {//展示平台
                platformLayout.setVisibility(VISIBLE);
            } else if (goodsDetail.getSearchType() == 1) {
                platformLayout.setVisibility(GONE);
            }
            ImageLoader.getInstance().loadNet(goodsImage, detail.getPict_url());
            titleText.setText(detail.getTitle());
            // An empty coupon amount is treated as 0, which hides the coupon badge. Any non-zero
            // value is shown rounded to 2 decimals with the yuan suffix.
            double couponAmount = !TextUtils.isEmpty(detail.getCoupon_amount()) ? Double.parseDouble(detail.getCoupon_amount()) : 0;
            if (couponAmount == 0) {
                couponText.setVisibility(GONE);
            } else {
                couponText.setVisibility(VISIBLE);
                String amount = detail.getCoupon_amount();
                amount = StringUtil.formatNumber(Double.valueOf(amount), 2, true) + "元";//保留2位小数
                amount = StringUtil.removeZeroTrim(amount);//移除后面无意义的0
                couponText.setText(amount);
            }
            double cashbackAmount = !TextUtils.isEmpty(detail.getCashback()) ? Double.parseDouble(detail.getCashback()) : 0;
            // With no cashback, both the cashback and VIP labels are made INVISIBLE rather than
            // GONE, so the row keeps its space. The VIP price appears only when there is cashback
            // and getVipPrice is not empty.
            if (cashbackAmount == 0) {
                cashbackText.setVisibility(INVISIBLE);
                vipPriceText.setVisibility(INVISIBLE);
            } else {
                vipPriceText.setVisibility(VISIBLE);
                cashbackText.setVisibility(VISIBLE);
                String amount = StringUtil.formatNumber(cashbackAmount, 2, true) + "元返现红包(可提现)";//保留2位小数
                amount = StringUtil.removeZeroTrim(amount);//移除后面无意义的0
                cashbackText.setText(amount);

                if (!TextUtils.isEmpty(detail.getVipPrice())) {
                    vipPriceText.setVisibility(VISIBLE);
                    String vipPrice = detail.getVipPrice();
                    vipPrice = StringUtil.formatNumber(Double.valueOf(vipPrice), 2, true) + "元";//保留2位小数
                    vipPrice = StringUtil.removeZeroTrim(vipPrice);//移除后面无意义的0
                    // The formatted VIP amount is prefixed with the "return" character, so it
                    // reads as a rebate.
                    vipPrice = "返" + vipPrice;
                    vipPriceText.setText(vipPrice);
                } else {
                    vipPriceText.setVisibility(INVISIBLE);
                }
            }

            String dsPrice = String.valueOf(detail.getDs_price());
            dsPrice = StringUtil.formatNumber(Double.valueOf(dsPrice), 2, true);//保留2位小数
            dsPrice = StringUtil.removeZeroTrim(dsPrice);//移除后面无意义的0
            dsPriceText.setText(dsPrice);
            // The tip is built from HTML font tags: grey brackets around a red cashback sentence.
            // Html.fromHtml turns it into styled text.
            String tip = "<font color=\"#949494\">(购买后可得</font>" + "<font color=\"#FF7070\">"
                    + StringUtil.removeZeroTrim("" + StringUtil.formatNumber(cashbackAmount, 2, true))
                    + "元现金，签收后可提现到微信</font>" + "<font color=\"#949494\">)</font>";
            tipText.setText(Html.fromHtml(tip));
            invalidate();
            // Each update asks for a fresh coupon URL. The buy button uses whatever
            // coupon_share_url holds when it is tapped, either the bean's value or the reply if
            // one has arrived.
            loadCouponUrl();

            // The history-price entry is hidden for sources 2 and 3. It is not re-shown here for
            // source 1; the taobao tab click does that.
            if (goodsDetail.getFromType() == 2 || goodsDetail.getFromType() == 3) {//拼多多 京东 没有历史最低价
                searchPriceLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Chooses the label for the lowest-price panel. A member, meaning the reply's data has a
     * non-empty id, gets the 30-day wording. Non-members and failed requests get the 7-day
     * wording.
     */
    private void checkMember() {//是否是会员，设置最低价文本
        MallListDataRepository.getInstance().getIsMember(new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                handleMember((EshopMemberInfo) object);
            }

            public void handleMember(EshopMemberInfo info) {
                if (info != null && info.getData() != null && !TextUtils.isEmpty(info.getData().getId())) {
                    lastPriceText.setText("此商品近30天销售最低价:");
                } else {
                    lastPriceText.setText("此商品近7天销售最低价:");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                lastPriceText.setText("此商品近7天销售最低价:");
            }
        });
    }

    /**
     * Fills the lowest-price panel. The price is rounded to 2 decimals and the date is shown as
     * month and day in brackets.
     */
    private void updateLowestPrice(LowestPriceBean price, GoodsDetailBean detail) {
        lowestPriceText.setText(StringUtil.removeZeroTrim(StringUtil.formatNumber(price.getPrice(), 2, true) + "元"));
        String date = TimeUtil.getMonthDay(price.getDate());
        lowestDayText.setText("(" + date + ")");

        if (detail != null && !TextUtils.isEmpty(detail.getDs_price())) {
            double dsPrice = Double.parseDouble(detail.getDs_price());
            String tip = "";
            // The current price is compared with the lowest price. For example, a ds_price of 19.9
            // against a lowest price of 15 gives the "too high" tip. An equal or lower price gives
            // the "very suitable" tip.
            if (dsPrice > price.getPrice()) {
                tip = "<font color=\"#949494\">当前购买价格</font>" + "<font color=\"#5EB72B\">偏高</font>"
                        + "<font color=\"#ED5C5C\">哦！</font>";
            } else {
                tip = "<font color=\"#949494\">当前购买价格</font>" + "<font color=\"#5EB72B\">非常合适</font>"
                        + "<font color=\"#949494\">哦！</font>";
            }
            priceTipsText.setText(Html.fromHtml(tip));
        }
        // The price-changes link is shown only when a history-price H5 URL is configured, because
        // the click handler appends goodsId to that URL.
        if (TextUtils.isEmpty(Config.SERVER_URLS.ESHOP_SEARCH_HISTORY_PRICE_H5.url)) {
            priceChangesText.setVisibility(GONE);
        } else {
            priceChangesText.setVisibility(VISIBLE);
        }
    }

    /**
     * Starts after a 1000 ms delay and runs for 2000 ms, repeating once, so there are two passes.
     * The animator is kept in a field.
     */
    public void showAnimation() {
        new ObjectAnimator();
        this.animator = ObjectAnimator.ofFloat(this, "translationY", 0, 0);
        this.animator.setDuration(2000);
        this.animator.setStartDelay(1000);
        this.animator.setRepeatCount(1);
        this.animator.start();
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The top bar acts as the close control. It logs a close statistic with the current
        // platform and lets the host dismiss the card.
        if (id == R.id.rl_top) {
            new ClickStatistic.Builder()
                    .setCType("eshop_hook_taobao_tkl_goods_float")
                    .setOp(AbstractStatistic.Operator.close.toString())
                    .setSource(platform + "")
                    .build()
                    .sendStatistic();
            if (closeListener != null) closeListener.onDismission(this);
        } else if (id == R.id.iv_price_close) {
            searchPriceText.setText("立即查询");
            searchPriceLayout.setVisibility(VISIBLE);
            lowestPriceLayout.setVisibility(GONE);
            if (layoutHeightChangedListener != null) {
                layoutHeightChangedListener.onLayoutHeightChanged(false);
            }
        } else if (id == R.id.tv_price_changes) {
            new ClickStatistic.Builder()
                    .setCType("ehsop_history_price")
                    .build()
                    .sendStatistic();
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            targetPage.setFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
            PageParams pageParams = new PageParams();
            // The history page receives the current item id as the goodsId query parameter. The
            // card is closed afterwards because the page opens in a new task.
            pageParams.setUrl(Config.SERVER_URLS.ESHOP_SEARCH_HISTORY_PRICE_H5.url + "?goodsId=" + this.goodsDetail.getItem_id());
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.search_history_price.toString());
            ActivityRouter.jumpPage(getContext(), targetPage, pageParams, statsParams);
            //关闭悬浮窗
            if (null != closeListener) {
                closeListener.onDismission(AVTklGoodsFloatView.this);
            }
        } else if (id == R.id.tv_vip_price) {
            new ClickStatistic.Builder()
                    .setCType("eshop_hook_click_vip")
                    .build()
                    .sendStatistic();
            Intent intent = new Intent();
            String appScheme = MyApplication.multiAppsConfig.getAppScheme();
            // Opens the app's own scheme with fixed tab parameters, so the VIP entry point is
            // reached through the app's deep-link handling.
            intent.setData(Uri.parse(appScheme + "://main?tid=23&subTid=-1"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else if (id == R.id.rl_taobao) {
            platform = 1;
            taobaoTab.setTextColor(Color.parseColor("#FE2E2A"));
            pddTab.setTextColor(Color.parseColor("#999999"));
            jdTab.setTextColor(Color.parseColor("#999999"));
            taobaoLine.setVisibility(VISIBLE);
            pddLine.setVisibility(INVISIBLE);
            jdLine.setVisibility(INVISIBLE);
            searchPriceLayout.setVisibility(VISIBLE);
            queryGoods();
            new ClickStatistic.Builder()
                    .setCType("eshop_hook_window_tab_click")
                    .setSource(platform+"")
                    .build()
                    .sendStatistic();
        } else if (id == R.id.rl_pdd) {
            platform = 2;
            taobaoTab.setTextColor(Color.parseColor("#999999"));
            pddTab.setTextColor(Color.parseColor("#FE2E2A"));
            jdTab.setTextColor(Color.parseColor("#999999"));
            taobaoLine.setVisibility(INVISIBLE);
            pddLine.setVisibility(VISIBLE);
            jdLine.setVisibility(INVISIBLE);
            searchPriceLayout.setVisibility(GONE);
            queryGoods();
            new ClickStatistic.Builder()
                    .setCType("eshop_hook_window_tab_click")
                    .setSource(platform+"")
                    .build()
                    .sendStatistic();
        } else if (id == R.id.rl_jd) {
            platform = 3;
            taobaoTab.setTextColor(Color.parseColor("#999999"));
            pddTab.setTextColor(Color.parseColor("#999999"));
            jdTab.setTextColor(Color.parseColor("#FE2E2A"));
            taobaoLine.setVisibility(INVISIBLE);
            pddLine.setVisibility(INVISIBLE);
            jdLine.setVisibility(VISIBLE);
            searchPriceLayout.setVisibility(GONE);
            queryGoods();
            new ClickStatistic.Builder()
                    .setCType("eshop_hook_window_tab_click")
                    .setSource(platform+"")
                    .build()
                    .sendStatistic();
        }
    }

    /**
     * Sends the same content to the endpoint of the selected tab. The tab code is captured at call
     * time so each reply can be checked against the tab selected when it arrives.
     */
    private void queryGoods() {
        String itemContent = content;
        final int queryPlatform = platform;
        switch (platform) {
            case 1://淘宝
                // All three branches share the same handling. A reply is dropped if the user has
                // since switched tabs; for example, tapping pdd then jd ignores the late pdd
                // reply. It is accepted only with a non-empty item_id. fromType is then
                // overwritten with the tab code, so the buy button branches by tab.
                MallListDataRepository.getInstance().analysisTklOrTitle(itemContent, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleGoods((GoodsDetailBean) object);
                    }

                    public void handleGoods(GoodsDetailBean bean) {
                        // Stale-reply guard: queryPlatform was captured when the request was sent.
                        if (queryPlatform != platform) return;
                        if (bean != null && !TextUtils.isEmpty(bean.getItem_id())) {
                            goodsDetail = bean;
                            goodsDetail.setFromType(queryPlatform);
                            updateUI(goodsDetail);
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Failures also respect the guard, so an old failure cannot blank a newer
                        // result.
                        if (queryPlatform != platform) return;
                        showNoData();
                    }
                });
                break;
            case 2://拼多多
                MallListDataRepository.getInstance().getGoodsDetailByPdd(itemContent, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleGoods((GoodsDetailBean) object);
                    }

                    public void handleGoods(GoodsDetailBean bean) {
                        if (queryPlatform != platform) return;
                        if (bean != null && !TextUtils.isEmpty(bean.getItem_id())) {
                            goodsDetail = bean;
                            goodsDetail.setFromType(queryPlatform);
                            updateUI(goodsDetail);
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (queryPlatform != platform) return;
                        showNoData();
                    }
                });
                break;
            case 3://京东
                MallListDataRepository.getInstance().getGoodsDetailByJd(itemContent, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleGoods((GoodsDetailBean) object);
                    }

                    public void handleGoods(GoodsDetailBean bean) {
                        if (queryPlatform != platform) return;
                        if (bean != null && !TextUtils.isEmpty(bean.getItem_id())) {
                            goodsDetail = bean;
                            goodsDetail.setFromType(queryPlatform);
                            updateUI(goodsDetail);
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (queryPlatform != platform) return;
                        showNoData();
                    }
                });
                break;
        }
    }

    /**
     * Swaps the goods area for the empty state. updateUI reverses this on the next valid bean.
     */
    private void showNoData() {
        goodsLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Requests a coupon URL for the current item under the HOOK_TAOBAO pid type. An empty reply or
     * a failure leaves the existing coupon_share_url in place.
     */
    private void loadCouponUrl() {
        if (this.goodsDetail == null)
            return;

        MallListDataRepository.getInstance().getCouponUrlById(this.goodsDetail.getItem_id(), PidType.HOOK_TAOBAO, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                String couponUrl = (String) object;
                handleCouponUrl(couponUrl);
            }

            public void handleCouponUrl(String couponUrl) {
                if (!TextUtils.isEmpty(couponUrl)) {
                    // Written into the bean that goodsDetail holds when the reply arrives, which
                    // is the one the buy button reads.
                    goodsDetail.setCoupon_share_url(couponUrl);
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * Routes a Taobao purchase. Without a Taobao login and openid, it hands off to loginTaobao
     * with the same type and URL. With them but without a GUID, it returns and nothing opens.
     */
    private void openAuthorizedUrl(int type, String url) {
        //判断是否授权淘宝
        if (!AlibcLogin.getInstance().isLogin() || TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())) {
            loginTaobao(type, url);
        } else {//已登录
            if (TextUtils.isEmpty(CommonSource.getGuid()))
                return;
            // The relation id ties the user to the purchase. If present it is appended to the URL.
            // If missing, or if the request fails with code 1001, the user is sent to the Taobao
            // OAuth binding page, which redirects to BIND_TAOBAO_TOKEN with the user's GUID.
            MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleRelation((RelationshipBean) object);
                }

                public void handleRelation(RelationshipBean relation) {
                    if (!TextUtils.isEmpty(relation.getRelationId())) {
                        //返回成功，解析出数据
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        builder.appendQueryParameter("relationId", relation.getRelationId()).build();
                        Log.d(TAG, builder.toString());
                        openTradePage(type, builder.toString());
                    } else {
                        String taoBaoConnectUrl = "https://oauth.taobao.com/authorize?response_type=token&client_id="
                                + "YOUR_TAOBAO_CLIENT_ID" + "&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url
                                + "?guid=" + CommonSource.getGuid() + "&state=1212&view=wap";
                        //跳到绑定淘宝登录页
                        Intent intent = new Intent(getContext(), WebTaokeActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("url", taoBaoConnectUrl);
                        // Started through the held Activity, which is why this intent needs no
                        // new-task flag.
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    // Only code 1001 leads to the binding page. Other failures are shown as a
                    // toast.
                    if (code == 1001) {
                        String taoBaoConnectUrl = "https://oauth.taobao.com/authorize?response_type=token&client_id="
                                + "YOUR_TAOBAO_CLIENT_ID" + "&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url
                                + "?guid=" + CommonSource.getGuid() + "&state=1212&view=wap";
                        //跳到绑定淘宝登录页
                        Intent intent = new Intent(getContext(), WebTaokeActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("url", taoBaoConnectUrl);
                        activity.startActivity(intent);
                    } else {
                        // Any failure code other than 1001 only shows a toast. No page opens, and
                        // the card has already been dismissed.
                        ToastManager.toast(getContext(), "获取淘客关系失败");
                    }
                }
            });
        }
    }

    /**
     * Opens the Taobao trade SDK. Type 1 builds an AlibcDetailPage from the URL; any other type
     * opens the URL directly. Both use the same taoke params (pid, subPid, appkey from Config) and
     * the same show params.
     */
    private void openTradePage(final int type, String url) {//type 1, 详情页  2 裸页面
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("isv_code", "appisvcode");

        AlibcTaokeParams alibcTaokeParams;
        alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.pid = Config.TAOKE_PID;
        alibcTaokeParams.subPid = Config.TAOKE_SUB_PID;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);

        final AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        showParams.setBackUrl("eshop://");
        //设置页面打开方式
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        /***************以下为详情页代码***************/
        if (type == 1) {
            AlibcDetailPage alibcBasePage = new AlibcDetailPage(url);
            AlibcTrade.openByBizCode(activity, alibcBasePage, null, new WebViewClient(), new WebChromeClient(), alibcBasePage.getPerformancePageType(), showParams, alibcTaokeParams, paramsMap,
                    new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Success is ignored. A failure shows the SDK's code and message as a
                            // short toast built on the view's context.
                            Toast.makeText(getContext(), "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {//裸页面
            AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, alibcTaokeParams, paramsMap,
                    new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Toast.makeText(getContext(), "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Marks the user as not logged in, then shows the Taobao login. On success it either logs in
     * directly or binds the Taobao account, depending on whether a GUID exists. Type, URL,
     * cashback and pageName are passed along so the view model can continue the purchase.
     */
    private void loginTaobao(final int type, final String url) {
        userCenterViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int resultCode, final String data, String extra) {
                Log.i(TAG, "获取淘宝用户信息成功");

                // No GUID means no app account yet, so a direct login is made from the Taobao
                // session's openId, nick and avatar. Otherwise those same fields are bound to the
                // existing account.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {//还没有登录，调用直接登录接口
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    maps.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    maps.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    // Reads cashback from goodsDetail, which is set because this path starts from
                    // the buy button of a displayed item.
                    userCenterViewModel.directLogin(maps, null, activity, 2, type, url, goodsDetail.getCashback(), pageName);
                } else {//已有登录信息，则绑定淘宝
                    userCenterViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick, AlibcLogin.getInstance().getSession().openId, AlibcLogin.getInstance().getSession().avatarUrl, null,
                            activity, 2, type, url, goodsDetail.getCashback(), pageName);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed Taobao login is reported as a failure state statistic for this page,
                // then shown as a toast.
                StateStatistic stateStatistic = new StateStatistic.Builder("state").setSType("eshop_taobao").setState(AbstractStatistic.State.failure.toString()).setPage(pageName).build();
                stateStatistic.sendStatistic();
                ToastManager.toast(getContext(), "淘宝授权登录失败 ");
            }
        });
    }

    /**
     * Shows the "querying" text, then asks for the item's lowest price. On success it tells the
     * host the card grows (true) before swapping the button for the price panel, and logs an
     * exposure.
     */
    private void queryLowestPrice(final String goodsId) {
        searchPriceText.setText("正在为你查询~");
        MallListDataRepository.getInstance().searchLowestPrice(goodsId, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                handleLowestPrice((LowestPriceBean) object);
            }

            public void handleLowestPrice(LowestPriceBean price) {
                if (layoutHeightChangedListener != null) {
                    layoutHeightChangedListener.onLayoutHeightChanged(true);
                }
                searchPriceLayout.setVisibility(GONE);
                lowestPriceLayout.setVisibility(VISIBLE);
                updateLowestPrice(price, goodsDetail);
                new ExposureStatistic.Builder()
                        .setEType("eshop_lowest_price")
                        .build()
                        .sendStatistic();
            }

            @Override
            public void onFail(int code, String msg) {
                // Code 1001 means the daily limit was reached. Code 1003 opens the member-recharge
                // view with the server message. Any other failure shows the message as a centered
                // toast.
                if (code == 1001) {
                    ToastManager.toastCenter("今日次数已达上限");
                } else if (code == 1003) {
                    FloatWindowManager.getInstance().addMemberRechargeView(msg);
                } else {
                    ToastManager.toastCenter(msg);
                }
            }
        });
    }

    public void setOnLayoutHeightChangeListener(OnLayoutHeightChangedListener listener) {
        this.layoutHeightChangedListener = listener;
    }

    /**
     * Called with this view whenever the card asks to close: from the top bar, the buy button and
     * the price-history link.
     */
    public interface OnCloseListener {
        void onDismission(View view);
    }

    /**
     * Receives true when the lowest-price panel opens and false when it is closed, so the host can
     * resize the floating window.
     */
    public interface OnLayoutHeightChangedListener {
        void onLayoutHeightChanged(boolean priceShow);
    }
}
