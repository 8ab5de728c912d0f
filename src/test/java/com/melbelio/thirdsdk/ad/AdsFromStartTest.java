package com.melbelio.thirdsdk.ad;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.ixvoro.apps.R;
import com.melbelio.AppUser;
import com.melbelio.MainActivity;
import com.melbelio.ScreenShot;
import com.melbelio.feeds.MenuNewsFragment;
import com.melbelio.splash.SplashActivity;
import com.melbelio.video.VideoMainTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Ads as a user meets them from the app's start, against the stand-in's ad slots: the video SDK's
 * own ads (feed row and pre-roll) after it has asked for its ad config, a Kuaishou row in the
 * video feed, GDT, Toutiao and Baidu rows in the news feed (a row whose slot has no position id
 * stays empty) and the own ads' rows, and the splash's slots in turn (own, GDT, Toutiao). Saves a PNG of each screen
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AdsFromStartTest {

    private final BackendServer server = new BackendServer();
    private ActivityController<MainActivity> app;

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        // A new process: the SDK holds no ad config yet.
        Field instance = AdConfig.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        AppUser.leave(app);
        StandIn.stop(server);
    }

    @Test
    public void adsOfEachSourceShowFromTheStart() throws Exception {
        // First start: privacy, permissions, main screen; the video SDK asks for its ad config.
        app = AppUser.start();
        MainActivity main = app.get();
        runUntil(() -> AdConfig.getInstance().getConfigByPos("pre_player") != null);

        // The news tab: rows of GDT (its view), Toutiao and Baidu (drawn by the app); the row of
        // the slot with no position id takes no room.
        MenuNewsFragment news = AppUser.openTab(main, "-1");
        runUntil(() -> feed(news) != null && feed(news).getChildCount() > 3);
        RecyclerView rows = feed(news);
        View gdt = row(rows, 2);
        runUntil(() -> ((ViewGroup) gdt.findViewById(R.id.ad_sdk_view_container)).getChildCount() == 1 && gdt.getHeight() > 0);
        save(main, "ads-1-news-gdt");
        ((ViewGroup) ((ViewGroup) gdt.findViewById(R.id.ad_sdk_view_container)).getChildAt(0)).getChildAt(0).performClick();
        View toutiao = shownRow(rows, 5);
        save(main, "ads-2-news-toutiao");
        assertEquals("广告", ((TextView) toutiao.findViewById(R.id.ad_title)).getText().toString());
        tap(toutiao);
        ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(11, 0);
        runUntil(() -> rows.findViewHolderForAdapterPosition(12) != null);
        save(main, "ads-4-news-unset");
        assertEquals(0, row(rows, 11).getHeight());
        assertTrue(row(rows, 12).getHeight() > 0);
        // Back up to the Baidu row, now drawn in the row that showed the Toutiao ad.
        View baidu = shownRow(rows, 8);
        save(main, "ads-3-news-baidu");
        assertEquals("广告", ((TextView) baidu.findViewById(R.id.ad_title)).getText().toString());
        tap(baidu);
        // The own ads, each under its title: one with its video, and one with three images above it.
        View ownVideo = shownRow(rows, 17);
        assertEquals(88, rows.getAdapter().getItemViewType(17));
        assertEquals("新款降噪耳机 30秒看懂", ((TextView) ownVideo.findViewById(R.id.ad_title)).getText().toString());
        View ownImages = shownRow(rows, 14);
        assertEquals(89, rows.getAdapter().getItemViewType(14));
        assertEquals("夏日焕新季 全场满199减50", ((TextView) ownImages.findViewById(R.id.ad_title)).getText().toString());
        runUntil(() -> ((ImageView) ownImages.findViewById(R.id.ad_image_3)).getDrawable() instanceof BitmapDrawable);
        save(main, "ads-4-news-own");
        awaitReport("adinview", "gdt", "1020000001");
        awaitReport("adclick", "gdt", "1020000001");
        awaitReport("adinview", "toutiao", "887000002");
        awaitReport("adclick", "toutiao", "887000002");
        awaitReport("adinview", "baidu", "7000002");
        awaitReport("adclick", "baidu", "7000002");

        // The video tab: the SDK's own ad and a Kuaishou ad in its feed, and an own pre-roll.
        VideoMainTabFragment video = AppUser.openTab(main, "6");
        RecyclerView videos = video.getView().findViewById(R.id.rv_video);
        // Its four videos come in two pages, three and one, with the two ads between them, and the footer.
        runUntil(() -> videos != null && videos.getAdapter().getItemCount() == 7);
        View own = shownRow(videos, 2);
        runUntil(() -> "好物推荐".equals(((TextView) own.findViewById(R.id.tv_ad_title)).getText().toString()));
        save(main, "ads-5-video-own");
        View kuaishou = shownRow(videos, 4);
        ViewGroup kuaishouAd = kuaishou.findViewById(R.id.layout_third_ad);
        runUntil(() -> kuaishouAd.getChildCount() == 1 && kuaishouAd.getHeight() > 0);
        save(main, "ads-6-video-kuaishou");
        kuaishouAd.getChildAt(0).performClick();
        // The user taps the video below it once the feed has the pages it asked for (a page
        // arriving rebinds the rows, a tapped one's pre-roll with them): its own pre-roll shows first.
        shownRow(videos, 5);
        runUntil(() -> !loadingPage(video));
        View next = shownRow(videos, 5);
        next.findViewById(R.id.layout_content).performClick();
        ViewGroup preRoll = next.findViewById(R.id.layout_ad_container);
        runUntil(() -> preRoll.getChildCount() > 0 && preRoll.getHeight() > 0);
        save(main, "ads-7-video-pre-roll");
        runUntil(() -> StandIn.reports(server, "ad_click").size() > 0 && StandIn.reports(server, "monitor").size() > 1);
        assertTrue(StandIn.reports(server, "ad_show").toString().contains("\"ad_id\":\"yl-feed-2\""));
        assertTrue(StandIn.reports(server, "ad_click").toString().contains("\"ad_id\":\"yl-feed-2\""));
        assertTrue(StandIn.reports(server, "monitor").toString().contains("yl-feed-1"));
        assertTrue(StandIn.reports(server, "monitor").toString().contains("yl-pre-1"));

        // Next starts, each after the user has left: the splash's slots in turn: the own ad, then
        // GDT, then Toutiao.
        for (String name : new String[]{"own", "gdt", "toutiao"}) {
            AppUser.leave(app);
            SplashActivity splash = AppUser.launch();
            AppUser.answerPermissions(splash);
            runUntil(() -> adShown(splash, name.equals("own")));
            save(splash, "ads-8-splash-" + name);
            splash.findViewById(R.id.skip_layout).performClick();
            app = AppUser.startedMain(splash);
        }
        awaitReport("adinview", "gdt", "1010000001");
        awaitReport("adinview", "toutiao", "887000001");
        // Each news row's GDT exposure and click, and the Toutiao click, reached the stand-in once.
        assertEquals(1, reports("adinview", "gdt", "1020000001"));
        assertEquals(1, reports("adclick", "gdt", "1020000001"));
        assertEquals(1, reports("adclick", "toutiao", "887000002"));
    }

    /** The splash shows its ad and the skip button: the own ad is its image, an SDK's ad the SDK's view. */
    private static boolean adShown(Activity splash, boolean own) {
        View skip = splash.findViewById(R.id.skip_layout);
        ImageView image = splash.findViewById(R.id.img_splash_ad);
        return skip != null && skip.getVisibility() == View.VISIBLE && (!own || image != null && image.getDrawable() != null);
    }

    /** Waits for the SDK's report of an ad event ("adinview", "adclick") of the position. */
    private void awaitReport(String type, String vendor, String adPosId) {
        runUntil(() -> reports(type, vendor, adPosId) > 0);
    }

    /** How many reports of an ad event of the position the stand-in has had. */
    private long reports(String type, String vendor, String adPosId) {
        return StandIn.reports(server, "stats").stream().filter(report -> report.contains("\"type\":\"" + type + "\"")
                && report.contains("\"adPosId\":\"" + adPosId + "\"") && report.contains("\"from\":\"sdk_" + vendor + "\"")).count();
    }

    /** A finger on the middle of view, through its window as a user's tap goes. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The video feed waits for a page it asked for (rows near its end ask for the next). */
    private static boolean loadingPage(VideoMainTabFragment video) {
        Object feed = video.getChildFragmentManager().findFragmentByTag("main_tab_video")
                .getChildFragmentManager().findFragmentById(R.id.fl_video_list);
        try {
            return (Boolean) field(field(field(feed, "mPresenter"), "mFeedModel"), "isRequesting");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Scrolls the row at position into view and gives it once its ad shows. */
    private static View shownRow(RecyclerView rows, int position) {
        ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        runUntil(() -> rows.findViewHolderForAdapterPosition(position) != null && row(rows, position).getHeight() > 0);
        return row(rows, position);
    }

    private static RecyclerView feed(MenuNewsFragment news) {
        return news.getView().findViewById(R.id.rv_feeds);
    }

    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ScreenShot.save(activity.getWindow().getDecorView(), name);
    }
}
