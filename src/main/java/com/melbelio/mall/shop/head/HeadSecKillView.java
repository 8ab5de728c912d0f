package com.melbelio.mall.shop.head;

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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.ui.helper.adapter.SecKillTimeAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 首页秒杀
 * Seckill header of the shop home: up to three sessions in a row, a cycling pager of each
 * session's goods (three per page) and a countdown that fetches the sessions again at zero.
 */
public class HeadSecKillView extends HeadBaseView {

    public static final String TAG = HeadSecKillView.class.getSimpleName();

    // No field initializers: initView runs from the super constructor, before they would run.
    private TextView countdownText;
    private SecKillTimeAdapter timeAdapter;
    private CycleSecKillViewPager goodsPager;
    private CountDownTimer countDownTimer;
    /**
     * Length of the countdown in ms, from the last fetch; 0 until a fetch succeeds.
     */
    private long intervalMillis;
    /**
     * elapsedRealtime at which the countdown ends; 0 until a fetch succeeds.
     */
    private long countdownEndAt;
    /**
     * The adapter and the pager hold these lists, so they are refilled in place.
     */
    private List<SessionTime> sessions;
    private List<List<SecKillGoodsInfo>> goodsLists;

    public HeadSecKillView(XRecyclerView rootView, View view) {
        super(rootView, view);
    }

    @Override
    public void initView() {
        sessions = new ArrayList<>();
        goodsLists = new ArrayList<>();

        countdownText = mView.findViewById(R.id.tvSecKillTime);
        RecyclerView timeRecycler = mView.findViewById(R.id.recyclerViewTime);
        // Three columns for the at most three sessions.
        timeRecycler.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        timeAdapter = new SecKillTimeAdapter(sessions);
        timeAdapter.setOnItemClick(new SecKillTimeAdapter.OnItemClick() {
            @Override
            public void click(int pos) {
                openSecKillList();
            }
        });
        timeRecycler.setAdapter(timeAdapter);

        LinearLayout goodsContainer = mView.findViewById(R.id.ll_sec_kill_goods);
        goodsPager = new CycleSecKillViewPager(mContext);
        // 3/7 of the screen width: 1080 px wide gives 462 px.
        int height = AndroidUtil.getScreenWidth(mContext) * 3 / 7;
        goodsPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        goodsPager.setWheel(true);
        goodsPager.setCycle(true);
        goodsPager.setDelay(5 * 1000);
        goodsPager.setOnPagerSelectPositionListener(new CycleSecKillViewPager.OnPagerSelectPositionListener() {
            @Override
            public void selectPagePosition(int position) {
                // Keeps the highlighted session in step with the goods page shown.
                timeAdapter.setSecect(position);
            }
        });
        goodsContainer.addView(goodsPager);
        // The countdown stops while the header is off screen or its page is gone, and goes on
        // with the time left when it is shown again.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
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
    }

    /**
     * Fetches the sessions when seckill is open in the config; otherwise what is shown stays.
     */
    public void requestData() {
        if (ConfigInfoManager.Instance().getConfigInfoBean() == null
                || ConfigInfoManager.Instance().getConfigInfoBean().getSeckill() == null
                || !ConfigInfoManager.Instance().getConfigInfoBean().getSeckill().isOpen()) {
            return;
        }
        MallListDataRepository.getInstance().getIndexSecKillGoods(new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((IndexSecKillGoodsResult) o);
            }

            private void handleResult(IndexSecKillGoodsResult result) {
                // Set before updateView, which starts the countdown from it.
                intervalMillis = result.getInterval();
                ConfigInfoManager.Instance().setmIndexSeckillList(result.getData());
                updateView(result.getData());
            }

            @Override
            public void onFail(int code, String message) {
                Log.e(TAG, "秒杀商品接口请求失败信息==" + message);
            }
        });
    }

    /**
     * Shows the first three sessions and at most three goods of each. Null or empty data keeps
     * what is shown.
     */
    public void updateView(List<IndexSecKillGoodsResult.DataBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        sessions.clear();
        goodsLists.clear();
        int sessionCount = Math.min(3, data.size());
        for (int i = 0; i < sessionCount; i++) {
            sessions.add(data.get(i).getSession());
            List<SecKillGoodsInfo> goods = data.get(i).getCommodityList();
            // Copies, so the beans' own lists stay whole.
            List<SecKillGoodsInfo> shown = new ArrayList<>();
            if (goods != null) {
                for (int j = 0; j < goods.size() && j < 3; j++) {
                    shown.add(goods.get(j));
                }
            }
            goodsLists.add(shown);
        }

        goodsPager.setDelay(3 * 1000);
        goodsPager.setData(goodsLists);
        goodsPager.setCurrrentPosition(0);
        timeAdapter.setSecect(0);
        timeAdapter.notifyDataSetChanged();
        countdownEndAt = SystemClock.elapsedRealtime() + intervalMillis;
        if (ViewCompat.isAttachedToWindow(mView)) {
            startCountDown(intervalMillis);
        }
    }

    private void startCountDown(long millis) {
        // Only one countdown may tick and refetch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 3,725,000 ms shows 01:02:05; hours are not wrapped at 24.
                long hours = millisUntilFinished / 1000 / 60 / 60;
                long minutes = millisUntilFinished % (60 * 60 * 1000) / 60 / 1000;
                long seconds = millisUntilFinished % (60 * 1000) / 1000;
                countdownText.setText(twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds));
            }

            @Override
            public void onFinish() {
                requestData();
            }
        };
        countDownTimer.start();
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 秒杀列表页
     */
    private void openSecKillList() {
        new ClickStatistic.Builder("click").setCType("eshop_sec_kill").setOp("main").build().sendStatistic();
        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(Config.SERVER_URLS.ESHOP_SECKILL_LIST_H5.url);
        pageParams.setStatusBarStyle(0);
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.eshop_index_seckill.toString());
        ActivityRouter.jumpPage(mContext, targetPage, pageParams, statsParams);
    }
}
