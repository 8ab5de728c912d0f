package com.melbelio.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbelio.dialog.BindMasterAndStudentDialogFragment;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.mall.adapter.ShopCategoryFragmentAdapter;
import com.melbelio.mall.adapter.ShopMenuAdapter;
import com.melbelio.usercenter.UserCenterViewModel;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.source.CommonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Goods lists: the shop tab the server configures shows the channels as tabs; a channel lists its
 * goods and sub-categories and sorts them, and a sub-category tap opens the category pager on that
 * sub-category with its goods, sorted there too. On the pull-red channel a tourist is asked to bind
 * a phone once.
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
    public void shopTabChannelSortsAndCategoryTapOpensItsSortedPage() throws Exception {
        // The shop tab (code "4") as the main screen builds it from the server's tab config.
        MainActivityViewModel tabs = MainActivityViewModel.getsInstance();
        StandIn.await(tabs::loadOnlineMainTabConfig);
        Fragment shop = null;
        for (Fragment tab : tabs.initMainTabFragments()) {
            shop = tab instanceof ShopMainMenuFragment ? tab : shop;
        }
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();

        // The channels' tab strip, after the shop home's; the user picks 数码, whose page lists its
        // goods and sub-categories.
        SmartTabLayout channels = shop.getView().findViewById(R.id.tab_layout);
        ShopMenuAdapter pages = (ShopMenuAdapter) ((ViewPager) shop.getView().findViewById(R.id.view_pager)).getAdapter();
        StandIn.waitFor(() -> pages.getCount() == 5);
        assertEquals("精选", ((TextView) channels.getTabAt(0)).getText().toString());
        assertEquals("女装", ((TextView) channels.getTabAt(1)).getText().toString());
        assertEquals("数码", ((TextView) channels.getTabAt(2)).getText().toString());
        channels.getTabAt(2).performClick();
        StandIn.waitFor(() -> pages.getFragmentAtItem(2) != null && pages.getFragmentAtItem(2).getView() != null);
        View channel = pages.getFragmentAtItem(2).getView();
        XRecyclerView channelGoods = channel.findViewById(R.id.rv_general);
        StandIn.waitFor(() -> channelGoods.getAdapter().getItemCount() == channelGoods.getHeaderCount() + 3 + 1);
        channel.findViewById(R.id.tv_sort_price).performClick();
        StandIn.waitFor(() -> "20W快充充电器 套装".equals(title(channelGoods, 1)));
        assertEquals("头戴式耳机 游戏电竞", title(channelGoods, 2));

        RecyclerView categories = channel.findViewById(R.id.recycler);
        StandIn.waitFor(() -> categories.getAdapter().getItemCount() == 2 && categories.getChildCount() == 2);
        assertEquals("耳机", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        categories.getChildAt(0).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        ShopCategoryActivity page = Robolectric.buildActivity(ShopCategoryActivity.class, intent).setup().get();
        assertEquals("耳机", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // The 耳机 page lists the two goods the server finds for it, biggest coupon first; by price,
        // the cheaper first.
        ShopCategoryFragmentAdapter categoryPages = (ShopCategoryFragmentAdapter) pager.getAdapter();
        StandIn.waitFor(() -> categoryPages.getFragmentAtItem(0) != null && categoryPages.getFragmentAtItem(0).getView() != null);
        View category = categoryPages.getFragmentAtItem(0).getView();
        XRecyclerView goods = category.findViewById(R.id.rv_general);
        StandIn.waitFor(() -> goods.getAdapter().getItemCount() == goods.getHeaderCount() + 2 + 1);
        assertEquals("蓝牙耳机 无线 降噪", title(goods, 1));
        category.findViewById(R.id.tv_sort_price).performClick();
        StandIn.waitFor(() -> "头戴式耳机 游戏电竞".equals(title(goods, 1)));
    }

    @Test
    public void pullRedTouristClosingTheMasterDialogIsNotAskedForAPhoneAgain() throws Exception {
        String channel = Config.publishId;
        Config.publishId = Config.PULL_RED_PID;
        UserCenterViewModel users = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        users.resetLogin();
        try {
            users.requestTouristLogin();
            StandIn.waitFor(() -> !TextUtils.isEmpty(CommonSource.getGuid()));
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            FragmentActivity home = controller.get();
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopMainMenuFragment()).commitNow();
            StandIn.waitFor(() -> ConfigInfoManager.Instance().getConfigInfoBean() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // The tourist, who has no phone, is asked once to bind one; closing that brings the
            // master dialog, which the tourist closes too, and then comes back to the page.
            StandIn.waitFor(() -> home.getFragmentManager().findFragmentByTag("bind_dialog") != null);
            ((DialogFragment) home.getFragmentManager().findFragmentByTag("bind_dialog")).getView().findViewById(R.id.iv_bind_dialog).performClick();
            StandIn.waitFor(() -> master(home) != null);
            master(home).getView().findViewById(R.id.close).performClick();
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(home.getFragmentManager().findFragmentByTag("bind_dialog"));
        } finally {
            users.resetLogin();
            Config.publishId = channel;
        }
    }

    /** The master-and-student dialog on screen, or null. */
    private static DialogFragment master(FragmentActivity activity) {
        for (android.app.Fragment dialog : activity.getFragmentManager().getFragments()) {
            if (dialog instanceof BindMasterAndStudentDialogFragment && dialog.getView() != null) {
                return (DialogFragment) dialog;
            }
        }
        return null;
    }

    /** The title on the list's row at position (after the refresh header). */
    private static String title(XRecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_item_general_mall_title)).getText().toString();
    }
}
