/*
 * Shows the ceramic_chip_info list from ConfigInfoManager's config as a two-column staggered grid
 * through PorcelainAdapter, and routes item taps by type. initView does not call updateData
 * itself. The global layout listener calls it whenever the section's height changes, and removes
 * itself once a layout repeats the same height. The adapter reads the items list that updateData
 * refills from config and that update appends to. recyclerView.invalidateItemDecorations is called
 * after each config refresh, so item spacing is recomputed.
 */
package com.melbelio.mall.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.mall.ui.helper.adapter.PorcelainAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

public class PorcelainHelper extends BaseHelperSaveMoneySection {
    private RecyclerView recyclerView;
    private List<BannerInfoBean.DataBean> items;
    private PorcelainAdapter adapter;
    /**
     * lastHeight holds the last non-zero height seen by the layout listener; it starts at 0, so
     * the first measured height always counts as a change.
     */
    private int lastHeight = 0;

    public PorcelainHelper(Context context, View containerView) {
        super(context, containerView);
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.rvHotCake);
        setupContainer();
        setupRecycler();
    }

    private void setupContainer() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);

        // For example, the first layout at height 150 differs from 0, so 150 is recorded and
        // updateData runs. If the new items change the height, the same branch runs again. The
        // first layout that repeats the recorded height removes the listener. A height of 0
        // matches neither branch and leaves the listener in place.
        view.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getHeight() > 0 && lastHeight != view.getHeight()) {
                    lastHeight = view.getHeight();
                    updateData();
                } else if (view.getHeight() > 0 && lastHeight == view.getHeight()) {
                    // removeOnGlobalLayoutListener exists only from API 16, so on older devices
                    // the listener is never removed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    private void setupRecycler() {
        items = new ArrayList<>();
        adapter = new PorcelainAdapter(context, items);

        // Two vertical columns, where each item goes into whichever column is currently shorter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new PorcelainAdapter.OnItemClick() {
            @Override
            public void click(final int index) {
                new ClickStatistic
                        .Builder()
                        .setCType("eshop_home_ceramic_pos")
                        .setSource("" + index)
                        .build()
                        .sendStatistic();
                String type = items.get(index).getType();
                String url = items.get(index).getUrl();

                // The first item always goes to the native "haotu" full-screen page, whatever type
                // and url it has in config.
                if (index == 0) {
                    type = "native";
                    url = "haotu";
                }

                // Other types, or a native entry with any url but "haotu", only send the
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
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The item's span index picks the side. With padding 8dp, each column gets 4dp on
                // its inner edge, so the columns are 8dp apart, with 8dp under every item.
                int padding = DensityUtils.dp2px(context, 8);

                /**
                 *  spanIndex = 0 : leftIndent = 0
                 *  spanIndex = 1 : leftIndent = 1/2padding
                 */
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                    outRect.right = (padding / 2);
                } else {
                    outRect.left = (padding / 2);
                }
                outRect.bottom = padding;
            }
        });
    }

    @Override
    public void updateData() {
        ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
        if (configInfoBean != null) {
            // items is null until setupRecycler runs, and this return also skips
            // invalidateItemDecorations.
            if (items == null) {
                return;
            }
            if (items.size() != 0) {
                // Old entries are cleared before the new list is checked, so a refresh replaces
                // the grid's contents rather than adding to them.
                items.clear();
            }

            BannerInfoBean chipInfo = configInfoBean.getCeramic_chip_info();
            if (chipInfo == null || chipInfo.getData() == null || chipInfo.getData().size() == 0) {
                hideView();
            } else {
                items.addAll(chipInfo.getData());
                adapter.notifyDataSetChanged();
                showView();
            }
        }
        // Column positions can change after new data, so the decorations are asked for their
        // offsets again.
        recyclerView.invalidateItemDecorations();
    }

    /**
     * Unlike updateData, update adds the given entries after the existing ones without clearing
     * them. A null or empty result only hides the section.
     */
    public void update(List<BannerInfoBean.DataBean> result) {
        if (result == null || result.size() == 0) {
            hideView();
        } else {
            items.addAll(result);
            adapter.notifyDataSetChanged();
            showView();
        }
    }

    public void hideView() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
