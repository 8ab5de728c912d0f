/*
 * Shows up to two side-by-side banner images for the 网赚 entry, fed by the banner data that
 * ConfigInfoManager holds. initView finds the views and registers a layout listener; the first
 * layout callback sizes both images and then calls requestData, so bannerHeight is known before
 * showView uses it to set the header height. updateData stores the bean in bannerInfo, which
 * onClick later reads to pick the link for the tapped side. With no data the whole header is set
 * to GONE.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

/**
 * @Description 网赚
 */
public class HeadNetEaarnView extends HeadBaseView implements View.OnClickListener {
    private ImageView leftImage, rightImage;
    private BannerInfoBean bannerInfo;
    private LinearLayout rootLayout;
    /**
     * Half the screen width minus 36dp of spacing, in pixels; set in adjustBannerLayout.
     */
    private int bannerWidth; //单个banner宽度
    /**
     * Stays 0 until the first layout callback sizes the images; showView adds 30dp to it for the
     * header height.
     */
    private int bannerHeight; //banner高度
    private Context context;

    public HeadNetEaarnView(XRecyclerView mXRecyclerView, View mView) {
        super(mXRecyclerView, mView);
    }

    @Override
    public void initView() {
        super.initView();
        context = MyApplication.getInstance();
        rootLayout = mView.findViewById(R.id.ll_special_acts_root);
        leftImage = mView.findViewById(R.id.iv_left_entry);
        rightImage = mView.findViewById(R.id.iv_right_entry);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        adjustBannerLayout(); //调整banner的layout
    }

    /**
     * 调整banner的layout，宽高比162:100
     */
    private void adjustBannerLayout() {
        // Example: a 1080px screen at density 3 gives (1080 - 108) / 2 = 486px per banner.
        bannerWidth = (AndroidUtil.getScreenWidth(context) - ViewUtil.dp2px(context, 36)) / 2;
        if (bannerHeight == 0) {
            // Sizing waits for a layout pass so the image views already have layout params to
            // change.
            mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (bannerHeight == 0) {
                        //设置banner高度
                        ViewGroup.LayoutParams leftParams = leftImage.getLayoutParams();
                        // Integer math keeps the 162:100 ratio, for example 486 * 100 / 162 =
                        // 300px.
                        leftParams.height = bannerWidth * 100 / 162;
                        leftParams.width = bannerWidth;
                        leftImage.setLayoutParams(leftParams);
                        ViewGroup.LayoutParams rightParams = rightImage.getLayoutParams();
                        rightParams.height = bannerWidth * 100 / 162;
                        rightParams.width = bannerWidth;
                        rightImage.setLayoutParams(rightParams);
                        bannerHeight = rightParams.height;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Removing the listener makes the sizing and the data request run
                            // once; on older API levels the listener stays registered.
                            mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                    // Runs after the height is set, so updateData → showView sees the final
                    // bannerHeight.
                    requestData();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Left maps to data index 0 and right to index 1; both send the same click type and differ
        // only in the op value.
        int index = 0;
        switch (v.getId()) {
            case R.id.iv_left_entry:
                new ClickStatistic.Builder()
                        .setCType("eshop_click_netearn")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .build()
                        .sendStatistic();
                index = 0;
                break;
            case R.id.iv_right_entry:
                new ClickStatistic.Builder()
                        .setCType("eshop_click_netearn")
                        .setOp(AbstractStatistic.Operator.ok.toString())
                        .build()
                        .sendStatistic();
                index = 1;
                break;
        }
        // 没有对应的banner数据时不跳转
        if (isDataEmpty() || index >= bannerInfo.getData().size()) {
            return;
        }
        bannerInfo.getData().get(index).getType();
        String link = bannerInfo.getData().get(index).getUrl();
        // Every banner opens as a web page at the banner's url, tagged with the shop-banner ref.
        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(link);
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
        ActivityRouter.jumpPage(mContext, targetPage, pageParams, statsParams);
    }

    /**
     * 请求banner数据
     */
    public void requestData() {
        // Does nothing until the config has loaded; the view keeps its current state in that case.
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null) {
            updateData(ConfigInfoManager.Instance().getConfigInfoBean().getCeramic_chip());
        }
    }

    /**
     * 更新网赚数据
     */
    public void updateData(BannerInfoBean bannerInfoBean) {
        this.bannerInfo = bannerInfoBean;
        if (isDataEmpty()) {
            hideView();
        } else {
            showView();
            // rootLayout is made visible separately from mView, because showView only touches the
            // outer view.
            rootLayout.setVisibility(View.VISIBLE);
            int bannerSize = bannerInfoBean.getData().size();
            if (bannerSize == 1) {
                // A single banner fills only the left image, with no placeholder drawable.
                ImageLoader.getInstance().loadNet(leftImage, bannerInfoBean.getData().get(0).getImg());
            } else if (bannerSize == 2) {
                ImageLoader.getInstance().loadNet(leftImage, bannerInfoBean.getData().get(0).getImg(),
                        R.drawable.ic_shop_default_style2);
                ImageLoader.getInstance().loadNet(rightImage, bannerInfoBean.getData().get(1).getImg(),
                        R.drawable.ic_shop_default_style2);
            }
        }
    }

    /**
     * 数据是否为空
     */
    private boolean isDataEmpty() {
        // True for a null bean, a null list or an empty list; onClick and updateData both rely on
        // it before indexing.
        return bannerInfo == null || bannerInfo.getData() == null || bannerInfo.getData().size() == 0;
    }


    public void hideView() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        if (mView != null && mView.getLayoutParams() != null) {
            // The header height is the banner height plus 30dp, so it is 30dp if called before the
            // layout callback has set bannerHeight.
            mView.getLayoutParams().height = bannerHeight + ViewUtil.dp2px(context, 30);
            mView.setLayoutParams(mView.getLayoutParams());
        }
    }
}
