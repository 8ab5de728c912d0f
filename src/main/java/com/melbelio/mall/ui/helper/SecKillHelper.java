/*
 * Runs the home page's flash-sale section: a three-column grid of session times, a self-cycling
 * pager of goods per session, and a countdown. Data arrives either from the copy cached in
 * ConfigInfoManager, shown by initView, or from the fetch in updateData, and both paths go through
 * updateView into refreshSessions. refreshSessions keeps at most three sessions of three goods
 * each, fills the grid and the pager in parallel by index, and plans the countdown. When the
 * countdown ends it calls updateData, which refetches while the seckill switch is open; attaching
 * and detaching the section's view resume and pause the timer.
 */
package com.melbelio.mall.ui.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.IndexSecKillGoodsResult;
import com.renrimex.blockchain.model.bean.mall.SecKillGoodsInfo;
import com.renrimex.blockchain.model.bean.mall.SessionTime;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.head.CycleSecKillViewPager;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.mall.ui.helper.adapter.SecKillTimeAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

public class SecKillHelper extends BaseHelperSaveMoneySection {

    private RecyclerView timeRecyclerView;
    private TextView countdownView;
    private LinearLayout goodsContainer;

    private SecKillTimeAdapter timeAdapter;
    private CycleSecKillViewPager goodsPager;

    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds from the last successful fetch. It stays 0 until one
     * arrives, so cached data shown first gets a countdown that ends at once and triggers
     * updateData.
     */
    private long intervalMillis;
    /** elapsedRealtime at which the countdown ends; 0 until sessions are shown. */
    private long countdownEndAt;
    /**
     * This is the list object handed to SecKillTimeAdapter, so it is cleared and refilled in place
     * and never reassigned.
     */
    private List<SessionTime> sessions = new ArrayList<>();
    private List<IndexSecKillGoodsResult.DataBean> sessionData = new ArrayList<>();
    /**
     * One goods list per session, at the same index as in sessions and cut to three items; the
     * pager pages through it.
     */
    private List<List<SecKillGoodsInfo>> goodsLists = new ArrayList<>();

    public SecKillHelper(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView() {
        timeRecyclerView = view.findViewById(R.id.recyclerViewTime);
        countdownView = view.findViewById(R.id.tvSecKillTime);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        timeRecyclerView.setLayoutManager(gridLayoutManager);
        timeAdapter = new SecKillTimeAdapter(sessions);
        // Every time cell opens the same seckill list page; the tapped position is not used.
        timeAdapter.setOnItemClick(new SecKillTimeAdapter.OnItemClick() {
            @Override
            public void click(int pos) {
                openSecKillList();
            }
        });
        timeRecyclerView.setAdapter(timeAdapter);

        goodsContainer = view.findViewById(R.id.ll_sec_kill_goods);

        goodsPager = new CycleSecKillViewPager(context);
        // Pager height is three sevenths of the screen width with integer division, e.g. 1080 px
        // gives 3240 / 7 = 462 px.
        int height = AndroidUtil.getScreenWidth(context) * 3 / 7;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        goodsPager.setLayoutParams(layoutParams);

        goodsPager.setWheel(true);
        goodsPager.setCycle(true);
        goodsPager.setDelay(5 * 1000);
        // Keeps the highlighted time cell in step with the pager, which holds because page i and
        // cell i come from the same session.
        goodsPager.setOnPagerSelectPositionListener(new CycleSecKillViewPager.OnPagerSelectPositionListener() {
            @Override
            public void selectPagePosition(int position) {
                timeAdapter.setSecect(position);
            }
        });
        goodsContainer.addView(goodsPager);

        // The countdown stops while the section is off screen or its page is gone, and goes on
        // with the time left when it is shown again.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Resumes only when a countdown was planned and none is running. If the end time
                // has already passed, max(1, ...) still starts a 1 ms timer, so onFinish runs and
                // refetches.
                if (countDownTimer == null && countdownEndAt > 0) {
                    startCountDown(Math.max(1, countdownEndAt - SystemClock.elapsedRealtime()));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });

        // Shows the cached sessions at once so the section is filled before the fetch returns.
        updateView(ConfigInfoManager.Instance().getmIndexSeckillList());
    }

