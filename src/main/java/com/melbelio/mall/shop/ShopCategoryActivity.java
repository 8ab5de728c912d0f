/*
 * Shows a pager of goods subcategories whose list arrives as JSON inside the StatsParams intent
 * extra. onCreate finds the views, reads and parses the params, builds the pager adapter from the
 * parsed list, then sets the title and jumps to the requested page. Each of these steps relies on
 * the ones before it. Each page change sends a tab exposure event and shows that subcategory's
 * name in the title.
 */
package com.melbelio.mall.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.CategoryBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixvoro.apps.R;
import com.melbelio.mall.adapter.ShopCategoryFragmentAdapter;
import com.melbelio.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private ShopCategoryFragmentAdapter pagerAdapter;

    /**
     * Starts as an empty list so the adapter has something when no params arrive. Otherwise it is
     * replaced by the parsed list.
     */
    private List<CategoryBean> categoryBeans = new ArrayList<>();

    /**
     * Null when the intent lacks the extra. Every reader checks for null and falls back to an
     * empty string or position 0.
     */
    private StatsParams statsParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setContentView(R.layout.layout_shop_category_activity);

        findViews();
        readIntentParams();
        setupViewPager();
        setupClickListeners();
        updateTitle();
    }

    private void updateTitle() {
        // The title starts as the parent category name. A non-zero position makes the pager report
        // a page selection, and the listener then replaces the title with that page's subcname.
        titleView.setText(null != statsParams ? statsParams.getCateName() : "");
        int position = null != statsParams ? statsParams.getPosition() : 0;
        viewPager.setCurrentItem(position);
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(this);
    }

    private void readIntentParams() {
        if (null != getIntent() && null != getIntent().getExtras()) {
            // The tag field carries the subcategory list as a JSON array, which is turned into
            // CategoryBean objects through a Gson TypeToken.
            statsParams = getIntent().getExtras().getParcelable("EXTRA_STATS_PARAMS");
            if (null != statsParams) {
                String categoryBeansStr = statsParams.getTag();
                Gson gson = new Gson();
                categoryBeans = gson.fromJson(categoryBeansStr, new TypeToken<List<CategoryBean>>() {
                }.getType());
            }
        }
    }

    private void setupViewPager() {
        // The adapter gets the same list that onPageSelected indexes, so page position p matches
        // categoryBeans element p.
        pagerAdapter = new ShopCategoryFragmentAdapter(getSupportFragmentManager(), categoryBeans);
        pagerAdapter.setChannelId(null != statsParams ? statsParams.getChannelId() : "");
        viewPager.setAdapter(pagerAdapter);
        // The tabs mirror the pager's pages, so tab selection and page selection stay in step.
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The exposure uses the channel id from the params and the id of the selected
                // subcategory.
                new ExposureStatistic.Builder("inview")
                        .setEType("eshop_tab")
                        .setPageId("eshop_normal")
                        .setChannelId(null != statsParams ? statsParams.getChannelId() : "")
                        .setCateId(categoryBeans.get(position).getId())
                        .build()
                        .sendStatistic();
                titleView.setText(categoryBeans.get(position).getSubcname());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        tabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
