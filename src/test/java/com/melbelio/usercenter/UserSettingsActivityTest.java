package com.melbelio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draralio.sdk.data.user.YLUser;
import com.ixvoro.apps.R;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.UserCenterRepository;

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
 * Settings: the user's info page shows the account, a new nickname is saved on the server, and
 * logging out ends the session; the video SDK's user follows the login.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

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
    public void nicknameIsSavedAndLogoutEndsTheSession() throws Exception {
        UserCenterViewModel model = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        model.resetLogin(); // no login of another run
        model.requestLoginBySmsCode("13800000001", "0001", "");
        StandIn.waitFor(() -> model.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS);
        // The video SDK's user is the app's.
        assertEquals("g13800000001", YLUser.getInstance().getUserHash());

        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        assertEquals("v1.0.0", ((TextView) settings.findViewById(R.id.tv_setting_update_version)).getText().toString());
        View logout = settings.findViewById(R.id.exit_login_wrapper);
        assertEquals(View.VISIBLE, logout.getVisibility());
        settings.findViewById(R.id.edit_user_info_wrapper).performClick();
        UserInfoEditActivity info = Robolectric.buildActivity(UserInfoEditActivity.class, started(settings)).setup().get();
        assertEquals("小明", ((TextView) info.findViewById(R.id.tv_user_info_nick_name)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tv_user_info_phone)).getText().toString());

        info.findViewById(R.id.ll_user_info_nick_name).performClick();
        UserNickNameEditActivity edit = Robolectric.buildActivity(UserNickNameEditActivity.class, started(info)).setup().get();
        ((EditText) edit.findViewById(R.id.edt_nick_name)).setText("明明");
        edit.findViewById(R.id.tv_nick_name_save).performClick();
        StandIn.waitFor(edit::isFinishing);
        assertEquals("明明", CommonSource.getUserName());
        UserLoginInfo onServer = StandIn.<UserLoginInfo>await(c -> UserCenterRepository.getsInstance().updateUserInfoByGuid(c)).data;
        assertEquals("明明", onServer.getNickName());

        logout.performClick();
        StandIn.waitFor(settings::isFinishing);
        assertEquals("", CommonSource.getGuid());
        assertEquals(View.GONE, logout.getVisibility());
        assertFalse(YLUser.getInstance().isLogin());
    }

    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