    @Override
    public void updateData() {
        // Fetches only when the config bean, its seckill entry and its open flag are all present
        // and true; otherwise an expired countdown is not restarted.
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null
                && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill()!=null
                && ConfigInfoManager.Instance().getConfigInfoBean().getSeckill().isOpen()) {
            MallListDataRepository.getInstance().getIndexSecKillGoods(new GeneralCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleResult((IndexSecKillGoodsResult) o);
                }

                private void handleResult(IndexSecKillGoodsResult result) {
                    // The interval must be stored before updateView, because refreshSessions reads
                    // it to set the countdown end.
                    intervalMillis = result.getInterval();
                    ConfigInfoManager.Instance().setmIndexSeckillList(result.getData());
                    updateView(result.getData());
                }

                @Override
                public void onFail(int errcode, String message) {
                    // A failed fetch only logs, leaving the old sessions and countdown text on
                    // screen.
                    Log.e("SecKill","秒杀商品接口请求失败信息=="+message);
                }
            });
        }
    }

    public void updateView(List<IndexSecKillGoodsResult.DataBean> datas){
        if (datas!=null && datas.size()>0){
            if (sessions.size()>0)
                sessions.clear();
            if (sessionData.size()>0)
                sessionData.clear();
            if (goodsLists.size()>0)
                goodsLists.clear();
            sessionData = datas;
            refreshSessions();
        }
    }

    /**
     * 刷新商品列表及秒杀时间层
     */
    private void refreshSessions() {
        /** 显示3个场次的内容 */
        if (sessionData.size()>3) {
            // With more than three sessions, a new list keeps the first three, e.g. five sessions
            // keep indexes 0 to 2.
            List<IndexSecKillGoodsResult.DataBean> firstSessions = new ArrayList<>();
            for (int i=0;i<3;i++){
                firstSessions.add(sessionData.get(i));
            }
            sessionData = firstSessions;
        }
        for (int i=0;i<sessionData.size();i++){
            sessions.add(sessionData.get(i).getSession());
            goodsLists.add(sessionData.get(i).getCommodityList());
        }


        for (int sessionIndex=0;sessionIndex<goodsLists.size();sessionIndex++){
            // Goods are trimmed the same way, so each pager page shows at most three items.
            if (goodsLists.get(sessionIndex).size()>3){
                List<SecKillGoodsInfo> firstGoods = new ArrayList<>();
                for (int goodsIndex=0;goodsIndex<3;goodsIndex++){
                    firstGoods.add(goodsLists.get(sessionIndex).get(goodsIndex));
                }
                goodsLists.set(sessionIndex,firstGoods);
            }
        }


        // Once data is loaded, the page delay drops from the 5 s set in initView to 3 s, and both
        // pager and grid go back to the first session.
        goodsPager.setDelay(3 * 1000);
        goodsPager.setData(goodsLists);
        goodsPager.setCurrrentPosition(0);
        timeAdapter.setSecect(0);
        timeAdapter.notifyDataSetChanged();

        // The end time uses elapsedRealtime, which keeps counting in sleep and ignores wall-clock
        // changes. The timer starts here only if the view is attached; otherwise the attach
        // listener starts it later from this end time.
        countdownEndAt = SystemClock.elapsedRealtime() + intervalMillis;
        if (ViewCompat.isAttachedToWindow(view)) {
            startCountDown(intervalMillis);
        }
    }

    private void startCountDown(long millis) {
        // Only one timer may run, so two timers never write the text or both call updateData.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Ticks each second and prints zero-padded hours, minutes and seconds. For example,
        // 3,725,000 ms gives 1 h, then 125,000 ms left in the hour makes 2 min, then 5,000 ms left
        // in the minute makes 5 s, shown as 01:02:05. Hours of 100 or more show three digits.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 计算差多少小时
                long hours = millisUntilFinished / 1000 / 60 / 60;
                // 计算差多少分钟
                long minutes = millisUntilFinished % (60 * 60 * 1000) / 60 / 1000;
                // 计算差多少秒
                long seconds = millisUntilFinished % (60 * 1000) / 1000;
                // 计算差多少毫秒
                long centiseconds = millisUntilFinished % 1000 / 10;
                String hourStr = hours < 10 ? "0" + hours : hours + "";
                String minuteStr = minutes < 10 ? "0" + minutes : minutes + "";
                String secondStr = seconds < 10 ? "0" + seconds : seconds + "";

                //拼字符串
                countdownView.setText(hourStr + ":" + minuteStr + ":" + secondStr);
            }

            @Override
            public void onFinish() {
                // Expiry starts a new fetch; if it succeeds, refreshSessions plans the next
                // countdown.
                updateData();
            }
        };
        countDownTimer.start();
    }

    /**
     * 秒杀页面
     */
    private void openSecKillList() {

        // Reports the click statistic first, then opens the seckill list H5 URL as a web page with
        // the index-seckill ref.
        ClickStatistic.Builder builder = new ClickStatistic.Builder("click");
        builder.setCType("eshop_sec_kill").setOp("main").build().sendStatistic();

        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(Config.SERVER_URLS.ESHOP_SECKILL_LIST_H5.url);
        pageParams.setStatusBarStyle(0);
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.eshop_index_seckill.toString());
        ActivityRouter.jumpPage(context, targetPage, pageParams, statsParams);
    }

}
