package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.melbelio.usercenter.UserLoginState;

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
 * The mine page: logged out, its login button falls back from one-key login (unavailable here)
 * to the choose-login screen; logged in, it shows the user and the account the server keeps, and
 * its luck draw asks for a chance, then draws and spends the one a share earned.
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
        loginButton.performClick();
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
        // A phone account without Taobao is asked to bind Taobao.
        assertEquals("绑定淘宝账号", loginButton.getText().toString());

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
}
