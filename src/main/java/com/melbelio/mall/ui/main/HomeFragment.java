/*
 * Hosts the mall home screen: a horizontal two-tab indicator above a ViewPager that holds a
 * DiscoverFragment and a ConcernFragment, plus a search bar that opens SearchGoodsActivity. Tab
 * clicks move the pager, and page swipes update the tab flags, so the selection stays the same in
 * both directions. Clicks and an exposure event are reported through the statistics builders.
 */
package com.melbelio.mall.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.mall.IndicatorBean;
import com.ixvoro.apps.R;
import com.melbelio.mall.ui.SearchGoodsActivity;
import com.melbelio.mall.ui.base.CommonPagerAdapter;
import com.melbelio.mall.ui.base.OnItemClick;
import com.melbelio.mall.ui.main.adapter.HomeIndicatorAdapter;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 商城首页主要页面
 */
public class HomeFragment extends Fragment {

    private RecyclerView indicatorList;
    private LinearLayout searchLayout;
    private ViewPager bodyPager;
    /**
     * Captured in onViewCreated and passed to the indicator and pager setup.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        indicatorList = view.findViewById(R.id.rvIndicator);
        searchLayout = view.findViewById(R.id.llSearch);
        bodyPager = view.findViewById(R.id.vpBody);
        context = getContext();
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder().setCType("eshop_home_search").build().sendStatistic();
                startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
            }
        });
        // The tabs and pager are set up only when a context is available. The exposure statistic
        // below is sent in either case.
        if (context != null) {
            initIndicatorAndPager(context);
        }
        new ExposureStatistic.Builder().setEType("eshop_haowu").build().sendStatistic();
    }

    /**
     * 初始化指标和pager
     *
     * @param context 公共上下文
     */
    private void initIndicatorAndPager(final Context context) {
        indicatorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final List<IndicatorBean> indicators = new ArrayList<>();
        indicators.add(new IndicatorBean(context.getString(R.string.discovery)));
        indicators.add(new IndicatorBean(context.getString(R.string.concern)));
        // Tab 0 starts selected to match page 0, which the pager shows first.
        indicators.get(0).isSelected = true;
        final HomeIndicatorAdapter adapter = new HomeIndicatorAdapter(context, indicators);
        indicatorList.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClick() {
            @Override
            public void click(int position) {
                // 1 - position picks the other of the two tabs: a click on 0 clears 1, and a click
                // on 1 clears 0.
                indicators.get(position).isSelected = true;
                indicators.get(1 - position).isSelected = false;
                adapter.notifyDataSetChanged();
                // When this changes the page, onPageSelected below sets the same flags again.
                bodyPager.setCurrentItem(position);
                //统计
                new ClickStatistic.Builder("click").setCType(position == 0 ? "eshop_discover" : "eshop_concern").build().sendStatistic();
            }
        });
        final List<Fragment> list = new ArrayList<>();
        list.add(new DiscoverFragment());
        list.add(new ConcernFragment());
        // Uses the child fragment manager, so both pages are managed by this fragment's manager
        // rather than the activity's.
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), list);
        bodyPager.setAdapter(pagerAdapter);
        bodyPager.setCurrentItem(0);
        bodyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with swipes, using the same two-tab flip as the click
                // handler.
                indicators.get(position).isSelected = true;
                indicators.get(1 - position).isSelected = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
