/*
 * Sets up the home page banner header: a looping carousel that advances by itself, plus a reward
 * line. initView builds the carousel once and attaches its click handler. updateBanner later
 * supplies the slides and the slide interval. The click handler reads that same slide list to
 * decide where to go, and setTopOrderReward reveals the reward line with the given text.
 */
package com.melbelio.mall.ui.helper;

import android.content.Context;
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
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.mall.shop.head.CycleViewPager;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

/**
 * Description: 轮播图Banner显示 HEADER
 */
public class BannerHelper extends BaseHelperSaveMoneySection {

    private CycleViewPager cycleViewPager;

    private List<BannerInfoBean.DataBean> bannerList;

    private LinearLayout redEnvelopeLayout;

    private TextView redMoneyText;

    public BannerHelper(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView() {
        // Gives the header full width, content height and centre gravity as LinearLayout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);

        redEnvelopeLayout = view.findViewById(R.id.ll_red_envelope);
        redMoneyText = view.findViewById(R.id.tv_red_money);

        LinearLayout bannerLaout = view.findViewById(R.id.ll_banner);
        cycleViewPager = new CycleViewPager(context);
        // Carousel height is a third of the screen width; for example, a 1080 px wide screen gives
        // 360 px.
        int bannerHeight = AndroidUtil.getScreenWidth(context) / 3;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                bannerHeight);
        cycleViewPager.setLayoutParams(layoutParams);
        cycleViewPager.setWheel(true);
        cycleViewPager.setCycle(true);
        cycleViewPager.setIndicatorsVisible(true);
        cycleViewPager.setIndicators(R.drawable.shop_red_oval, R.drawable.shop_gray_oval);
        // Slides change every 5000 ms until updateBanner replaces this with the server interval.
        cycleViewPager.setDelay(5 * 1000);
        cycleViewPager.setOnItemClickListener(new CycleViewPager.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //轮播图点击上传统计
                new ClickStatistic.Builder()
                        .setCType("eshop_home_banner")
                        .setChannelId(position + "")
                        .build()
                        .sendStatistic();
                // After the statistic, the slide's type picks the target, compared ignoring case.
                // secKill opens the limited-time sale screen, web opens the slide URL through the
                // router with the banner referrer, and any other type does nothing more. The
                // position indexes bannerList, which only updateBanner sets.
                String type = bannerList.get(position).getType();
                if ("secKill".equalsIgnoreCase(type)) {
                    Intent intent = new Intent(context, SecKillLimitTimeActivity.class);
                    context.startActivity(intent);
                } else if ("web".equalsIgnoreCase(type)) {
                    TargetPage pageTarget = new TargetPage();
                    pageTarget.setType("web");
                    PageParams pageParams = new PageParams();
                    pageParams.setUrl(bannerList.get(position).getUrl());
                    StatsParams statsParams = new StatsParams();
                    statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                    ActivityRouter.jumpPage(context, pageTarget, pageParams, statsParams);
                }
            }
        });
        bannerLaout.addView(cycleViewPager);
    }

    /**
     * Empty: slides change only through updateBanner.
     */
    @Override
    public void updateData() {
    }

    /**
     * 更新banneradapter
     *
     * @param bannerInfoBean
     */
    public void updateBanner(BannerInfoBean bannerInfoBean) {
        // A null bean or null data leaves the current slides and delay unchanged.
        if (bannerInfoBean != null && bannerInfoBean.getData() != null) {
            bannerList = bannerInfoBean.getData();
            // The server interval goes to the same setDelay used in initView, replacing the 5000
            // ms default.
            cycleViewPager.setDelay(bannerInfoBean.getInterval());
            cycleViewPager.setData(bannerList);
        }
    }

    public void setTopOrderReward(String redMoeny) {
        // Only makes the line visible; nothing in this class hides it again.
        redEnvelopeLayout.setVisibility(View.VISIBLE);
        redMoneyText.setText(redMoeny);
    }

}
