package com.melbelio.feeds;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.ixvoro.apps.R;
import com.melbelio.detail.DetailActivity;
import com.melbelio.video.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The news tab: the server's channels as tabs; each channel's own feed, 推荐 with a row of every
 * kind the feed shows; news and video items opening their details, titled by the item opened.
 */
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
        runUntil(() -> tabs.getChildCount() == 3 && feed(news) != null && feed(news).getChildCount() > 1);

        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("数码", ((TextView) tabs.getChildAt(2)).getText().toString());
        RecyclerView feed = feed(news);
        // 推荐: the five articles, the six videos, a row of each other kind, the ad SDKs' rows (91)
        // and the own ads' rows (three images, a video).
        Set<Integer> rows = new TreeSet<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            rows.add(feed.getAdapter().getItemViewType(i));
        }
        assertEquals(new TreeSet<>(Arrays.asList(66, 75, 76, 77, 78, 79, 80, 81, 85, 86, 87, 88, 89, 90, 91, 96, 98, 104, 105)), rows);
        assertEquals(25, feed.getAdapter().getItemCount());
        TextView title = feed.getChildAt(1).findViewById(R.id.channel_left_text);
        assertEquals("夏天穿什么？三条连衣裙搭配", title.getText().toString());

        feed.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        PageParams params = intent.getParcelableExtra("EXTRA_PAGE_PARAMS");
        assertEquals("a1", params.getId());
        assertEquals(base + "h5/article?aid=a1", params.getUrl());
        // The feed gives no title: the page's own, as the web engine tells it, heads the detail.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.web_view)).getChildAt(0);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "夏天穿什么？三条连衣裙搭配");
        assertNotNull(byText(detail.findViewById(R.id.commonTopbar), "夏天穿什么？三条连衣裙搭配"));

        // 美食: its own article and its maker's videos, between the ad rows.
        tabs.getChildAt(1).performClick();
        runUntil(() -> feed(news) != feed && feed(news).getAdapter() != null && feed(news).getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (FeedsListItemBean item : ((FeedsAdapter) feed(news).getAdapter()).getData()) {
            if (!"ad".equals(item.getType())) {
                titles.add(item.getTitle());
            }
        }
        assertEquals(Arrays.asList("办公室零食清单", "三分钟学会番茄炒蛋", "手冲咖啡入门", "街边小吃合集"), titles);

        // A video's detail is titled by the video the server describes.
        RecyclerView food = feed(news);
        runUntil(() -> food.getChildCount() > 1);
        food.getChildAt(1).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        runUntil(() -> byText(video.findViewById(R.id.rv_video_detail), "三分钟学会番茄炒蛋") != null);
    }

    /** The feed of the channel shown. */
    private static RecyclerView feed(MenuNewsFragment news) {
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView().findViewById(R.id.rv_feeds);
            }
        }
        return null;
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
