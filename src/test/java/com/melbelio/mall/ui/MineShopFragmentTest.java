package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.ixvoro.apps.R;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.MallListDataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The mine page: logged out, a tap on its login button falls back from one-key login (unavailable
 * here) to the choose-login screen; logged in, it shows the user and the account the server keeps,
 * binds Taobao, opens the user's orders, and its luck draw asks for a chance, then draws and spends
 * the one a share earned.
 */
@RunWith(RobolectricTestRunner.class)
public class MineShopFragmentTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void minePageLogsInAndShowsTheAccount() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        UserCenterViewModel model = UserCenterViewModel.getInstance(activity.getApplication());
        model.resetLogin();
        MineShopFragment mine = new MineShopFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TextView loginButton = mine.getView().getRootView().findViewById(R.id.btn_mine_shop_login);
        tap(loginButton);
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseLoginActivity.class.getName(), next.getComponent().getClassName());

        model.requestLoginBySmsCode("13800000001", "0001", "");
        StandIn.waitFor(() -> model.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS);
        controller.pause().resume();
        View root = mine.getView().getRootView();
        TextView name = root.findViewById(R.id.tv_shop_menu_username);
        TextView balance = root.findViewById(R.id.tv_mine_shop_balance);
        TextView invite = root.findViewById(R.id.tv_invite);
        StandIn.waitFor(() -> "0.6".contentEquals(balance.getText()) && "YK10001".contentEquals(invite.getText()));
        assertEquals("小明", name.getText().toString());
        // A phone account without Taobao is asked to bind Taobao: the stand-in signs in to Taobao, that
        // account is bound, and Taobao authorization binds the user's channel.
        assertEquals("绑定淘宝账号", loginButton.getText().toString());
        Thread.sleep(500); // taps closer than 500 ms count as one
        loginButton.performClick();
        assertTrue(StandIn.authorizeTaobao(activity).contains("淘宝账号已绑定"));
        assertEquals(AlibcLogin.getInstance().getSession().openId, CommonSource.getUserInfo().getTaobaoOpenid());
        StandIn.waitFor(() -> loginButton.getVisibility() == View.GONE);

        // All orders: the order list's Taobao page lists the user's order.
        Thread.sleep(500);
        root.findViewById(R.id.rl_mine_shop_open_order).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        ViewPager pager = Robolectric.buildActivity(OrderListActivity.class, orders).setup().get().findViewById(R.id.vp_order);
        ViewGroup x5 = pager.getChildAt(0).findViewById(R.id.web_view);
        String page = StandIn.load(shadowOf((WebView) x5.getChildAt(0)).getLastLoadedUrl());
        assertTrue(page, page.contains("夏季碎花连衣裙 女 中长款") && page.contains("2024060100001"));

        // Without a chance the draw says so; a share earns one, and the draw spends it on a prize.
        Thread.sleep(500); // the page ignores a second tap within half a second
        root.findViewById(R.id.tv_getluckbags).performClick();
        drawIn(activity).getView().findViewById(R.id.tv_login).performClick();
        StandIn.waitFor(() -> activity.getFragmentManager().findFragmentByTag("TLJLessDialog") != null);
        StandIn.await(cb -> MallListDataRepository.getInstance().addLuckChangeByShare(cb));
        Thread.sleep(500);
        root.findViewById(R.id.tv_getluckbags).performClick();
        drawIn(activity).getView().findViewById(R.id.tv_login).performClick();
        StandIn.waitFor(() -> activity.getFragmentManager().findFragmentByTag("TLJLuckDrawGoodsDialog") != null
                || activity.getFragmentManager().findFragmentByTag("TLJLuckDrawJoyDialog") != null
                || activity.getFragmentManager().findFragmentByTag("TLJLuckDrawDoubleDialog") != null);
        assertEquals(0, server.data().counter("luck:g13800000001"));
    }

    /** The draw's first dialog, once shown. */
    private static DialogFragment drawIn(FragmentActivity activity) throws InterruptedException {
        StandIn.waitFor(() -> activity.getFragmentManager().findFragmentByTag("TLJLuckDrawDialog") != null
                && activity.getFragmentManager().findFragmentByTag("TLJLuckDrawDialog").getView() != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("TLJLuckDrawDialog");
    }

    /** A finger on the middle of view, through its window as a user's tap goes. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
