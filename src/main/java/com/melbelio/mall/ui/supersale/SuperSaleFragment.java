/*
 * Builds a screen with a search bar, an auto-rotating banner carousel one third of the screen
 * width tall, and a tabbed pager of goods-list fragments below a draggable app bar. onCreateView
 * sets up the views, then starts the banner request, then registers listeners, in that order. The
 * banner response fills the shared banners list, which both the banner click handler and the
 * exposure reporter index by carousel position. The same response also resets the tab titles, so
 * the pager and tab strip rebuild. Banner clicks and the search bar click each send a click
 * statistic before navigating.
 */
package com.melbelio.mall.ui.supersale;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean.DataBean;
import com.renrimex.blockchain.model.bean.mall.SuperGoodsBannerParseBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.mall.shop.head.CycleViewPager;
import com.melbelio.mall.ui.SearchGoodsActivity;
import com.melbelio.mall.utils.AliBcSdkUtil;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, but only the search layout is registered, so onClick handles
 * just that id.
 */
public class SuperSaleFragment extends Fragment implements View.OnClickListener{
    protected final String TAG = getClass().getSimpleName();
    private LinearLayout searchLayout;

    private CycleViewPager bannerView;
    public AppBarLayout mAppBar;
    public SmartTabLayout mSmartTabLayout;
    public ViewPager mVp;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Drives the pager's page count and titles; it starts empty, so no tab pages exist until a
     * banner response arrives and adds a title.
     */
    private List<String> tabTitles  = new ArrayList<>();
    /**
     * Shared by the carousel, the click handler and exposure reporting; each response clears and
     * refills this same list object and passes it to setData.
     */
    private List<DataBean> banners = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_super_sale, null);
        // initView must run first: the banner callback started by initData uses bannerView,
        // pagerAdapter and mSmartTabLayout, and initListener uses searchLayout.
        initView(view);
        initData(view);
        initListener(view);
        return view;
    }

    private void initView(View view) {
        initStatuesBar(view);
        searchLayout = view.findViewById(R.id.llSearch);
        mSmartTabLayout = (SmartTabLayout) view.findViewById(R.id.stl);
        mAppBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        mVp = (ViewPager) view.findViewById(R.id.vp);
        initBanner(view);
        setAppBarParam();
        initViewPager();
    }

    /**
     * 设置ViewPager
     */
    public void initViewPager() {
        // getItem ignores the position and always returns a new goods fragment built with an empty
        // tagId, so every tab gets the same kind of page.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return SuperSaleGoodsFragment.newInstance("");
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged treat every existing page as gone, so
                // the state adapter destroys and recreates the pages when the banner callback
                // resets the titles.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };
        mVp.setAdapter(pagerAdapter);
        mSmartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
            }
        });
        // Binds the tab strip to the pager so tab selection and swiping stay in step; this is
        // repeated after the titles change so the strip rebuilds its tabs.
        mSmartTabLayout.setViewPager(mVp);

    }

    /**
     * Installs a drag callback that always lets the user drag the app bar by touch. If the params
     * are not CoordinatorLayout params or no behaviour is set, the exception is caught and the
     * default drag rules stay in effect.
     */
    public void setAppBarParam() {
        try {
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds the carousel in code and adds it to the ll_banner container. Its height is derived
     * from the screen width, for example 1080 px wide gives 1080 / 3 = 360 px. It cycles
     * automatically with a 5 * 1000 = 5000 delay, which the banner response later replaces with
     * the server's interval.
     */
    private void initBanner(View view) {
        LinearLayout llBanner = view.findViewById(R.id.ll_banner);
        bannerView = new CycleViewPager(getContext());
        int screenWidth = AndroidUtil.getScreenWidth(getContext());
        int bannerHeight = screenWidth / 3;
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        bannerView.setLayoutParams(mParams);
        bannerView.setWheel(true);
        bannerView.setCycle(true);
        bannerView.setIndicatorsVisible(true);
        bannerView.setIndicators(R.drawable.shop_red_oval, R.drawable.shop_gray_oval);
        bannerView.setDelay(5 * 1000);
        bannerView.setOnVpChangeListener(new CycleViewPager.VpChangeListener() {
            @Override
            public void onChange(int position) {
                // Each page change reports an exposure for the banner now shown; the first banner
                // is reported directly in the load callback.
                reportBannerExposure(position);
            }
        });
        bannerView.setOnItemClickListener(new CycleViewPager.OnItemClickListener() {

            @Override
            public void onClick(int position) {
                if (banners != null) {
                    DataBean dataBean = banners.get(position);
                    // The tag is the type and url joined by an underscore, for example type web
                    // with url U gives "web_U", and the channel id is the position as a string.
                    new ClickStatistic.Builder()
                            .setCType("eshop_super_sale_banner")
                            .setChannelId(position + "")
                            .setTag(dataBean != null ? dataBean.getType() + "_" + dataBean.getUrl() : "")
                            .build().sendStatistic();
                    String type = banners.get(position).getType();
                    // The type selects the destination. An empty or unrecognised type sends only
                    // the statistic and opens nothing.
                    if (!TextUtils.isEmpty(type)) {
                        switch (type) {
                            //秒杀
                            case "secKill":
                                getActivity().startActivity(new Intent(getActivity(), SecKillLimitTimeActivity.class));
                                break;
                            case "web":
                                // Routes through the generic page router with a web target, the
                                // banner url as the page url, and a ref that marks the home banner
                                // as the source.
                                TargetPage targetPage = new TargetPage();
                                targetPage.setType("web");
                                PageParams pageParams = new PageParams();
                                pageParams.setUrl(banners.get(position).getUrl());
                                StatsParams statsParams = new StatsParams();
                                statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                                ActivityRouter.jumpPage(getActivity(),targetPage, pageParams, statsParams);
                                break;
                            case "goods_detail":
                                // goods_detail and goods_tb_shop pass the url to the SDK helper as
                                // a goods or shop code, while goods_detail_union opens the detail
                                // by item id with this fragment's class name as the source.
                                AliBcSdkUtil.showGoodsByCode(getActivity(), banners.get(position).getUrl(), null);
                                break;
                            case "goods_tb_shop":
                                AliBcSdkUtil.showShopBuCode(getActivity(), banners.get(position).getUrl(), null);
                                break;
                            case "goods_detail_union":
                                ActivityRouter.openGoodsDetailByItemId(getActivity(), banners.get(position).getUrl(), TAG);
                                break;
                        }
                    }
                }
            }
        });
        // The carousel is attached only after it is fully configured.
        llBanner.addView(bannerView);
    }

    /**
     * Sends an exposure only for a position inside the current list that holds a non-null entry.
     * For example, with 3 banners, position 3 fails 3 <= 2 and sends nothing.
     */
    private void reportBannerExposure(int position) {
        if (banners != null) {
            if (position <= banners.size() - 1) {
                DataBean dataBean = banners.get(position);
                if (dataBean != null) {
                    new ExposureStatistic.Builder("inview")
                            .setEType("exposure_type_eshop_super_sale_banner")
                            .setTag(dataBean.getType() + "_" + dataBean.getUrl())
                            .build().sendStatistic();
                }
            }
        }
    }

    /**
     * Sets the placeholder's height to the status bar height, which pads the top of the layout by
     * that amount.
     */
    public void initStatuesBar(View view) {
        View statusBarPlaceholder = view.findViewById(R.id.view_status_bar_place_holder);
        ViewGroup.LayoutParams layoutParams = statusBarPlaceholder.getLayoutParams();
        layoutParams.height = ViewUtil.getStatusBarHeight(view.getContext());
        statusBarPlaceholder.setLayoutParams(layoutParams);
    }

    private void initData(View view) {
        loadBanners();
    }

    /**
     * Requests banner data once per view creation. On failure nothing changes, so the carousel and
     * the tab pager stay empty.
     */
    private void loadBanners() {
        MallListDataRepository.getInstance().getGoodsBanner(new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                applyBannerInfo((SuperGoodsBannerParseBean) object);
            }

            void applyBannerInfo(SuperGoodsBannerParseBean goodsBannerParseBean) {
                if (goodsBannerParseBean != null) {
                    if (goodsBannerParseBean.getBanner_info() != null) {
                        BannerInfoBean bannerInfo = goodsBannerParseBean.getBanner_info();
                        // Clear then addAll replaces the previous banners in place; addAll
                        // requires getData to return a non-null list.
                        banners.clear();
                        banners.addAll(bannerInfo.getData());
                        // The server's interval replaces the default delay set in initBanner.
                        bannerView.setDelay(bannerInfo.getInterval());
                        bannerView.setData(banners);
                        if(banners.size() > 0){
                            reportBannerExposure(0);
                        }
                    }
                    // Runs for any non-null response, even one without banner info. The single
                    // fixed title makes getCount return 1, and with POSITION_NONE the page is
                    // recreated. The strip is then rebound so it shows the new tab.
                    tabTitles.clear();
                    tabTitles.add("护肤");
                    pagerAdapter.notifyDataSetChanged();
                    mSmartTabLayout.setViewPager(mVp);
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }


    private void initListener(View view) {
        searchLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Sends a search click statistic, then opens the search screen with this fragment's class
        // name as the page id and type 1.
        if(R.id.llSearch == id){
            new ClickStatistic.Builder()
                    .setCType("eshop_super_sale_search")
                    .build().sendStatistic();
            StatsParams statsParams = new StatsParams();
            statsParams.setPageId(TAG);
            statsParams.setType(1);
            ActivityRouter.openActivity(getActivity(), SearchGoodsActivity.class, null, statsParams);
        }
    }
}
