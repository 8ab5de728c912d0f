package com.melbelio.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.tools.MainTabToolsFragment;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.web.WebActivity;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.source.CommonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * The games grid on the tools tab: the games of the server's config fill the task-game and the
 * H5-game grids, and tapping a game opens its page, a task game's with the query signed for the
 * user who is logged in at the tap.
 */
@RunWith(RobolectricTestRunner.class)
public class GameGridComponentTest {

    private final BackendServer server = new BackendServer();
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start(server);
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).resetLogin();
    }

    @After
    public void tearDown() {
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).resetLogin(); // no login for later tests
        StandIn.stop(server);
    }

    @Test
    public void serverGamesFillTheGridsAndOpenTheirPages() throws Exception {
        StandIn.Outcome<AppConfigResult> config = StandIn.await(cb -> MainActivityViewModel.getsInstance().loadOnlineMainTabConfig(cb));
        assertFalse(config.msg, config.failed);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainTabToolsFragment tools = new MainTabToolsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();
        View grid = tools.getView();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cpl = grid.findViewById(R.id.recyclerView_game_cpl);
        RecyclerView h5 = grid.findViewById(R.id.recyclerView_game);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.rl_app_cpl_more).getVisibility());
        assertEquals(1, cpl.getChildCount());
        assertEquals(1, h5.getChildCount());
        View task = cpl.getChildAt(0);
        assertEquals("三国志", ((TextView) task.findViewById(R.id.tv_item_game_name)).getText().toString());
        assertEquals("最高赚50元", ((TextView) task.findViewById(R.id.tv_item_game_totalReward)).getText().toString());
        assertEquals("消消乐", ((TextView) h5.getChildAt(0).findViewById(R.id.tv_item_game_name)).getText().toString());

        h5.getChildAt(0).performClick();
        assertEquals(base + "h5/game/1", openedPage(activity).getUrl());

        task.performClick();
        String url = openedPage(activity).getUrl();
        assertTrue(url, url.startsWith(base + "h5/game/2?from=app&id=g2&device="));
        assertTrue(url, url.matches(".*&userId=&sign=[0-9a-f]{32}&activityId=a2$"));

        // The user logs in with the grid still open: the next task game is signed for them.
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).requestLoginBySmsCode("13912345678", DataSet.smsCodeOf("13912345678"), "");
        StandIn.waitFor(() -> "g13912345678".equals(CommonSource.getGuid()));
        task.performClick();
        url = openedPage(activity).getUrl();
        assertTrue(url, url.contains("&userId=" + CommonSource.getGuid() + "&sign="));
    }

    private static PageParams openedPage(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(WebActivity.EXTRA_PAGE_PARAMS);
    }
}
