/*
 * Shows a flash-sale block: a four-column grid of sale sessions and, below it, the goods of one
 * selected session. loadSecKillGoods fetches the sessions from MallListDataRepository.
 * handleSecKillResult then stores them, and showSelectedGoods picks a session, schedules a
 * CountDownTimer that reloads when that session's phase ends, and refreshes both adapters. Both
 * adapters read the shared secKillDataList, goodsList and selectedIndex, so those three must
 * change together before notifying. An attach-state listener pauses the timer while the view is
 * off the window and resumes it from timerEndAt.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.SecKillGoodsResult;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.dialog.ShopRemindPushDialogFragment;
import com.melbelio.mall.shop.GoodsType;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.OppoPush;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadLimitTimeView extends HeadBaseView {

    private RecyclerView goodsRecyclerView;
    private RecyclerView timeRecyclerView;

    private SecKillAdapter goodsAdapter;
    private SecKillTimeAdapter timeAdapter;

    /**
     * Goods of the selected session. It starts empty, so the goods adapter binds nothing before
     * the first successful load.
     */
    private List<GoodsDetailBean> goodsList;
    /**
     * Sessions from the last non-empty server result, in server order. Each reload replaces the
     * whole list rather than merging into it.
     */
    private List<SecKillGoodsResult.DataBean> secKillDataList;

    /**
     * Reload timer for the current session. It is null when none is running or after a detach
     * cancelled it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set when a timer was cancelled on detach, or could not start because the view was off the
     * window. The next attach clears it and restarts the countdown.
     */
    private boolean timerStoppedOnDetach;

    /** elapsedRealtime at which the chosen session's phase ends and the goods are reloaded. */
    private long timerEndAt;

    /**
     * Index into secKillDataList, shared by both adapters. It is -1 only briefly inside
     * showSelectedGoods, and it must point at a valid session whenever the goods adapter binds a
     * row.
     */
    private int selectedIndex = -1;


    /**
     * Goods already reported as exposed, keyed by item id, so an id that repeats in the first list
     * is reported once.
     */
    private Map<String, GoodsDetailBean> exposedGoodsMap = new HashMap<>();
    /**
     * Cleared after the first list is reported, so later reloads send no exposure from
     * showSelectedGoods.
     */
    private boolean firstExposure = true;

    public HeadLimitTimeView(XRecyclerView recyclerView, View view) {
        super(recyclerView, view);
    }

    @Override
    public void initView() {
        goodsList = new ArrayList<>();
        secKillDataList = new ArrayList<>();

        timeRecyclerView = mView.findViewById(R.id.mRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        timeRecyclerView.setLayoutManager(manager);
        timeAdapter = new SecKillTimeAdapter();
        timeRecyclerView.setAdapter(timeAdapter);


        goodsRecyclerView = mView.findViewById(R.id.recyclerViewTop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(linearLayoutManager);
        goodsAdapter = new SecKillAdapter();
        goodsRecyclerView.setAdapter(goodsAdapter);

        // Detach cancels a running timer and remembers that it did; attach resumes it from
        // timerEndAt. For example, with timerEndAt at 90000 ms and elapsedRealtime at 60000 ms on
        // attach, a 30000 ms timer starts. If that time has already passed, the goods reload at
        // once.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (timerStoppedOnDetach) {
                    timerStoppedOnDetach = false;
                    long left = timerEndAt - SystemClock.elapsedRealtime();
                    if (left > 0) {
                        startReloadTimer(left);
                    } else {
                        loadSecKillGoods();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                    timerStoppedOnDetach = true;
                }
            }
        });

        // The first load runs as soon as the views exist, and nothing is listed until it succeeds.
        loadSecKillGoods();
    }

    /**
     * Replaces the context used for intents, the reminder dialog and the notification check. The
     * dialog path casts it to FragmentActivity.
     */
    public void setContext(Context contexts) {
        mContext = contexts;
    }

    private void loadSecKillGoods() {
        MallListDataRepository.getInstance().getSecKillGoods(new GeneralCallback() {

            @Override
            public void onSuccess(Object object) {
                handleSecKillResult((SecKillGoodsResult) object);
            }

            // A failure leaves the current list and timer unchanged, so nothing reloads until a
            // later timer, attach or reminder triggers a load.
            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    private void handleSecKillResult(SecKillGoodsResult result) {
        // A null or empty result is ignored. This keeps secKillDataList non-empty for
        // showSelectedGoods and its size() - 1 fallback.
        if (result.getData() != null && result.getData().size() > 0) {
            secKillDataList = result.getData();
            showSelectedGoods();
        }
    }

    /**
     * Cancels any running timer first, so at most one reload is pending. Ticks come every second,
     * but only onFinish acts.
     */
    private void startReloadTimer(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadSecKillGoods();
            }
        };
        countDownTimer.start();
    }

    /**
     * Chooses the first session whose status is not 1; status -1 counts down to its start and 0 to
     * its end. For statuses [1, 0, -1], index 1 is chosen and its end countdown drives the timer.
     * For [1, 1, 1], no timer is set and the last session, index 2, is shown.
     */
    private void showSelectedGoods() {
        selectedIndex = -1;
        for (int index = 0; index < secKillDataList.size(); index++) {
            if (secKillDataList.get(index).getSecKillStatus() != 1) {
                selectedIndex = index;
                break;
            }
        }
        if (selectedIndex != -1) {
            SecKillGoodsResult.DataBean bean = secKillDataList.get(selectedIndex);
            // Countdowns are in milliseconds, the unit both CountDownTimer and elapsedRealtime
            // use.
            long countDown = 0;
            if (bean.getSecKillStatus() == -1) {
                countDown = bean.getStartCountDown();
            }
            if (bean.getSecKillStatus() == 0) {
                countDown = bean.getEnd_countdown();
            }

            // Stored even when the timer cannot start, so the attach listener can work out the
            // time still left.
            timerEndAt = SystemClock.elapsedRealtime() + countDown;
            if (ViewCompat.isAttachedToWindow(mView)) {
                startReloadTimer(countDown);
            } else {
                // Off screen, or the page is gone: the attach listener starts it with the time
                // left.
                timerStoppedOnDetach = true;
            }
        }

        // Falls back to the last session when every session has status 1.
        selectedIndex = selectedIndex == -1 ? secKillDataList.size() - 1 : selectedIndex;

        // goodsList and selectedIndex are both set before notifying, so the two adapters bind
        // against the same session.
        goodsList = secKillDataList.get(selectedIndex).getItems();
        timeAdapter.notifyDataSetChanged();
        goodsAdapter.notifyDataSetChanged();

        int size = goodsList.size();
        // Only the first loaded list is reported here; tab switches send their own exposures from
        // the time adapter.
        if (firstExposure) {
            for (int index = 0; index < size; index++) {

                if (exposedGoodsMap.get(goodsList.get(index).getItem_id()) == null) {

                    exposedGoodsMap.put(goodsList.get(index).getItem_id(), goodsList.get(index));

                    new ExposureStatistic.Builder().setEType("eshop_goods_item")
                            .setNewsId(goodsList.get(index).getItem_id())
                            .setPageId("eshop_seckill")
                            .setChannelId(secKillDataList.get(selectedIndex).getStartTime())
                            .build().sendStatistic();
                }
            }
            firstExposure = false;
        }
    }

    /**
     * Views of one session tab: the start time, the state label and the selectable container.
     */
    class SecKillTimeHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView stateText;
        LinearLayout itemLayout;


        private SecKillTimeHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);
            stateText = itemView.findViewById(R.id.state);
            itemLayout = itemView.findViewById(R.id.item);
        }
    }

    /**
     * When PushUtil reports OPPO push in use, the OPPO switch decides; otherwise NPushManager's
     * switch decides. In both cases system notifications must also be on, so any one of them being
     * off yields false.
     */
    private boolean isPushEnabled() {
        boolean oppoPush = PushUtil.isOppoPushEnable();
        boolean openOppoPush = OppoPush.isNotifyOpen();
        boolean openAppPush = NPushManager.isOpen();
        boolean systemPush = NotifyUtil.checkSystemNotifyState(mContext);
        boolean enable;
        if (oppoPush) {
            enable = openOppoPush && systemPush;
        } else {
            enable = openAppPush && systemPush;
        }

        return enable;
    }

    /**
     * Opens GoodsDetailActivity for one item, passing the goods bean, a source tag and stats
     * params that mark a flash-sale entry from the shop home.
     */
    private void openGoodsDetail(String startTime, GoodsDetailBean bean) {
        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
        intent.putExtra("EXTRA_GOODS", bean);
        intent.putExtra("EXTRA_FROM", "eshop_seckill");
        StatsParams statsParams = new StatsParams();
        Bundle bundle = new Bundle();
        statsParams.setChannelId("19664376");
        statsParams.setRef("eshop_home");
        statsParams.setType(GoodsType.TYPE_SEC_KILL);
        bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Registers a reminder for the session starting at startTime. On success the goods reload, so
     * the button reflects the new isSetted_push state.
     */
    private void remindSecKill(String startTime) {
        MallListDataRepository.getInstance().setSecKillPush(startTime, new GeneralCallback() {

            @Override
            public void onSuccess(Object object) {
                handleRemindResult((ResponseResult<Object>) object);
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    /**
     * The response body is not inspected. The reload re-runs showSelectedGoods, which may also
     * change the selected session if statuses have moved on.
     */
    private void handleRemindResult(ResponseResult<Object> result) {

        loadSecKillGoods();
    }

    /**
     * Views of one goods row. Each bind sets or hides them, because rows are recycled.
     */
    class SecKillGoodsHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView hadText;
        TextView leftText;
        TextView clearText;
        TextView moneyText;
        TextView defaultPriceText;
        TextView discountText;
        TextView buttonText;
        TextView backgroundText;
        ImageView image;
        RelativeLayout itemLayout;
        ProgressBar progressBar;
        ImageView domesticIcon;

        private SecKillGoodsHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            hadText = itemView.findViewById(R.id.tv_had);
            leftText = itemView.findViewById(R.id.tv_left);
            clearText = itemView.findViewById(R.id.tv_clear);
            moneyText = itemView.findViewById(R.id.tv_money);
            defaultPriceText = itemView.findViewById(R.id.tv_default);
            discountText = itemView.findViewById(R.id.tv_discount);
            buttonText = itemView.findViewById(R.id.tv_btn);
            backgroundText = itemView.findViewById(R.id.tv_bg);
            image = itemView.findViewById(R.id.image);
            itemLayout = itemView.findViewById(R.id.ll_item);
            progressBar = itemView.findViewById(R.id.progress_bar);
            domesticIcon = itemView.findViewById(R.id.iv_domestic);
        }

    }

    public class SecKillAdapter extends RecyclerView.Adapter<SecKillGoodsHolder> {


        @Override
        public SecKillGoodsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_shop_limite_time_goods, viewGroup, false);
            return new SecKillGoodsHolder(view);
        }

        @Override
        public void onBindViewHolder(SecKillGoodsHolder holder, int position) {
            // Reads the session through the shared selectedIndex, so a row bound after a reload or
            // tab switch shows that session's status.
            final GoodsDetailBean goods = goodsList.get(position);
            final SecKillGoodsResult.DataBean bean = secKillDataList.get(selectedIndex);
            ImageLoader.getInstance().loadNet(holder.image, goods.getPict_url(), R.drawable.ic_shop_default_style1);
            holder.titleText.setText(goods.getTitle());
            holder.progressBar.setMax(goods.getSeckill_total());
            // Units still available; for example, a total of 120 with 30 sold gives 90.
            final int left = goods.getSeckill_total() - goods.getSeckill_number();
            // An ended session (status 1) or a fully sold item gets the sold-out styling and a
            // full progress bar.
            if (bean.getSecKillStatus() == 1 || left == 0) {
                holder.clearText.setVisibility(View.VISIBLE);
                holder.hadText.setVisibility(View.GONE);
                holder.leftText.setVisibility(View.GONE);
                holder.progressBar.setProgress(goods.getSeckill_total());
                holder.buttonText.setText("已抢完");
                holder.buttonText.setBackgroundResource(R.drawable.shop_gray_radius);
                holder.backgroundText.setVisibility(View.VISIBLE);
            } else {
                holder.backgroundText.setVisibility(View.GONE);
                holder.clearText.setVisibility(View.GONE);
                holder.hadText.setVisibility(View.VISIBLE);
                holder.leftText.setVisibility(View.VISIBLE);
                // Integer division truncates the percentage: 30 sold of 120 gives 25, and 1 of 3
                // gives 33.
                int soldPercent = goods.getSeckill_number() * 100 / goods.getSeckill_total();
                holder.hadText.setText(MessageFormat.format("已抢{0}%", soldPercent));
                holder.leftText.setText(MessageFormat.format("剩余{0}件", left));
                holder.progressBar.setProgress(goods.getSeckill_number());
                // Status 0 is an ongoing sale. Otherwise the session has not started, and the
                // button text depends on whether a reminder is already set.
                if (bean.getSecKillStatus() == 0) {
                    holder.buttonText.setText("去抢购");
                    holder.buttonText.setBackgroundResource(R.drawable.shop_bg_gradient_radius);
                } else {
                    holder.buttonText.setBackgroundResource(R.drawable.shop_orange_radius_light);
                    if (bean.isSetted_push()) {
                        holder.buttonText.setText("10分钟前提醒");
                    } else {
                        holder.buttonText.setText("提醒我");
                    }
                }

            }
            holder.moneyText.setText(goods.getDs_price());
            holder.discountText.setText(String.format("%s折", goods.getDiscount()));
            // setFlags replaces the paint's other flags with strike-through plus anti-aliasing,
            // and this runs on every bind.
            holder.defaultPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.defaultPriceText.setText(goods.getZk_final_price());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_detail")
                            .setNewsId(goods.getItem_id())
                            .setChannelId(bean.getStartTime())
                            .setPageId("eshop_seckill").build().sendStatistic();

                    // Row taps are always counted, but they open the detail page only while the
                    // sale is on and stock remains.
                    if (bean.getSecKillStatus() == 0 && left > 0) {
                        openGoodsDetail(bean.getStartTime(), goods);
                    }
                }
            });
            holder.buttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an upcoming session with no reminder, a reminder is requested if
                    // notifications can arrive; otherwise a dialog is shown. The dialog path needs
                    // mContext to be a FragmentActivity.
                    if (bean.getSecKillStatus() == -1 && !bean.isSetted_push()) {
                        if (isPushEnabled()) {
                            remindSecKill(bean.getStartTime());
                        } else {
                            new ShopRemindPushDialogFragment().show(((FragmentActivity) mContext).getFragmentManager(), "");
                        }
                    }
                    if (bean.getSecKillStatus() == 0 && left > 0) {
                        openGoodsDetail(bean.getStartTime(), goods);
                    }
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_detail")
                            .setNewsId(goods.getItem_id())
                            .setChannelId(bean.getStartTime())
                            .setPageId("eshop_seckill").build().sendStatistic();
                }
            });
            // Only an isDomestic of 0 hides the icon; any other value shows it.
            if (goods.getIsDomestic() == 0) {
                holder.domesticIcon.setVisibility(View.GONE);
            } else {
                holder.domesticIcon.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

    }


    /**
     * Adapter for the session tabs over secKillDataList, marking the tab at selectedIndex.
     */
    class SecKillTimeAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createTimeHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindTimeHolder((SecKillTimeHolder) viewHolder, position);
        }


        public SecKillTimeHolder createTimeHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_shop_list_top_time, viewGroup, false);
            return new SecKillTimeHolder(view);
        }

        public void bindTimeHolder(SecKillTimeHolder holder, final int position) {

            holder.timeText.setText(secKillDataList.get(position).getStartTime());

            int state = secKillDataList.get(position).getSecKillStatus();
            if (state == -1) {
                holder.stateText.setText("即将开始");
            } else if (state == 0) {
                holder.stateText.setText("正在抢购");
            } else if (state == 1) {
                holder.stateText.setText("已结束");
            }

            // The selected tab gets the selected state and 24sp text; the others get 18sp.
            holder.itemLayout.setSelected(selectedIndex == position);

            holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedIndex == position ? 24 : 18);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching tabs changes only what is shown. It does not restart the reload
                    // timer, which still tracks the session picked by showSelectedGoods. Each
                    // switch reports every goods item of the new tab, without the dedup map used
                    // on the first load.
                    selectedIndex = position;
                    goodsList = secKillDataList.get(selectedIndex).getItems();
                    timeAdapter.notifyDataSetChanged();
                    goodsAdapter.notifyDataSetChanged();
                    int size = goodsList.size();
                    for (int index = 0; index < size; index++) {

                        new ExposureStatistic.Builder().setEType("eshop_goods_item")
                                .setNewsId(goodsList.get(index).getItem_id())
                                .setPageId("eshop_seckill")
                                .setChannelId(secKillDataList.get(selectedIndex).getStartTime())
                                .build().sendStatistic();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return secKillDataList.size();
        }
    }
}
