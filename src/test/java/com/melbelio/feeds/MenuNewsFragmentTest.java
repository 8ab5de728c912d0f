package com.melbelio.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.ixvoro.apps.R;
import com.melbelio.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.BackendServer;
import standin.server.StandIn;

/** The news tab: the server's channels as tabs, the first channel's feed, and a news item opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MenuNewsFragmentTest {

    private final BackendServer server = new BackendServer();
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void showsChannelsAndFeedAndOpensNews() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuNewsFragment news = new MenuNewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        runUntil(() -> tabs.getChildCount() == 3 && feed(news) != null && feed(news).getChildCount() > 0);

        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("数码", ((TextView) tabs.getChildAt(2)).getText().toString());
        RecyclerView feed = feed(news);
        // The five articles and six videos of the stand-in, one page, with its four ad rows.
        assertEquals(15, feed.getAdapter().getItemCount());
        TextView title = feed.getChildAt(0).findViewById(R.id.channel_left_text);
        assertEquals("夏天穿什么？三条连衣裙搭配", title.getText().toString());

        feed.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        PageParams params = detail.getParcelableExtra("EXTRA_PAGE_PARAMS");
        assertEquals("a1", params.getId());
        assertEquals(base + "h5/article?aid=a1", params.getUrl());
    }

    /** The feed of the channel shown. */
    private static RecyclerView feed(MenuNewsFragment news) {
        return news.getView().findViewById(R.id.rv_feeds);
    }

    /** Runs the main looper, frames included, until condition holds (20 s at most). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
