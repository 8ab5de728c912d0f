package com.melbelio.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbelio.mall.adapter.ShopCategoryFragmentAdapter;
import com.melbelio.mall.ui.GeneralFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Goods lists: a shop channel page lists the channel's goods and sub-categories from the server,
 * and a sub-category tap opens the category pager on that sub-category with its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCategoryActivityTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void channelListThenCategoryTapOpensItsPageWithItsGoods() throws Exception {
        // A channel page of the shop menu: channel 1 (女装) with its goods and sub-categories.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GeneralFragment channel = new GeneralFragment();
        Bundle args = new Bundle();
        args.putString("channelId", "1");
        args.putString("channelName", "女装");
        channel.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channel).commitNow();
        XRecyclerView channelGoods = channel.getView().findViewById(R.id.rv_general);
        StandIn.waitFor(() -> channelGoods.getAdapter().getItemCount() == channelGoods.getHeaderCount() + 3 + 1);

        RecyclerView categories = channel.getView().findViewById(R.id.recycler);
        StandIn.waitFor(() -> categories.getAdapter().getItemCount() == 2 && categories.getChildCount() == 2);
        assertEquals("T恤", ((TextView) categories.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        categories.getChildAt(1).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        ShopCategoryActivity page = Robolectric.buildActivity(ShopCategoryActivity.class, intent).setup().get();
        assertEquals("T恤", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The T恤 page lists the one goods the server finds for it (with the refresh and footer rows).
        ShopCategoryFragmentAdapter pages = (ShopCategoryFragmentAdapter) pager.getAdapter();
        StandIn.waitFor(() -> pages.getFragmentAtItem(1) != null && pages.getFragmentAtItem(1).getView() != null);
        XRecyclerView goods = pages.getFragmentAtItem(1).getView().findViewById(R.id.rv_general);
        StandIn.waitFor(() -> goods.getAdapter().getItemCount() == goods.getHeaderCount() + 1 + 1);
        TextView title = goods.getChildAt(1).findViewById(R.id.tv_item_general_mall_title);
        assertEquals("纯棉短袖T恤 女 宽松", title.getText().toString());
    }
}
