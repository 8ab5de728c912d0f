package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixvoro.apps.R;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;
import com.renrimex.blockchain.model.source.MallListDataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Master and student: a user who has authorized Taobao enters a friend's invite code, and the
 * server binds the user to that friend as master.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserBindMasterAndStudentActivityTest {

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
    public void inviteCodeBindsTheMaster() throws Exception {
        UserCenterViewModel model = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        model.resetLogin();
        model.requestLoginBySmsCode("13800000003", "0003", "");
        StandIn.waitFor(() -> model.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS);
        StandIn.await(c -> MallListDataRepository.getInstance().bindTaobaoRelationId("session-1", c));
        assertEquals(false, StandIn.await(c -> MallListDataRepository.getInstance().checkIsBindFollowers(c)).data);

        NewUserBindMasterAndStudentActivity activity =
                Robolectric.buildActivity(NewUserBindMasterAndStudentActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_bind_code)).setText("YK10001");
        activity.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(activity::isFinishing);

        assertEquals("成功绑定好友关系!", ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) StandIn.await(c -> MallListDataRepository.getInstance().checkIsBindFollowers(c)).data);
    }
}
