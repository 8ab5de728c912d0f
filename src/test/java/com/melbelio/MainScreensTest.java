package com.melbelio;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbelio.detail.DetailActivity;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.main.MainSearchActivity;
import com.melbelio.usercenter.UserSettingsActivity;
import com.melbelio.web.JSBridge;
import com.melbelio.web.WebActivity;
import com.renrimex.blockchain.model.bean.params.PageParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * From the launcher to the screens a user reaches from the main tabs: the mine page and its
 * settings, a news item's share sheet (QQ gets the news' title and summary), the news search's
 * results for a word, share and earn, the tools tab, the shopping guide over the home tab and the
 * super sale's goods. Each is saved under target/screens/. Back leaves the app once the news tab's
 * guide for a new user is tapped away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MainScreensTest {

    private final BackendServer server = new BackendServer();
    private ActivityController<MainActivity> app;
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start(server);
        AppUser.serveTabs("13,29,-1,34,12,2");
    }

    @After
    public void tearDown() throws Exception {
        AppUser.leave(app);
        AppUser.serveTabs(null);
        StandIn.stop(server);
    }

    @Test
    public void screensFromTheMainTabsShowTheirWordsAndShareTheNews() throws Exception {
        // The tools tab reads the memory use; the host has 4 GB, half of it free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        app = AppUser.start();
        MainActivity main = app.get();

        // 我的: the header's settings icon opens the settings.
        View settingsIcon = openTab(main, "2").findViewById(R.id.ll_mine_shop_user_set);
        ScreenShot.save(main.getWindow().getDecorView(), "10-mine");
        ScreenShot.save((View) settingsIcon.getParent().getParent(), "11-mine-header");
        // The user (a tourist of this install) came with the app's channel; no order tabs it can't open.
        View mine = settingsIcon.getRootView();
        assertEquals("幸运id:1240", ((TextView) mine.findViewById(R.id.tv_channel)).getText().toString());
        assertFalse(mine.findViewById(R.id.ll_mine_shop_bc_order).isShown());
        settingsIcon.performClick();
        Activity settings = started(main, UserSettingsActivity.class);
        ScreenShot.save(settings.getWindow().getDecorView(), "12-settings");

        // 资讯: a news opened from the feed goes to QQ under the title of its page.
        View root = openTab(main, "-1");
        runUntil(() -> shownText(root, "夏天穿什么") != null);
        View news = shownText(root, "夏天穿什么");
        while (!(news.getParent() instanceof RecyclerView)) {
            news = (View) news.getParent();
        }
        news.performClick();
        DetailActivity detail = started(main, DetailActivity.class);
        ((ViewGroup) detail.findViewById(R.id.commonTopbar)).getChildAt(1).performClick(); // "more"
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ScreenShot.save(sheet.getWindow().getDecorView(), "13-share-sheet");
        sheet.findViewById(R.id.ll_share_qq).performClick();
        String page = ((android.webkit.WebView) ((ViewGroup) detail.findViewById(R.id.web_view)).getChildAt(0)).getTitle();
        String shared = ShadowLog.getLogsForTag("Tencent").get(0).msg;
        assertTrue(shared, shared.contains("title=" + page) && shared.contains("summary=" + page));
        // QQ sends it: the user hears so, and the share is counted once.
        runUntil(() -> "分享成功√".equals(ShadowToast.getTextOfLatestToast()));
        runUntil(() -> qqShares() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        assertEquals(1, qqShares());
        // The page shares itself to QQ空间 through its bridge: QQ sends it, and the news' share is
        // not counted again under it.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) detail.findViewById(R.id.web_view)).getChildAt(0);
        ((JSBridge) shadowOf(web).getJavascriptInterface("nativeHandler")).execute("nativeShare", "{\"title\":\"活动\",\"url\":\"" + base + "h5/activity\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq_zone).performClick();
        runUntil(() -> ShadowToast.shownToastCount() > toasts && "分享成功√".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        assertEquals(1, qqShares());
        assertEquals(0, StandIn.reports(server, "stats").stream().filter(r -> r.contains("\"dest\":\"qzone\"")).count());

        // 资讯's search box: a word of the user's own opens the results for it.
        root.findViewById(R.id.tv_news_search).performClick();
        MainSearchActivity search = started(main, MainSearchActivity.class);
        MainActivityViewModel model = MainActivityViewModel.getsInstance();
        runUntil(() -> model.searchUrl.startsWith(base) && model.searchCoinConfig.getValue() != null);
        ((EditText) search.findViewById(R.id.et_search)).setText("降噪");
        ScreenShot.save(search.getWindow().getDecorView(), "13-search");
        // The search uses the search coin up, and the next one is asked for.
        search.findViewById(R.id.tv_search).performClick();
        assertNull(model.searchCoinConfig.getValue());
        runUntil(() -> model.searchCoinConfig.getValue() != null);
        String results = ((PageParams) started(search, WebActivity.class).getIntent().getParcelableExtra("EXTRA_PAGE_PARAMS")).getUrl();
        assertEquals(base + "h5/search?q=%E9%99%8D%E5%99%AA", results);
        assertTrue(StandIn.load(results).contains("通勤降噪耳机横评"));

        openTab(main, "29");
        ScreenShot.save(main.getWindow().getDecorView(), "14-share-earn");
        openTab(main, "12");
        ScreenShot.save(main.getWindow().getDecorView(), "15-tools");

        // Back on the home tab the first time, the shopping guide lays itself over it.
        openTab(main, "13");
        DialogFragment guide = (DialogFragment) main.getFragmentManager().findFragmentByTag("EshopGuideDialog");
        assertNotNull(guide);
        for (int step = 1; step <= 3; step++) {
            ScreenShot.save(guide.getDialog().getWindow().getDecorView(), "16-eshop-guide-" + step);
            guide.getView().findViewById(R.id.gv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(guide.getView().findViewById(R.id.tv_guide_tv01).isShown());

        // 超级卖场 lists Taobao's goods alone, which it opens on the goods' page by id; the goods'
        // QR code may come before its detail.
        XRecyclerView sale = openTab(main, "34").findViewById(R.id.xrvBody);
        runUntil(() -> sale.getAdapter().getItemCount() == sale.getHeaderCount() + 8 + 1);
        ScreenShot.save(main.getWindow().getDecorView(), "17-super-sale");
        // Scrolled to its end, the list asks for more: there are no more, so it stops asking.
        sale.smoothScrollToPosition(sale.getAdapter().getItemCount() - 1);
        runUntil(() -> sale.getAdapter().getItemCount() == sale.getHeaderCount() + 8);
        runUntil(() -> {
            sale.scrollToPosition(0);
            return sale.findViewHolderForAdapterPosition(sale.getHeaderCount()) != null;
        });
        StandIn.delay(server, "eshop/goods/detail", 3000);
        sale.findViewHolderForAdapterPosition(sale.getHeaderCount()).itemView.performClick();
        GoodsDetailActivity goods = started(main, GoodsDetailActivity.class);
        TextView title = goods.findViewById(R.id.tv_goods_details_title);
        runUntil(() -> title.getText().length() > 0);
        assertEquals("夏季碎花连衣裙 女 中长款", title.getText().toString().trim());
        ScreenShot.save(goods.getWindow().getDecorView(), "18-goods-detail");
    }

    @Test
    public void backLeavesTheAppOnceTheNewsGuideIsTappedAway() throws Exception {
        AppUser.serveTabs("-1,5,2");
        app = AppUser.start();
        MainActivity main = app.get();

        // On the news tab first, the new user scrolls the news: the guide asks them to read one,
        // and they tap it away. Back then leaves the app (the first press only shows a hint).
        View news = AppUser.openTab(main, "-1").getView();
        RecyclerView feed = news.findViewById(R.id.rv_feeds);
        runUntil(() -> feed.getChildCount() > 3);
        feed.scrollBy(0, 300);
        View readNews = main.findViewById(R.id.rl_guide_main_read_news);
        assertTrue(readNews.isShown());
        readNews.performClick();
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private long qqShares() {
        return StandIn.reports(server, "stats").stream().filter(r -> r.contains("\"dest\":\"qq\"")).count();
    }

    /** The shown view under view whose text starts with text, or null. */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the bottom tab of the given code, and answers its page once it has loaded. */
    private static View openTab(MainActivity main, String code) {
        View page = AppUser.openTab(main, code).getView();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Pages a tab opens of itself are not followed.
        }
        return page;
    }

    /** Brings up the activity that from started, which must be of the given class. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }
}
