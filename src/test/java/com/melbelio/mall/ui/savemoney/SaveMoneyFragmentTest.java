package com.melbelio.mall.ui.savemoney;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbelio.dialog.BindMasterAndStudentDialogFragment;
import com.melbelio.dialog.RedPacketDialog;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.ui.BindDialog;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalTime;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * The save-money page: the config's category row, the seckill strip and the server's clearance
 * goods with their rebates, a tap opening their detail; a new user who logs in gets the pop-ups,
 * the master-and-student one first, then the red packet with its amount. On the pull-red channel a
 * tourist is asked to bind a phone once.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveMoneyFragmentTest {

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
    public void showsClearanceGoodsAndOpensTheTappedOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SaveMoneyFragment fragment = new SaveMoneyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // The first page of clearance goods (and the load-more row) below the header sections.
        XRecyclerView list = root.findViewById(R.id.xrvList);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == list.getHeaderCount() + 10 + 1);
        // The config's category row: four categories, seckill and share-earn.
        RecyclerView categories = root.findViewById(R.id.rvCategory);
        StandIn.waitFor(() -> categories.getAdapter().getItemCount() == 6);
        // The seckill strip by this hour, as the seckill page has it: the session started last is on
        // sale now, one started before it still on sale, a later one still to start.
        RecyclerView sessions = root.findViewById(R.id.recyclerViewTime);
        StandIn.waitFor(() -> sessions.getChildCount() == 3);
        int hour = LocalTime.now().getHour();
        int[] starts = {10, 15, 20, 24};
        for (int i = 0; i < 3; i++) {
            String phase = hour < starts[i] ? "即将开始" : hour < starts[i + 1] ? "正在抢购" : "抢购中";
            assertEquals(phase, ((TextView) sessions.getChildAt(i).findViewById(R.id.state)).getText().toString());
        }

        // The first goods, the biggest discount, shows as a card; tapping it opens its detail page.
        // The page's later answers can lay the list out again, so the scroll is repeated until the
        // card shows.
        runUntil(() -> {
            list.scrollToPosition(list.getHeaderCount());
            return list.findViewHolderForAdapterPosition(list.getHeaderCount()) != null;
        });
        View first = list.findViewHolderForAdapterPosition(list.getHeaderCount()).itemView;
        assertEquals("蓝牙耳机 无线 降噪", ((TextView) first.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("返31.84元", ((TextView) first.findViewById(R.id.tvVipReturnCoupon)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        GoodsDetailBean goods = (GoodsDetailBean) detail.getSerializableExtra("EXTRA_GOODS");
        assertEquals("蓝牙耳机 无线 降噪", goods.getTitle());
    }

    @Test
    public void loginPopsMasterDialogThenRedPacketWithItsAmount() throws Exception {
        UserCenterViewModel users = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        login(users, "13800000001");
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SaveMoneyFragment fragment = new SaveMoneyFragment();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StandIn.waitFor(() -> ConfigInfoManager.Instance().getConfigInfoBean() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        login(users, "13800000002");
        StandIn.waitFor(() -> shown(activity, BindMasterAndStudentDialogFragment.class) != null);
        shown(activity, BindMasterAndStudentDialogFragment.class).getView().findViewById(R.id.close).performClick();

        login(users, "13800000003");
        StandIn.waitFor(() -> shown(activity, RedPacketDialog.class) != null);
        assertEquals("5元", ((TextView) shown(activity, RedPacketDialog.class).getView().findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void pullRedTouristClosingTheMasterDialogIsNotAskedForAPhoneAgain() throws Exception {
        String channel = Config.publishId;
        Config.publishId = Config.PULL_RED_PID;
        UserCenterViewModel users = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        users.resetLogin();
        try {
            users.requestTouristLogin();
            StandIn.waitFor(() -> !TextUtils.isEmpty(CommonSource.getGuid()));
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            FragmentActivity activity = controller.get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SaveMoneyFragment()).commitNow();
            StandIn.waitFor(() -> ConfigInfoManager.Instance().getConfigInfoBean() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // The tourist, who has no phone, is asked once to bind one; closing that brings the
            // master dialog, which the tourist closes too, and then comes back to the page.
            StandIn.waitFor(() -> shown(activity, BindDialog.class) != null);
            shown(activity, BindDialog.class).getView().findViewById(R.id.iv_bind_dialog).performClick();
            StandIn.waitFor(() -> shown(activity, BindMasterAndStudentDialogFragment.class) != null);
            shown(activity, BindMasterAndStudentDialogFragment.class).getView().findViewById(R.id.close).performClick();
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shown(activity, BindDialog.class));
        } finally {
            users.resetLogin();
            Config.publishId = channel;
        }
    }

    private static void login(UserCenterViewModel users, String phone) throws InterruptedException {
        users.requestLoginBySmsCode(phone, DataSet.smsCodeOf(phone), "");
        StandIn.waitFor(() -> ("g" + phone).equals(CommonSource.getGuid()));
    }

    /** The dialog of that type on screen, or null. */
    private static DialogFragment shown(Activity activity, Class<? extends DialogFragment> type) {
        for (android.app.Fragment dialog : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(dialog) && dialog.getView() != null) {
                return (DialogFragment) dialog;
            }
        }
        return null;
    }
}
