package com.melbelio.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.mall.ui.SearchGoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The mall home: its discover page shows the server's banners, the day's seckill strip and today's
 * choices; the seckill banner opens the seckill page, the search bar the search page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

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
    public void discoverPageShowsServerBannersSecKillAndTodayChoices() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.getView();

        StandIn.waitFor(() -> home.getChildFragmentManager().getFragments().size() > 0
                && home.getChildFragmentManager().getFragments().get(0).getView() != null);
        View discover = home.getChildFragmentManager().getFragments().get(0).getView();
        XRecyclerView body = discover.findViewById(R.id.xrvBody);
        // Today's choices: the server's five articles, between the header rows and the footer row.
        StandIn.waitFor(() -> body.getAdapter() != null && body.getAdapter().getItemCount() == body.getHeaderCount() + 5 + 1);
        StandIn.waitFor(() -> findText(body, "夏天穿什么？三条连衣裙搭配"));

        // The banner header cycles the server's five banners (with a copy at each end); the last one,
        // the seckill banner, opens the seckill page.
        ViewPager banner = root.findViewById(R.id.cycle_view_pager);
        StandIn.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 5 + 2);
        banner.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertEquals(SecKillLimitTimeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The day's seckill strip names the first session's first goods at its seckill price.
        TextView secKill = discover.findViewById(R.id.tvSecKillText);
        StandIn.waitFor(() -> discover.findViewById(R.id.llSecKill).getVisibility() == View.VISIBLE);
        assertEquals("159.2元秒杀：蓝牙耳机 无线 降噪", secKill.getText().toString());

        root.findViewById(R.id.llSearch).performClick();
        assertEquals(SearchGoodsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (findText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
