/*
 * Shows the goods-search result dialog: a found item with coupon, cashback, member and price
 * figures, or a "猜你想找" prompt carrying the searched text when nothing matched. getInstance packs
 * the goods as JSON and the StatsParams into arguments. onCreate unpacks them into goodsDetail,
 * statsParams, platformType and fromLink. onViewCreated binds the views and calls showGoodsInfo.
 * Tapping a platform tab rewrites platformType, restyles the tabs and calls searchGoodsByPlatform,
 * whose callbacks redraw through showGoodsInfo or showSearchFailed. onClick reads the same
 * platformType and goodsDetail to pick the next screen, so these fields are shared state between
 * the tabs, the network callbacks and the buttons.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.google.gson.Gson;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.ui.ChooseLoginActivity;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.mall.ui.SearchGoodsActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

/**
 * @Description: 商品查询结果弹窗
 */
public class GoodsSearchDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = GoodsSearchDialog.class.getSimpleName();
    /**
     * Argument key for the goods bean, stored as a Gson JSON string rather than a parcelable, so
     * the dialog works on its own deserialized copy.
     */
    public static final String INTENT_EXTRA_GOODS = "INTENT_EXTRA_GOODS";
    private GoodsDetailBean goodsDetail;
    private StatsParams statsParams;
    /**
     * Set in onCreate when the stats ref equals "link" in any letter case; showGoodsInfo then
     * hides the whole platform tab row.
     */
    private boolean fromLink; //来源ref是否为link
    /**
     * Values 1, 2 and 3 are set by the rl_taobao, rl_pdd and rl_jd tabs and pick the search call
     * in searchGoodsByPlatform. A nonzero StatsParams type given at creation replaces the default.
     */
    private int platformType = 1; //平台类型，默认为淘宝
    private ImageView closeIcon;
    private TextView promptText;
    private LinearLayout goodsLayout;
    private LinearLayout goodsBtnLayout;
    private TextView titleText;
    private ImageView picImage;
    private TextView couponAmountText;
    private TextView cashbackText;
    private TextView dsPriceText;
    private TextView originPriceText;
    private TextView volumeText;
    private TextView searchMoreText;
    private TextView receiveCouponText;
    private TextView searchNameText;
    private TextView receiveBtnText;
    private TextView memberText;
    private TextView taobaoText;
    private TextView pddText;
    private TextView jdText;
    private View taobaoLine;
    private View pddLine;
    private View jdLine;
    private TextView noDataText;
    private LinearLayout platformLayout;
    private TextView msgText1;
    private TextView msgText2;
    private TextView pinduoduoText;


    /**
     * 弹窗实例
     */
    public static GoodsSearchDialog getInstance(GoodsDetailBean bean, StatsParams statsParams) {
        // The goods bean is serialized with Gson and the stats params are stored under
        // "EXTRA_STATS_PARAMS". onCreate reads both keys back, so callers should create the dialog
        // through this method rather than the bare constructor.
        GoodsSearchDialog goodsSearchDialog = new GoodsSearchDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_GOODS, new Gson().toJson(bean));
        bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        goodsSearchDialog.setArguments(bundle);
        return goodsSearchDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments, an empty goods string or absent stats params just leave the fields at
        // their defaults: goodsDetail null, platformType 1 and fromLink false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString(INTENT_EXTRA_GOODS))) {
                String goodsStr = bundle.getString(INTENT_EXTRA_GOODS);
                if (!TextUtils.isEmpty(goodsStr)) {
                    goodsDetail = new Gson().fromJson(goodsStr, GoodsDetailBean.class);
                }
            }
            if (bundle.getParcelable("EXTRA_STATS_PARAMS") != null) {
                statsParams = bundle.getParcelable("EXTRA_STATS_PARAMS");
                // A type of 0 is treated as unset, so platformType keeps its default of 1.
                if (statsParams != null && statsParams.getType() != 0) {
                    platformType = statsParams.getType();
                }
                if (statsParams != null && "link".equalsIgnoreCase(statsParams.getRef())) {
                    fromLink = true;
                }
            }
        }
        // Reports new-user task 4072 every time the dialog is created, including when it is
        // recreated; the outcome is only logged and never changes the dialog.
        finishNewUserTask(4072);
    }

    /**
     * 完成新用户任务
     */
    private void finishNewUserTask(int taskType) {
        // Fire-and-forget: both callbacks only write a debug log line with the task type, and the
        // failure line also carries the error code and message.
        MallListDataRepository.getInstance().finishNewUserTaskByType(taskType, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "任务状态更变成功 taskType = " + taskType);
            }

            @Override
            public void onFail(int code, String message) {
                Log.d(TAG, "任务状态更变失败 taskType = " + taskType + "errCode = " + code + "errMsg = " + message);
            }
        });
    }

    /**
     * 展示商品信息
     */
    private void showGoodsInfo() {
        // A bean with an empty item id counts as "not found", the same as a null bean. Both
        // tab-search callbacks replace goodsDetail only with beans that pass this test.
        if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.getItem_id())) {
            goodsLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            goodsBtnLayout.setVisibility(View.VISIBLE);
            searchNameText.setVisibility(View.GONE);
            receiveBtnText.setVisibility(View.GONE);
            promptText.setText("已为您找到");
            ImageLoader.getInstance().loadNet(picImage, goodsDetail.getPict_url(), R.drawable.ic_shop_default_style3);
            titleText.setText(goodsDetail.getTitle());
            // An empty coupon string counts as 0 and hides the badge. For example "5" parses to
            // 5.0, so the badge is shown as "券5元".
            double couponAmount = !TextUtils.isEmpty(goodsDetail.getCoupon_amount()) ? Double.parseDouble(goodsDetail.getCoupon_amount()) : 0;
            if (couponAmount == 0) {
                couponAmountText.setVisibility(View.GONE);
            } else {
                couponAmountText.setVisibility(View.VISIBLE);
            }
            // The text is set even while the badge is hidden, so it always matches the current
            // bean.
            couponAmountText.setText("券" + goodsDetail.getCoupon_amount() + "元");
            double cashback = !TextUtils.isEmpty(goodsDetail.getCashback()) ? Double.parseDouble(goodsDetail.getCashback()) : 0;
            if (cashback == 0) {
                cashbackText.setVisibility(View.GONE);
            } else {
                cashbackText.setVisibility(View.VISIBLE);
            }
            cashbackText.setText("返" + goodsDetail.getCashback() + "元");
            // The member price is shown only when it is non-empty and not zero after removeTrim.
            // For example "0.00" trims to "0" and hides the label, while "3.50" shows "返3.5元".
            // INVISIBLE keeps the label's space in the layout.
            if (!TextUtils.isEmpty(goodsDetail.getVipPrice()) && !removeTrim(goodsDetail.getVipPrice()).equals("0")) {
                memberText.setVisibility(View.VISIBLE);
                memberText.setText("返" + removeTrim(goodsDetail.getVipPrice()) + "元");
            } else {
                memberText.setVisibility(View.INVISIBLE);
            }
            // ds_price is parsed with Double.valueOf and formatted by StringUtil.formatNumber with
            // 2 as its digit argument.
            dsPriceText.setText(StringUtil.formatNumber(Double.valueOf(goodsDetail.getDs_price()), 2, true) + "");
            // Gives the original price a strike-through. Calling setFlags replaces every other
            // paint flag on this TextView.
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceText.setText(StringUtil.removeZeroTrim(goodsDetail.getZk_final_price()));
            volumeText.setText(goodsDetail.getVolume() + "人付款");
            promptText.setText("已为您找到");
            // The tab row is only offered when the search did not come from a link.
            if (fromLink) {
                platformLayout.setVisibility(View.GONE);
            } else {
                platformLayout.setVisibility(View.VISIBLE);
            }
            // Only platform 1 shows "search more". The other platforms hide it and switch the
            // coupon button to its bottom-style background, which mirrors the styling done in the
            // tab click handlers.
            if (platformType != 1) {
                searchMoreText.setVisibility(View.GONE);
                receiveCouponText.setBackgroundResource(R.drawable.eshop_tkl_bottom_btn_shape_new);
            } else {
                searchMoreText.setVisibility(View.VISIBLE);
                receiveCouponText.setBackgroundResource(R.drawable.eshop_tkl_right_btn_shape_new);
            }
            // Platform 2 replaces the goods card and buttons with two message texts and the
            // tv_pinduoduo link, even though a goods bean was found. Every other platform restores
            // the prompt text.
            if (platformType == 2) {
                msgText1.setVisibility(View.VISIBLE);
                msgText2.setVisibility(View.VISIBLE);
                pinduoduoText.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.GONE);
                goodsLayout.setVisibility(View.GONE);
                goodsBtnLayout.setVisibility(View.GONE);
            } else {
                msgText1.setVisibility(View.GONE);
                msgText2.setVisibility(View.GONE);
                pinduoduoText.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
            }
            // Logs an exposure for every found-goods render, including each redraw after a tab
            // search, tagged with the title and platformType.
            new ExposureStatistic.Builder().setEType("eshop_tkl_goods_find_goods_dialog")
                    .setContent(goodsDetail.getTitle())
                    .setSource(platformType + "")
                    .build().sendStatistic();

        } else {
            // Not-found state: the searched text from statsParams.getSource() is shown and the
            // tv_receive_btn button leads to the search page.
            goodsLayout.setVisibility(View.GONE);
            goodsBtnLayout.setVisibility(View.GONE);
            searchNameText.setVisibility(View.VISIBLE);
            receiveBtnText.setVisibility(View.VISIBLE);
            promptText.setText("猜你想找");
            searchNameText.setText(statsParams.getSource());
            new ExposureStatistic.Builder().setEType("eshop_tkl_goods_not_find_dialog")
                    .setContent(statsParams.getSource())
                    .build().sendStatistic();
        }
    }

    /**
     * Strips trailing zeros, then a trailing dot, but only when the string holds a dot after its
     * first character. Example: "12.500" becomes "12.5", and "3.00" becomes "3." and then "3".
     * "100" has no dot and stays "100", and ".50" stays unchanged because indexOf returns 0.
     */
    public String removeTrim(String source) {
        if (source.indexOf(".") > 0) {
            //正则表达
            source = source.replaceAll("0+?$", "");//去掉多余的0
            source = source.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return source;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view field is assigned here. showGoodsInfo, showSearchFailed and the tab handlers
        // all depend on these references, so they must not run before this method.
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        promptText = (TextView) view.findViewById(R.id.tv_prompt);
        goodsLayout = (LinearLayout) view.findViewById(R.id.ll_goods);
        goodsBtnLayout = (LinearLayout) view.findViewById(R.id.ll_goods_btn);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        picImage = (ImageView) view.findViewById(R.id.iv_pic);
        couponAmountText = (TextView) view.findViewById(R.id.tv_coupon_amount);
        cashbackText = (TextView) view.findViewById(R.id.tv_cashback);
        dsPriceText = (TextView) view.findViewById(R.id.tv_ds_price);
        originPriceText = (TextView) view.findViewById(R.id.tv_origin_price);
        volumeText = (TextView) view.findViewById(R.id.tv_volume);
        searchMoreText = (TextView) view.findViewById(R.id.tv_search_more);
        receiveCouponText = (TextView) view.findViewById(R.id.tv_receive_coupon);
        searchNameText = (TextView) view.findViewById(R.id.tv_search_name);
        receiveBtnText = (TextView) view.findViewById(R.id.tv_receive_btn);
        memberText = (TextView) view.findViewById(R.id.tv_member);
        taobaoText = (TextView) view.findViewById(R.id.tv_taobao);
        pddText = (TextView) view.findViewById(R.id.tv_pdd);
        jdText = (TextView) view.findViewById(R.id.tv_jd);
        taobaoLine = view.findViewById(R.id.line_taobao);
        pddLine = view.findViewById(R.id.line_pdd);
        jdLine = view.findViewById(R.id.line_jd);
        noDataText = (TextView) view.findViewById(R.id.tv_no_data);
        platformLayout = (LinearLayout) view.findViewById(R.id.ll_platform);
        msgText1 = (TextView) view.findViewById(R.id.tv_msg_1);
        msgText2 = (TextView) view.findViewById(R.id.tv_msg_2);
        pinduoduoText = (TextView) view.findViewById(R.id.tv_pinduoduo);

        // The tab containers receive the clicks, and onClick tells them apart by id.
        view.findViewById(R.id.rl_taobao).setOnClickListener(this);
        view.findViewById(R.id.rl_pdd).setOnClickListener(this);
        view.findViewById(R.id.rl_jd).setOnClickListener(this);
        view.findViewById(R.id.tv_pinduoduo).setOnClickListener(this);

        closeIcon.setOnClickListener(this);
        searchMoreText.setOnClickListener(this);
        receiveCouponText.setOnClickListener(this);
        receiveBtnText.setOnClickListener(this);
        /*不允许取消*/
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Combined with the two calls above, the dialog cannot be cancelled by an outside touch or
        // by the back key. Returning true consumes the back key, and every other key falls through
        // to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyEvent) {
                return (keycode == KeyEvent.KEYCODE_BACK);
            }
        });
        // Runs last, after the views are bound and after onCreate has already filled goodsDetail
        // and statsParams.
        showGoodsInfo();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.layout_goods_search_dialog;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // The close click is logged only on platform 2. dismissAllowingStateLoss avoids the
        // exception a plain dismiss throws after state is saved.
        if (vId == R.id.iv_close) {
            if (platformType == 2) {
                new ClickStatistic.Builder().setCType("eshop_search_pdd_close").build().sendStatistic();
            }
            dismissAllowingStateLoss();
        } else if (vId == R.id.tv_search_more || vId == R.id.tv_receive_btn) { //跳转搜索页
            if (vId == R.id.tv_search_more) {
                new ClickStatistic.Builder().setCType("eshop_search_more").build().sendStatistic();
            } else {
                new ClickStatistic.Builder().setCType("eshop_receive_coupon_2")
                        .setSource(platformType + "")
                        .build()
                        .sendStatistic();
            }
            Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
            Bundle bundle = new Bundle();
            // Mutates the dialog's own statsParams, which is the instance read from the arguments,
            // before handing it to SearchGoodsActivity.
            statsParams.setPageId("eshop_tkl_search");
            statsParams.setChannelId("search_more");
            bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
            intent.putExtras(bundle);
            startActivity(intent);
            dismissAllowingStateLoss();
        } else if (vId == R.id.tv_receive_coupon) { //立即领券
            new ClickStatistic.Builder().setCType("eshop_receive_coupon_1")
                    .setSource(platformType + "")
                    .build()
                    .sendStatistic();
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("EXTRA_GOODS", goodsDetail);
            // Platform 1 opens the in-app detail screen with a new StatsParams object rather than
            // the dialog's own, with page id "eshop_tkl_search" and type 7.
            if (platformType == 1) {
                intent.putExtra("EXTRA_FROM", "eshop_tkl_search");
                StatsParams statsParams = new StatsParams();
                Bundle bundle = new Bundle();
                statsParams.setPageId("eshop_tkl_search");
                statsParams.setType(7);
                bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                intent.putExtras(bundle);
                startActivity(intent);
                dismissAllowingStateLoss();
            } else {
                // Other platforms open item_url in a web page only when a GUID exists and the user
                // either has both an AlibcLogin session and an openid, or has a phone number on
                // record.
                if (((AlibcLogin.getInstance().isLogin() && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid()))
                        || !TextUtils.isEmpty(CommonSource.getUserInfo().getPhone()))
                        && !TextUtils.isEmpty(CommonSource.getGuid())) {
                    TargetPage targetPage = new TargetPage();
                    targetPage.setType("web");
                    PageParams pageParams = new PageParams();
                    pageParams.setUrl(goodsDetail.getItem_url());
                    StatsParams statsParams = new StatsParams();
                    statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                    ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
                    dismissAllowingStateLoss();
                } else {
                    // The dialog stays open behind the login screen, so the user can return and
                    // tap again.
                    startActivity(new Intent(getActivity(), ChooseLoginActivity.class));
                }
            }

        } else if (vId == R.id.rl_taobao) { //tab切换
            // Each tab branch sets platformType before styling and before searching, because
            // searchGoodsByPlatform and the stale-response guard read the new value.
            platformType = 1;
            taobaoText.setTextColor(Color.parseColor("#FE2E2A"));
            pddText.setTextColor(Color.parseColor("#999999"));
            jdText.setTextColor(Color.parseColor("#999999"));
            taobaoLine.setVisibility(View.VISIBLE);
            pddLine.setVisibility(View.INVISIBLE);
            jdLine.setVisibility(View.INVISIBLE);
            searchMoreText.setVisibility(View.VISIBLE);
            receiveCouponText.setBackgroundResource(R.drawable.eshop_tkl_right_btn_shape_new);
            // The goods card keeps showing the previous result until the new search answers. With
            // an empty source nothing is requested, and only the tab styling changes.
            searchGoodsByPlatform();
            new ClickStatistic.Builder().setCType("eshop_search_dialog_tab_click")
                    .setSource(platformType + "")
                    .build()
                    .sendStatistic();
        } else if (vId == R.id.rl_pdd) { //tab切换
            platformType = 2;
            taobaoText.setTextColor(Color.parseColor("#999999"));
            pddText.setTextColor(Color.parseColor("#FE2E2A"));
            jdText.setTextColor(Color.parseColor("#999999"));
            taobaoLine.setVisibility(View.INVISIBLE);
            pddLine.setVisibility(View.VISIBLE);
            jdLine.setVisibility(View.INVISIBLE);
            searchMoreText.setVisibility(View.GONE);
            receiveCouponText.setBackgroundResource(R.drawable.eshop_tkl_bottom_btn_shape_new);
            searchGoodsByPlatform();
            new ClickStatistic.Builder().setCType("eshop_search_dialog_tab_click")
                    .setSource(platformType + "")
                    .build()
                    .sendStatistic();
        } else if (vId == R.id.rl_jd) { //tab切换
            platformType = 3;
            taobaoText.setTextColor(Color.parseColor("#999999"));
            pddText.setTextColor(Color.parseColor("#999999"));
            jdText.setTextColor(Color.parseColor("#FE2E2A"));
            taobaoLine.setVisibility(View.INVISIBLE);
            pddLine.setVisibility(View.INVISIBLE);
            jdLine.setVisibility(View.VISIBLE);
            searchMoreText.setVisibility(View.GONE);
            receiveCouponText.setBackgroundResource(R.drawable.eshop_tkl_bottom_btn_shape_new);
            searchGoodsByPlatform();
            new ClickStatistic.Builder().setCType("eshop_search_dialog_tab_click")
                    .setSource(platformType + "")
                    .build()
                    .sendStatistic();
        } else if (vId == R.id.tv_pinduoduo) { //跳转拼多多奖励指引页
            new ClickStatistic.Builder().setCType("eshop_search_pdd_reward")
                    .build()
                    .sendStatistic();
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            // Opens the user guide page with "?tab=2" appended to its configured URL.
            pageParams.setUrl(Config.SERVER_URLS.ESHOP_USER_GUIDE_H5.url + "?tab=2");
            // The dialog is dismissed before the jump here, the reverse of the order used in the
            // other branches.
            dismissAllowingStateLoss();
            ActivityRouter.jumpPage(getActivity(), targetPage, pageParams);
        }
    }

    /**
     * 通过平台类型搜索商品
     */
    private void searchGoodsByPlatform() {
        // Searches for the text kept in statsParams.getSource() on the current platform. Nothing
        // happens when statsParams is null or the source is empty, and there is no case for other
        // platformType values.
        if (statsParams != null) {
            String source = statsParams.getSource();
            if (!TextUtils.isEmpty(source)) {
                // Captures the platform at request time so each callback can tell whether the user
                // has since moved to another tab.
                final int requestType = platformType;
                switch (platformType) {
                    case 1:  //淘宝
                        MallListDataRepository.getInstance().analysisTklOrTitle(source, new GeneralCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // Drops stale answers. Example: tap rl_jd (3), then rl_pdd (2);
                                // when the response for 3 arrives, platformType is 2, so it is
                                // ignored and cannot overwrite the newer tab.
                                if (requestType != platformType) return;
                                GoodsDetailBean foundGoods = (GoodsDetailBean) o;
                                // Same found/not-found test as showGoodsInfo; only a bean with an
                                // item id replaces goodsDetail.
                                if (foundGoods != null && !TextUtils.isEmpty(foundGoods.getItem_id())) {
                                    goodsDetail = foundGoods;
                                    showGoodsInfo();
                                } else {
                                    showSearchFailed();
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                                if (requestType != platformType) return;
                                showSearchFailed();
                            }
                        });
                        break;
                    case 3: //京东
                        MallListDataRepository.getInstance().getGoodsDetailByJd(source, new GeneralCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                if (requestType != platformType) return;
                                GoodsDetailBean foundGoods = (GoodsDetailBean) o;
                                if (foundGoods != null && !TextUtils.isEmpty(foundGoods.getItem_id())) {
                                    goodsDetail = foundGoods;
                                    showGoodsInfo();
                                } else {
                                    showSearchFailed();
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                                if (requestType != platformType) return;
                                showSearchFailed();
                            }
                        });
                        break;
                    case 2:  //拼多多
                        MallListDataRepository.getInstance().getGoodsDetailByPdd(source, new GeneralCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                if (requestType != platformType) return;
                                GoodsDetailBean foundGoods = (GoodsDetailBean) o;
                                if (foundGoods != null && !TextUtils.isEmpty(foundGoods.getItem_id())) {
                                    goodsDetail = foundGoods;
                                    showGoodsInfo();
                                } else {
                                    showSearchFailed();
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                                if (requestType != platformType) return;
                                showSearchFailed();
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * 根据平台切换tab时未搜索到商品
     */
    private void showSearchFailed() {
        // INVISIBLE keeps the goods card's space so the no-data text does not shift the layout. A
        // later successful search undoes this through showGoodsInfo, which hides noDataText again.
        goodsLayout.setVisibility(View.INVISIBLE);
        noDataText.setVisibility(View.VISIBLE);
        goodsBtnLayout.setVisibility(View.GONE);
    }

}
