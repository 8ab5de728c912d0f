package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
 * Master and student: a user enters a friend's invite code; an empty, short or unknown code is
 * refused, so is the user's own, and a friend's code, once the user has authorized Taobao, binds that friend as master.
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

        NewUserBindMasterAndStudentActivity activity =
                Robolectric.buildActivity(NewUserBindMasterAndStudentActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.et_bind_code);
        // An empty or short code is refused with its hint, and goes no further.
        activity.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        code.setText("YK1");
        activity.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入完整的7位邀请码", ShadowToast.getTextOfLatestToast());

        // A full code first needs the user's Taobao channel: the user authorizes Taobao.
        code.setText("YK99999");
        activity.findViewById(R.id.tv_sure).performClick();
        assertTrue(StandIn.authorizeTaobao(activity).contains("淘宝账号已绑定"));
        activity.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("没有找到相应好友哦"));
        assertNull(shadowOf(activity).peekNextStartedActivity()); // only the full code went on to Taobao
        assertEquals(false, StandIn.await(c -> MallListDataRepository.getInstance().checkIsBindFollowers(c)).data);

        // The user's own code is refused with the server's word.
        code.setText("YK10003");
        activity.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(() -> "不能绑定自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("YK10001");
        activity.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(activity::isFinishing);
        assertEquals("成功绑定好友关系!", ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) StandIn.await(c -> MallListDataRepository.getInstance().checkIsBindFollowers(c)).data);
    }
}
