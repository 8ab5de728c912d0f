/*
 * Drives a home page header that combines the configured category strip with a flash-sale block.
 * The sale block shows up to three sessions as time slots, a looping pager of each session's
 * goods, and a countdown text. initView wires the widgets, shows the session list cached in
 * ConfigInfoManager, then calls updateData, which fetches fresh sessions when the sale is enabled
 * in config. A successful fetch caches the sessions, stores the countdown length and calls
 * updateView, which rebuilds the lists and restarts the countdown. When the countdown finishes it
 * calls updateData again; it pauses while the view is detached and resumes from a stored end time.
 */
package com.melbelio.mall.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.IndexSecKillGoodsResult;
import com.renrimex.blockchain.model.bean.mall.SecKillGoodsInfo;
import com.renrimex.blockchain.model.bean.mall.SessionTime;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.head.CycleSecKillViewPager;
import com.melbelio.mall.ui.ChooseLoginActivity;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.mall.ui.helper.adapter.CategoryAdapter;
import com.melbelio.mall.ui.helper.adapter.SecKillTimeAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

public class CategorySecKillHelper extends BaseHelperSaveMoneySection {

    private RecyclerView categoryRecyclerView;
    private ImageView shadowView;
    private CategoryAdapter categoryAdapter;

    private LinearLayout goodsContainer;
    private CycleSecKillViewPager secKillPager;

    /**
     * Sessions currently shown, at most three after refreshSessions. sessionTimes and goodsLists
     * hold, at each index, the time slot and goods of the same session.
     */
    private List<IndexSecKillGoodsResult.DataBean> secKillSessions;
    private List<List<SecKillGoodsInfo>> goodsLists;
    private List<SessionTime> sessionTimes;

    private RecyclerView timeRecyclerView;
    private TextView secKillTimeText;

    private SecKillTimeAdapter timeAdapter;

    private CountDownTimer countDownTimer;
    /**
     * Countdown length in ms from the last successful fetch; 0 until one succeeds.
     */
    private long countDownInterval;
    /** elapsedRealtime at which the countdown ends; 0 until sessions are shown. */
    private long countdownEndAt;
    /**
     * banner
     */
    private List<BannerInfoBean.DataBean> bannerList;

