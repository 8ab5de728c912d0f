/*
 * Builds the home banner: an auto-cycling CycleViewPager with a 3:1 width-to-height ratio, placed
 * in the ll_banner container, plus a first-order reward strip. updateBanner feeds the pager its
 * list and interval, and onClick indexes that same list. Each tap is logged first. Then secKill
 * opens the limited-time sec-kill screen, web opens the URL through the router, and other types
 * are only logged.
 */
package com.melbelio.mall.shop.head;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.system.AndroidUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

public class HeadBannerView extends HeadBaseView implements CycleViewPager.OnItemClickListener {

    private CycleViewPager cycleViewPager;
    private List<BannerInfoBean.DataBean> dataList;

    private LinearLayout redEnvelopeLayout;
    private TextView redMoneyText;

    public HeadBannerView(XRecyclerView rootView, View view) {
        super(rootView, view);
    }

    @Override
    public void initView() {
        // These params are set after the base constructor has already added the view as an
        // XRecyclerView header. They centre the banner and let its height follow the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mView.setLayoutParams(layoutParams);

        redEnvelopeLayout = mView.findViewById(R.id.ll_red_envelope);
        redMoneyText = mView.findViewById(R.id.tv_red_money);

        LinearLayout linearLayout = mView.findViewById(R.id.ll_banner);

        cycleViewPager = new CycleViewPager(mContext);
        //设置Banner宽高比 3:1
        int bannerWidth = AndroidUtil.getScreenWidth(mContext);
        // Height is the screen width divided by 3 using integer division, e.g. 1080 px wide gives
        // 360 px.
        int bannerHeight = bannerWidth / 3;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);

        cycleViewPager.setLayoutParams(lp);
        cycleViewPager.setWheel(true);
        cycleViewPager.setCycle(true);
        //设置显示圆点
        cycleViewPager.setIndicatorsVisible(true);
        cycleViewPager.setIndicators(R.drawable.shop_red_oval, R.drawable.shop_gray_oval);
        // 5000 ms is only the starting delay; updateBanner replaces it with the interval from the
        // data.
        cycleViewPager.setDelay(5000);

        cycleViewPager.setOnItemClickListener(this);
        // 将轮播加入到布局中
        linearLayout.addView(cycleViewPager);
    }

    /**
     * Null info, a null list or an empty list hides the header. Non-empty data makes it
     * visible again after a hide.
     */
    public void updateBanner(BannerInfoBean info) {
        //加载轮播
        if(null != info && info.getData() != null){
            dataList = info.getData();
            if (dataList.size() == 0) {
                mView.setVisibility(View.GONE);
            }else{
                mView.setVisibility(View.VISIBLE);
                cycleViewPager.setDelay(info.getInterval());
                cycleViewPager.setData(dataList);
            }
        }else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing in this class hides the reward strip again once it is shown.
     */
    public void setTopOrderReward(String reward) {
        //设置第一单奖励领取
        redEnvelopeLayout.setVisibility(View.VISIBLE);
        redMoneyText.setText(reward);
    }

    @Override
    public void onClick(int position) {
        new ClickStatistic.Builder().setCType("eshop_home_banner")
                .setChannelId(position + "").build().sendStatistic();

        // Reads from the list stored by the last updateBanner, so positions follow that list's
        // order.
        String type = dataList.get(position).getType();

        if ("secKill".equalsIgnoreCase(type)) {

            mContext.startActivity(new Intent(mContext, SecKillLimitTimeActivity.class));

        } else if ("web".equalsIgnoreCase(type)) {
            TargetPage tp = new TargetPage();
            tp.setType("web");
            PageParams params = new PageParams();
            params.setUrl(dataList.get(position).getUrl());
            StatsParams sParams = new StatsParams();
            sParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
            ActivityRouter.jumpPage(mContext, tp, params, sParams);
        }
    }
}
