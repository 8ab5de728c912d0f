/*
 * Shows a rotating text ticker built from the banner returned by ConfigInfoManager's
 * getCourseInfo, and opens the target of the entry on screen when the section is tapped.
 * updateData adds one TextView per data entry, in list order. Because of that order, the flipper's
 * displayed-child index is also the index into bannerInfo's data, which the click listener relies
 * on. With no entries the whole section is collapsed by hideBanner, and showView later restores
 * the height recorded in savedHeight.
 */
package com.melbelio.mall.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.statistics.AbstractStatistic;

import java.util.List;

public class MarqueeHelper extends BaseHelperSaveMoneySection {
    private ViewFlipper flipper;
    private int savedHeight;
    private BannerInfoBean bannerInfo;


    public MarqueeHelper(Context context, View containerView) {
        super(context, containerView);
    }


    @Override
    public void initView() {
        flipper = view.findViewById(R.id.view_flipper);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set before any data arrives, so it checks that a banner with at
                // least one entry has been stored.
                if (bannerInfo != null && bannerInfo.getData() != null && bannerInfo.getData().size() >= 1) {
                    int displayedChild = flipper.getDisplayedChild();

                    // Children were added in data order, so displayed child 2 is data entry 2.
                    String type = bannerInfo.getData().get(displayedChild).getType();

                    // Types are compared ignoring case; any type other than secKill or web makes
                    // the tap do nothing.
                    if ("secKill".equalsIgnoreCase(type)) {
                        // 限量秒杀
                        context.startActivity(new Intent(context, SecKillLimitTimeActivity.class));
                    } else if ("web".equalsIgnoreCase(type)) {
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");
                        PageParams pageParams = new PageParams();
                        pageParams.setUrl(bannerInfo.getData().get(displayedChild).getUrl());
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                        ActivityRouter.jumpPage(context, targetPage, pageParams, statsParams);
                    }
                }
            }
        });
        applyWrapLayout();
        updateData();
    }


    @Override
    public void updateData() {
        BannerInfoBean banner = ConfigInfoManager.Instance().getCourseInfo();
        if (banner == null || banner.getData() == null || banner.getData().size() < 1) {
            hideBanner();
        } else {
            showView();
            bannerInfo = banner;
            // Flipping is stopped before the children are replaced, then restarted once the new
            // TextViews are in.
            flipper.stopFlipping();
            flipper.removeAllViews();

            // ViewFlipper takes this interval in milliseconds.
            flipper.setFlipInterval(banner.getInterval());

            List<BannerInfoBean.DataBean> data = banner.getData();
            for (BannerInfoBean.DataBean bean : data) {
                TextView itemView = createTextView(bean.getContent());
                flipper.addView(itemView);
            }
            flipper.startFlipping();
        }

    }


    private void applyWrapLayout() {
        // Sets height to WRAP_CONTENT, the value hideBanner later saves and showView restores.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    private TextView createTextView(String content) {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.default_tab_color));
        // A plain setTextSize value is in sp.
        textView.setTextSize(11);
        textView.setText(content);

        return textView;
    }

    private void hideBanner() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (view == null || view.getLayoutParams() == null) {
            return;
        }

        // Only a non-zero height is saved, so hiding twice keeps the first value. For example, a
        // WRAP_CONTENT height (-2) is saved as -2 and set to 0. A second hide sees 0 and keeps -2,
        // and showView then restores -2.
        if (view.getLayoutParams().height != 0) {
            savedHeight = view.getLayoutParams().height;
        }
        view.getLayoutParams().height = 0;
        view.setLayoutParams(view.getLayoutParams());
    }

    public void showView() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // A savedHeight of 0 means the section was never collapsed, so its layout params are left
        // alone.
        if (view == null || view.getLayoutParams() == null || savedHeight == 0) {
            return;
        }
        view.getLayoutParams().height = savedHeight;
        view.setLayoutParams(view.getLayoutParams());
    }
}
