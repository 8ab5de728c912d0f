package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.ShopVideoPlayer;
import com.melbelio.usercenter.UserCenterViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The save-money mode tab: the Taobao page's video entry opens the guide video page, which plays
 * the config's guide video and offers to open the permissions (its button carries the word).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSaveMoneyModeActivityTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).resetLogin();
    }

    @After
    public void tearDown() {
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).resetLogin();
        StandIn.stop(server);
    }

    @Test
    public void videoEntryOpensTheGuideVideoPage() throws Exception {
        ConfigInfoManager.Instance().requestConfigInfo();
        StandIn.waitFor(() -> ConfigInfoManager.Instance().getConfigInfoBean() != null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenSaveMoneyModeFragment tab = new OpenSaveMoneyModeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        StandIn.waitFor(() -> tab.getView().findViewById(R.id.iv_play_video) != null);
        View play = tab.getView().findViewById(R.id.iv_play_video);
        assertTrue(play.isShown() && play.getHeight() > 0);
        play.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OpenSaveMoneyModeActivity page = Robolectric.buildActivity(OpenSaveMoneyModeActivity.class, intent).setup().get();

        ShopVideoPlayer player = page.findViewById(R.id.video_player);
        assertEquals(ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getGuideUrl1(), player.getCurrentUrl());
        TextView button = page.findViewById(R.id.tv_receive);
        assertEquals(R.drawable.ic_open_perm_bg, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void leavingTheTaobaoPageBeforeItsRelationAnswerArrivesIsQuiet() throws Exception {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        ConfigInfoManager.Instance().requestConfigInfo();
        StandIn.waitFor(() -> ConfigInfoManager.Instance().getConfigInfoBean() != null);
        String goodsId = ConfigInfoManager.Instance().getConfigInfoBean().getGoodsId();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SaveMoneyTaobaoFragment page = new SaveMoneyTaobaoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The first open signs in with Taobao (the user skips the page the sign-in opens), the
        // second authorizes Taobao; the third asks for the user's Taobao relation, and the user
        // leaves the page before it comes back.
        page.openTaoBaoById(goodsId);
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();
        page.openTaoBaoById(goodsId);
        assertTrue(StandIn.authorizeTaobao(activity).contains("淘宝账号已绑定"));
        page.openTaoBaoById(goodsId);
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(activity.getFragmentManager().findFragmentByTag("JumpTaoBaoDialog"));
    }
}
