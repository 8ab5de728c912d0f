package com.melbelio.mall.shop;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;

import standin.server.BackendServer;
import standin.server.StandIn;

/** The seckill page: the server's sessions with their phase at this hour, and the clearance goods below. */
@RunWith(RobolectricTestRunner.class)
public class SecKillLimitTimeActivityTest {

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
    public void showsSessionsByPhaseAndClearanceGoods() throws Exception {
        int hour = LocalTime.now().getHour();
        SecKillLimitTimeActivity activity = Robolectric.buildActivity(SecKillLimitTimeActivity.class).setup().get();

        // The stand-in's three sessions, each labelled by where this hour falls: a started one runs
        // to the day's end.
        RecyclerView sessions = activity.findViewById(R.id.mRecyclerView);
        StandIn.waitFor(() -> sessions.getAdapter().getItemCount() == 3 && sessions.getChildCount() == 3);
        int[] starts = {10, 15, 20};
        for (int i = 0; i < starts.length; i++) {
            String phase = hour >= starts[i] ? "正在抢购" : "即将开始";
            TextView time = sessions.getChildAt(i).findViewById(R.id.time);
            TextView state = sessions.getChildAt(i).findViewById(R.id.state);
            assertEquals(starts[i] + ":00", time.getText().toString());
            assertEquals(phase, state.getText().toString());
        }
        // The chosen session's three goods.
        RecyclerView goods = activity.findViewById(R.id.recyclerViewTop);
        assertEquals(3, goods.getAdapter().getItemCount());
        // The 10:00 session's first goods at the seckill price the home page's strip names.
        sessions.getChildAt(0).findViewById(R.id.item).performClick();
        StandIn.waitFor(() -> goods.getChildCount() == 3);
        assertEquals("蓝牙耳机 无线 降噪", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("159.2", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());

        // The first page of clearance goods, after the refresh and session headers and before the load-more row.
        XRecyclerView list = activity.findViewById(R.id.recyclerViewBottom);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == list.getHeaderCount() + 10 + 1);
    }
}
