package com.melbelio.thirdsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.ixvoro.apps.R;
import com.melbelio.MainActivity;
import com.melbelio.feeds.MenuNewsFragment;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.splash.SplashActivity;
import com.melbelio.video.VideoMainTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Ads as a user meets them from the app's start, against the stand-in's ad slots: the video SDK's
 * own ads (feed row and pre-roll) after it has asked for its ad config, a Kuaishou row in the
 * video feed, GDT, Toutiao and Baidu rows in the news feed (a row whose slot has no position id
 * stays empty), and the splash's slots in turn (own, GDT, Toutiao). Saves a PNG of each screen
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AdsFromStartTest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final BackendServer server = new BackendServer();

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
        StandIn.stop(server);
    }

    @Test
    public void adsOfEachSourceShowFromTheStart() throws Exception {
        // First start: privacy, permissions, main screen; the video SDK asks for its ad config.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        DialogFragment privacy = (DialogFragment) splash.getFragmentManager().findFragmentByTag("PrivacyPrivilegesDialog");
        runUntil(() -> privacy != null && privacy.getView() != null);
        privacy.getView().findViewById(R.id.tv_agree).performClick();
        answerPermissions(splash);
        MainActivity main = startedMain(splash);
        runUntil(() -> AdConfig.getInstance().getConfigByPos("pre_player") != null);

        // The news tab: rows of GDT (its view), Toutiao and Baidu (drawn by the app); the row of
        // the slot with no position id takes no room.
        MenuNewsFragment news = page(main, "-1", MenuNewsFragment.class);
        runUntil(() -> feed(news) != null && feed(news).getChildCount() > 3);
        RecyclerView rows = feed(news);
        View gdt = row(rows, 2);
        runUntil(() -> ((ViewGroup) gdt.findViewById(R.id.ad_sdk_view_container)).getChildCount() == 1 && gdt.getHeight() > 0);
        save(main, "ads-1-news-gdt");
        ((ViewGroup) ((ViewGroup) gdt.findViewById(R.id.ad_sdk_view_container)).getChildAt(0)).getChildAt(0).performClick();
        View toutiao = shownRow(rows, 5);
        save(main, "ads-2-news-toutiao");
        View baidu = shownRow(rows, 8);
        save(main, "ads-3-news-baidu");
        assertEquals("广告", ((TextView) toutiao.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("广告", ((TextView) baidu.findViewById(R.id.ad_title)).getText().toString());
        toutiao.findViewById(R.id.ad_native_wrapper).performClick();
        baidu.performClick();
        ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(11, 0);
        runUntil(() -> rows.findViewHolderForAdapterPosition(12) != null);
        save(main, "ads-4-news-unset");
        assertEquals(0, row(rows, 11).getHeight());
        assertTrue(row(rows, 12).getHeight() > 0);
        List<String> stats = server.data().reports("stats");
        assertReported(stats, "adinview", "gdt", "1020000001");
        assertReported(stats, "adclick", "gdt", "1020000001");
        assertReported(stats, "adinview", "toutiao", "887000002");
        assertReported(stats, "adclick", "toutiao", "887000002");
        assertReported(stats, "adinview", "baidu", "7000002");
        assertReported(stats, "adclick", "baidu", "7000002");

        // The video tab: the SDK's own ad and a Kuaishou ad in its feed, and an own pre-roll.
        VideoMainTabFragment video = page(main, "6", VideoMainTabFragment.class);
        RecyclerView videos = video.getView().findViewById(R.id.rv_video);
        runUntil(() -> videos != null && videos.getAdapter().getItemCount() > 4);
        View own = shownRow(videos, 2);
        runUntil(() -> "好物推荐".equals(((TextView) own.findViewById(R.id.tv_ad_title)).getText().toString()));
        save(main, "ads-5-video-own");
        View kuaishou = shownRow(videos, 4);
        ViewGroup kuaishouAd = kuaishou.findViewById(R.id.layout_third_ad);
        runUntil(() -> kuaishouAd.getChildCount() == 1 && kuaishouAd.getHeight() > 0);
        save(main, "ads-6-video-kuaishou");
        kuaishouAd.getChildAt(0).performClick();
        // The user taps the video below it: its own pre-roll shows first.
        View next = shownRow(videos, 5);
        next.findViewById(R.id.layout_content).performClick();
        ViewGroup preRoll = next.findViewById(R.id.layout_ad_container);
        runUntil(() -> preRoll.getChildCount() > 0 && preRoll.getHeight() > 0);
        save(main, "ads-7-video-pre-roll");
        runUntil(() -> server.data().reports("ad_click").size() > 0 && server.data().reports("monitor").size() > 1);
        assertTrue(server.data().reports("ad_show").toString().contains("\"ad_id\":\"yl-feed-2\""));
        assertTrue(server.data().reports("ad_click").toString().contains("\"ad_id\":\"yl-feed-2\""));
        assertTrue(server.data().reports("monitor").toString().contains("yl-feed-1"));
        assertTrue(server.data().reports("monitor").toString().contains("yl-pre-1"));

        // Next starts: the splash's slots in turn: the own ad, then GDT, then Toutiao.
        for (String name : new String[]{"own", "gdt", "toutiao"}) {
            splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
            answerPermissions(splash);
            Activity started = splash;
            runUntil(() -> adShown(started, name.equals("own")));
            save(splash, "ads-8-splash-" + name);
            splash.findViewById(R.id.skip_layout).performClick();
            startedMain(splash);
        }
        stats = server.data().reports("stats");
        assertReported(stats, "adinview", "gdt", "1010000001");
        assertReported(stats, "adinview", "toutiao", "887000001");
    }

    /** The splash shows its ad and the skip button: the own ad is its image, an SDK's ad the SDK's view. */
    private static boolean adShown(Activity splash, boolean own) {
        View skip = splash.findViewById(R.id.skip_layout);
        ImageView image = splash.findViewById(R.id.img_splash_ad);
        return skip != null && skip.getVisibility() == View.VISIBLE && (!own || image != null && image.getDrawable() != null);
    }

    /** The SDK reported an ad event ("adinview", "adclick") of the position. */
    private static void assertReported(List<String> stats, String type, String vendor, String adPosId) {
        for (String report : stats) {
            if (report.contains("\"type\":\"" + type + "\"") && report.contains("\"adPosId\":\"" + adPosId + "\"")
                    && report.contains("\"from\":\"sdk_" + vendor + "\"")) {
                return;
            }
        }
        throw new AssertionError("no " + type + " of " + vendor + " " + adPosId + " in " + stats);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Taps the main tab of code and gives its page once it is up. */
    private static <F extends Fragment> F page(MainActivity main, String code, Class<F> type) throws InterruptedException {
        List<?> tabs = MainActivityViewModel.getsInstance().mMainTabInfos;
        for (int i = 0; i < tabs.size(); i++) {
            if (code.equals(((com.melbelio.main.MainTabInfo) tabs.get(i)).code)) {
                main.getBottomNavigationView().getTabAtPosition(i).performClick();
            }
        }
        for (int tries = 0; tries < 200; tries++) {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null && fragment.getUserVisibleHint()) {
                    // the page has slid in
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    return type.cast(fragment);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no page " + type.getSimpleName());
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

    /** The user allows both permissions the splash asks for. */
    private static void answerPermissions(Activity activity) {
        runUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** Waits for the splash to start the main screen, and brings that activity up. */
    private static MainActivity startedMain(Activity splash) {
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /** Runs the main looper, and lets the server's answers arrive, until condition holds (20 s at most). */
    private static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