    public CategorySecKillHelper(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView() {
        // Created here rather than as field initializers. initView runs inside the superclass
        // constructor, so initializers would run afterwards and replace the lists already handed
        // to the adapters.
        sessionTimes = new ArrayList<>();
        secKillSessions = new ArrayList<>();
        goodsLists = new ArrayList<>();

        categoryRecyclerView = view.findViewById(R.id.rvCategory);
        shadowView = view.findViewById(R.id.vShadow);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));
        timeRecyclerView = view.findViewById(R.id.recyclerViewTime);
        secKillTimeText = view.findViewById(R.id.tvSecKillTime);
        // Time slots sit in a three-column grid, matching the three-session limit in
        // refreshSessions.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL,
                false);
        timeRecyclerView.setLayoutManager(layoutManager);
        timeAdapter = new SecKillTimeAdapter(sessionTimes);
        // Tapping any time slot opens the full sale list, whatever its position.
        timeAdapter.setOnItemClick(new SecKillTimeAdapter.OnItemClick() {
            @Override
            public void click(int position) {
                openSecKillList();
            }
        });
        timeRecyclerView.setAdapter(timeAdapter);
        goodsContainer = view.findViewById(R.id.ll_sec_kill_goods);
        // The countdown stops while the section is off screen or its page is gone, and goes on
        // with the time left when it is shown again.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Resumes only when no timer runs and sessions have set an end time. A past end
                // time gives 1 ms, so the timer finishes at once and triggers a refetch.
                if (countDownTimer == null && countdownEndAt > 0) {
                    startCountDown(Math.max(1, countdownEndAt - SystemClock.elapsedRealtime()));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling and nulling the timer lets the attach handler above create it again
                // with the time left.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });
        secKillPager = new CycleSecKillViewPager(context);
        // Pager height is fixed at 210 dp converted to pixels.
        int pagerHeight = DensityUtils.dp2px(context, 210.0F);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                pagerHeight);
        secKillPager.setLayoutParams(layoutParams);
        secKillPager.setWheel(true);
        secKillPager.setCycle(true);
        // This 5000 ms delay holds until refreshSessions sets 3000 ms.
        secKillPager.setDelay(5 * 1000);
        // Paging the goods keeps the highlighted time slot on the same index.
        secKillPager.setOnPagerSelectPositionListener(new CycleSecKillViewPager.OnPagerSelectPositionListener() {
            @Override
            public void selectPagePosition(int position) {
                timeAdapter.setSecect(position);
            }
        });
        goodsContainer.addView(secKillPager);

        // bannerList is the list the category adapter is built with; updateView refills it in
        // place and notifies the adapter.
        bannerList = new ArrayList<>();

        categoryAdapter = new CategoryAdapter(context, bannerList);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClick(new CategoryAdapter.OnItemClick() {
            @Override
            public void click(int position) {
                // Channel id here is one-based, so the first entry reports "1".
                new ClickStatistic.Builder()
                        .setCType("eshop_home_config_scroll")
                        .setChannelId((position + 1) + "")
                        .build()
                        .sendStatistic();
                // Routing by type: activity goes to tab 1 and the guide types to an in-app deep
                // link. web opens a page, with a login check for the new-user sale URL; applet
                // opens a WeChat mini program and share the share screen. Anything else shows an
                // upgrade prompt.
                String type = bannerList.get(position).getType();
                String url = bannerList.get(position).getUrl();
                if ("activity".equalsIgnoreCase(type)) {
                    TargetPage pageTarget = new TargetPage();
                    pageTarget.setType("tab");
                    pageTarget.setId("1");
                    pageTarget.setSubTid("-1");
                    PageParams pageParams = new PageParams();
                    StatsParams statsParams = new StatsParams();
                    ActivityRouter.jumpPage(context, pageTarget, pageParams, statsParams);
                } else if ("pddGuide".equalsIgnoreCase(type)) {
                    Intent _intent = new Intent();
                    _intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()
                            + "://main?tid=14&subTid=-1&from=pddGuide"));
                    _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(_intent);
                } else if ("jdGuide".equalsIgnoreCase(type)) {
                    Intent _intent = new Intent();
                    _intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()
                            + "://main?tid=14&subTid=-1&from=jdGuide"));
                    _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(_intent);
                } else if ("web".equalsIgnoreCase(type)) {
                    // Without a stored guid, the new-user sale URL opens the login chooser and
                    // returns before the web jump.
                    if (Config.SERVER_URLS.ESHOP_NEW_USER_WX_SEC_KILL.url.equals(url)
                            && TextUtils.isEmpty(CommonSource.getGuid())) {
                        Intent wechatIntent = new Intent(context, ChooseLoginActivity.class);
                        wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(wechatIntent);
                        return;
                    }
                    TargetPage pageTarget = new TargetPage();
                    pageTarget.setType("web");
                    PageParams pageParams = new PageParams();
                    pageParams.setUrl(url);
                    StatsParams statsParams = new StatsParams();
                    statsParams.setRef(AbstractStatistic.Ref.eshop_item_config_home.toString());
                    ActivityRouter.jumpPage(context, pageTarget, pageParams, statsParams);
                } else if ("applet".equalsIgnoreCase(type)) {
                    BannerInfoBean.DataBean dataBean = bannerList.get(position);
                    String appId = dataBean.getAppId();
                    String originalId = dataBean.getMinId();
                    String path = dataBean.getMinPath();
                    int envType = dataBean.getMinType();
                    ActivityRouter.jumpWeChatMini(context, appId, originalId, path, envType);
                } else if ("share".equalsIgnoreCase(type)) {
                    ActivityRouter.openShareEarnActivity(context);
                } else {
                    ToastManager.toast(MyApplication.getInstance(), "请升级到最新版本使用～");
                }
            }
        });


        // Runs last because updateView uses the pager and adapters built above. countDownInterval
        // is still 0 here, so cached sessions get an end time equal to the current time.
        updateView(ConfigInfoManager.Instance().getmIndexSeckillList());
        updateData();
    }

    @Override
    public void updateData() {
        // Fetches only when the config, its seckill section and its open flag all allow it;
        // otherwise nothing is requested.
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null
                && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill() != null
                && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill().isOpen()) {
            MallListDataRepository.getInstance().getIndexSecKillGoods(new GeneralCallback() {
                @Override
                public void onSuccess(Object obj) {
                    handleSecKillResult((IndexSecKillGoodsResult) obj);
                }

                public void handleSecKillResult(IndexSecKillGoodsResult result) {
                    // The interval is stored before updateView so the countdown started from
                    // refreshSessions uses it.
                    countDownInterval = result.getInterval();
                    // Caches the sessions so a later instance can show them at once in initView.
                    ConfigInfoManager.Instance().setmIndexSeckillList(result.getData());
                    updateView(result.getData());
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // A failure is only logged and the shown sessions stay as they were.
                    Log.e("Nora", "秒杀商品接口请求失败信息==" + errorMsg);
                }
            });
        }
    }

    public void updateView(List<IndexSecKillGoodsResult.DataBean> data) {
        // Null or empty session data leaves the sale block untouched, but the category strip below
        // is still refreshed.
        if (data != null && data.size() > 0) {
            // These are emptied because refreshSessions appends to sessionTimes and goodsLists;
            // sessionTimes is also the list handed to the time adapter.
            if (sessionTimes != null && sessionTimes.size() > 0) {
                sessionTimes.clear();
            }
            if (secKillSessions != null && secKillSessions.size() > 0) {
                secKillSessions.clear();
            }
            if (goodsLists != null && goodsLists.size() > 0) {
                goodsLists.clear();
            }
            // secKillSessions is replaced by the new list; refreshSessions may swap it for a
            // shorter copy.
            secKillSessions = data;
            refreshSessions();
        }
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null
                && ConfigInfoManager.Instance().getConfigInfoBean().getHomePageConfig() != null) {
            List<BannerInfoBean.DataBean> categories = ConfigInfoManager.Instance().getConfigInfoBean()
                    .getHomePageConfig().getData();
            // Refilling bannerList in place keeps it the list the category adapter was built with.
            if (bannerList != null) {
                if (bannerList.size() > 0) {
                    bannerList.clear();
                }
                bannerList.addAll(categories);
                categoryAdapter.notifyDataSetChanged();
            }
            // Shadow shows only for more than four entries: 5 shows it, 4 hides it.
            if (bannerList != null && bannerList.size() > 4) {
                shadowView.setVisibility(View.VISIBLE);
            } else {
                shadowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新秒杀时间 数据
     */
    private void refreshSessions() {
        // Keeps only the first three sessions; with 5 sessions, indexes 0 to 2 remain.
        if (secKillSessions.size() > 3) {
            List<IndexSecKillGoodsResult.DataBean> sessionList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                sessionList.add(secKillSessions.get(i));
            }
            secKillSessions = sessionList;
        }
        // One entry per session, in session order, so index i in both lists refers to the same
        // session.
        for (int i = 0; i < secKillSessions.size(); i++) {
            sessionTimes.add(secKillSessions.get(i).getSession());
            goodsLists.add(secKillSessions.get(i).getCommodityList());
        }

        for (int i = 0; i < goodsLists.size(); i++) {
            // Each session shows at most its first three goods: a list of 7 becomes a new list of
            // items 0 to 2, while shorter lists are kept as they are.
            if (goodsLists.get(i).size() > 3) {
                List<SecKillGoodsInfo> list = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    list.add(goodsLists.get(i).get(j));
                }
                goodsLists.set(i, list);
            }
        }

        if (secKillPager != null) {
            // The pager moves every 3000 ms and restarts at page 0, and the time slot selection
            // resets to index 0 to match.
            secKillPager.setDelay(3 * 1000);
            secKillPager.setData(goodsLists);
            secKillPager.setCurrrentPosition(0);
        }
        if (timeAdapter != null) {
            timeAdapter.setSecect(0);
            timeAdapter.notifyDataSetChanged();
        }
        // The end time is recorded even while detached, so the attach listener can start the
        // countdown later; an interval of 3,600,000 ms ends one hour from now.
        countdownEndAt = SystemClock.elapsedRealtime() + countDownInterval;
        if (ViewCompat.isAttachedToWindow(view)) {
            startCountDown(countDownInterval);
        }
    }

    private void startCountDown(long millis) {
        // Any running timer is cancelled first, so two countdowns never write the text at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ticks every 1000 ms over the given length.
        countDownTimer = new CountDownTimer(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes within the hour and seconds within
                // the minute, each padded to two digits. For 3,725,000 ms: 1 h, then 125,000 ms
                // left in the hour is 2 min, and 5000 ms past the minute is 5 s, shown as
                // 01:02:05.
                long hour = (millisUntilFinished / 1000) / 60 / 60;
                long minute = (millisUntilFinished % (1000 * 60 * 60) / 60) / 1000;
                long second = (millisUntilFinished % 60000) / 1000;
                long centiseconds = millisUntilFinished % 1000 / 10;
                String hourString = hour < 10 ? "0" + hour : "" + hour;
                String minuteString = minute < 10 ? "0" + minute : "" + minute;
                String secondString = second < 10 ? "0" + second : "" + second;

                secKillTimeText.setText(hourString + ":" + minuteString + ":" + secondString);
            }

            @Override
            public void onFinish() {
                // On finish the sessions are fetched again, which restarts the countdown if the
                // request succeeds.
                updateData();
            }
        };
        countDownTimer.start();
    }


    /**
     * 打开秒杀列表
     */
    private void openSecKillList() {
        // Counts the click, then opens the sale list web page through the router with status bar
        // style 0 and the index sale referrer.
        new ClickStatistic.Builder("click")
                .setCType("eshop_sec_kill")
                .setOp("main").build().sendStatistic();
        TargetPage pageTarget = new TargetPage();
        pageTarget.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(Config.SERVER_URLS.ESHOP_SECKILL_LIST_H5.url);
        pageParams.setStatusBarStyle(0);
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.eshop_index_seckill.toString());
        ActivityRouter.jumpPage(context, pageTarget, pageParams, statsParams);
    }

}
