package com.melbelio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/** The new user's red packet: it shows its amount, and receiving it credits the gift money on the server. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogTest {

    private static final String PHONE = "13800000003";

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
    public void receivingThePacketCreditsTheUserAndShowsSuccess() throws Exception {
        UserCenterRepository users = UserCenterRepository.getsInstance();
        StandIn.Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> users.getSmsValidateCode(PHONE, "", false, cb));
        StandIn.<LoginResult>await(cb -> users.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), sms.data.getSessionId(), cb));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 500 fen shows as 5 yuan.
        RedPacketDialog dialog = RedPacketDialog.getInstance(500);
        dialog.show(activity.getFragmentManager(), "RedPacketDialog");
        StandIn.waitFor(() -> dialog.getView() != null);
        assertEquals("5元", ((TextView) dialog.getView().findViewById(R.id.tv_amount)).getText().toString());

        dialog.getView().findViewById(R.id.tv_receive).performClick();

        // The server credits the amount once; the packet gives way to the success dialog.
        StandIn.waitFor(() -> activity.getFragmentManager().findFragmentByTag("RedPacketReceiveSuccessDialog") != null);
        assertEquals(500, server.data().counter("gift:g" + PHONE));
        assertEquals(1, server.data().counter("newUserReward:g" + PHONE));
        StandIn.waitFor(() -> activity.getFragmentManager().findFragmentByTag("RedPacketDialog") == null);
        assertTrue(SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "SHOP_NEW_USER", false));
    }
}
