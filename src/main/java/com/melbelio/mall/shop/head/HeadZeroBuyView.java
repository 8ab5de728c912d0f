package com.melbelio.mall.shop.head;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

/**
 * @Description 零元购
 * Zero-price purchase banner of the shop home. New users see the new-user picture and go to the
 * new-user page; old users see the old-user picture, unless the config has switched it off.
 */
public class HeadZeroBuyView extends HeadBaseView implements View.OnClickListener {

    private ImageView coverImage;

    public HeadZeroBuyView(XRecyclerView rootView, View view) {
        super(rootView, view);
    }

    @Override
    public void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(params);
        coverImage = mView.findViewById(R.id.iv_cover);
        coverImage.setOnClickListener(this);
        updateUI();
    }

    /**
     * Shows the banner for the current user kind from the cached config. Without a config, or an
     * old user with the old-user banner closed or missing, the header is hidden.
     */
    public void updateUI() {
        ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
        if (configInfoBean == null || configInfoBean.getZeroPurchase() == null) {
            mView.setVisibility(View.GONE);
            return;
        }
        ConfigInfoBean.ZeroPurchaseBean zeroPurchase = configInfoBean.getZeroPurchase();
        if (ConfigInfoManager.isIsNewUser()) {
            if (zeroPurchase.getNewUser() == null) {
                mView.setVisibility(View.GONE);
                return;
            }
            mView.setVisibility(View.VISIBLE);
            String pictUrl = zeroPurchase.getNewUser().getPict();
            if (!TextUtils.isEmpty(pictUrl)) {
                ImageLoader.getInstance().loadNet(coverImage, pictUrl, R.drawable.ic_new_user_banner);
            } else {
                coverImage.setImageResource(R.drawable.ic_new_user_banner);
            }
        } else {
            if (zeroPurchase.getOldNser() == null || !zeroPurchase.getOldNser().isOpen()
                    || TextUtils.isEmpty(zeroPurchase.getOldNser().getPict())) {
                mView.setVisibility(View.GONE);
                return;
            }
            mView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNet(coverImage, zeroPurchase.getOldNser().getPict(), R.drawable.ic_shop_default_style2);
        }
    }

    @Override
    public void onClick(View v) {
        // The route follows the config and user kind at tap time.
        ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
        if (configInfoBean == null || configInfoBean.getZeroPurchase() == null) {
            return;
        }
        String url = null;
        if (ConfigInfoManager.isIsNewUser()) {
            new ClickStatistic.Builder().setCType("eshop_new_user_banner").build().sendStatistic();
            if (configInfoBean.getZeroPurchase().getNewUser() != null
                    && configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute() != null) {
                url = configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute().getUrl();
            }
        } else {
            new ClickStatistic.Builder().setCType("eshop_old_user_banner").build().sendStatistic();
            if (configInfoBean.getZeroPurchase().getOldNser() != null) {
                url = configInfoBean.getZeroPurchase().getOldNser().getOldUserRoute();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(url);
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
        ActivityRouter.jumpPage(mContext, targetPage, pageParams, statsParams);
    }
}
