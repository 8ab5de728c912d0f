/*
 * Fills four fixed image slots from the ceramic_chip_info list in ConfigInfoManager's config, and
 * routes a tap on a slot according to its entry's type. updateData copies the list into items and
 * loads entries 0 to 3 into the four slots. Each listener keeps only its index and looks the entry
 * up in items when clicked, so a later updateData changes where an existing slot leads. An empty
 * list hides the section, while a null config leaves it unchanged.
 */
package com.melbelio.mall.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

public class PorcelainAreaHelper extends BaseHelperSaveMoneySection {
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;
    private List<BannerInfoBean.DataBean> items;


    public PorcelainAreaHelper(Context context, View containerView) {
        super(context, containerView);
    }

    @Override
    public void initView() {

        firstImage = view.findViewById(R.id.ivFirst);
        secondImage = view.findViewById(R.id.ivSec);
        thirdImage = view.findViewById(R.id.ivThird);

        fourthImage = view.findViewById(R.id.ivFourth);
        items = new ArrayList<>();
        // Loads right away from whatever config ConfigInfoManager holds at this point.
        updateData();
    }

    @Override
    public void updateData() {
        ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
        if (configInfoBean != null) {
            BannerInfoBean ceramic_chip_info = configInfoBean.getCeramic_chip_info();
            if (ceramic_chip_info == null || ceramic_chip_info.getData() == null || ceramic_chip_info.getData().size() == 0) {
                hideView();
            } else {
                items.clear();
                items.addAll(ceramic_chip_info.getData());
                // Entries beyond index 3 are never shown.
                loadItem(items, 0, firstImage);
                loadItem(items, 1, secondImage);
                loadItem(items, 2, thirdImage);
                loadItem(items, 3, fourthImage);

                showContainer();
            }
        }

    }


    private void loadItem(final List<BannerInfoBean.DataBean> item, final int index, ImageView imageView) {
        // Slots past the end of the list are left untouched and keep any earlier image and
        // listener; that listener then finds its index past the end and does nothing.
        if (item != null && item.size() > index) {
            ImageLoader.getInstance().loadNet(imageView, item.get(index).getImg());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onItemClick(index);
                }
            });
        }
    }

    private void showContainer() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void onItemClick(int index){
        if (index >= items.size()) {
            return;
        }
        // The statistic source is the 1-based slot number; for example, the third slot (index 2)
        // reports "3".
        new ClickStatistic
                .Builder()
                .setCType("eshop_home_ceramic_pos")
                .setSource(String.valueOf(index + 1))
                .build()
                .sendStatistic();
        String type = items.get(index).getType();
        String url = items.get(index).getUrl();

        // secKill and web are matched ignoring case, but native is matched exactly, and it only
        // acts when the url is exactly "haotu". Any other type makes the tap do nothing beyond the
        // statistic.
        if ("secKill".equalsIgnoreCase(type)) {
            // 限量秒杀
            context.startActivity(new Intent(context, SecKillLimitTimeActivity.class));
        } else if ("web".equalsIgnoreCase(type)) {
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(url);
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
            ActivityRouter.jumpPage(context, targetPage, pageParams, statsParams);
        } else if ("native".equals(type)) {
            if ("haotu".equals(url)) {
                ActivityRouter.gotoDraraLioFullScreen(context);
            }
        }
    }
}
