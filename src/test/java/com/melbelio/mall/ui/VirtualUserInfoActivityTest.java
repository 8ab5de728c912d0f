package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * A user's page: another user's profile and articles from the server, and following that user.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualUserInfoActivityTest {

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
    public void showsTheUserAndFollows() throws Exception {
        UserCenterViewModel model = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        model.resetLogin(); // no login of another run
        model.requestLoginBySmsCode("13800000001", "0001", "");
        StandIn.waitFor(() -> model.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS);

        Intent intent = new Intent().putExtra("guid", "g13800000002");
        VirtualUserInfoActivity page = Robolectric.buildActivity(VirtualUserInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_nickname);
        StandIn.waitFor(() -> "小红".contentEquals(name.getText()));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        TextView follow = page.findViewById(R.id.tv_follow);
        TextView fans = page.findViewById(R.id.tv_fans_num);
        assertEquals("+关注", follow.getText().toString());
        assertEquals("100", fans.getText().toString());

        follow.performClick();
        StandIn.waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("101", fans.getText().toString());
        assertTrue(server.data().did("g13800000001", "1", "g13800000002"));
    }
}
