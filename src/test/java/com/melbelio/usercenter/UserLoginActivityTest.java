package com.melbelio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvoro.apps.R;
import com.melbelio.mall.ui.ChooseLoginActivity;
import com.renrimex.blockchain.model.source.CommonSource;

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
 * Login: from the choose-login screen to phone login, where the SMS code the stand-in "sends"
 * (the phone's last four digits) logs the known user in; closing the plain login page logs in a
 * tourist instead; Taobao login after a logout is the same account again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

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
    public void phoneCodeLogsTheUserIn() throws Exception {
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.btn_tel_login).performClick();
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(choose.isFinishing());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        // Logging into an existing account offers no tourist login.
        assertEquals(View.GONE, login.findViewById(R.id.text_tourist_login).getVisibility());
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        login.findViewById(R.id.button_get_sms_code).performClick();
        View smsStep = login.findViewById(R.id.enter_sms_code_wrapper);
        StandIn.waitFor(() -> smsStep.getVisibility() == View.VISIBLE);

        ViewGroup code = login.findViewById(R.id.identView_login_validate);
        // A wrong code is refused: the boxes are cleared for another try.
        type(code, "1234");
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) code.getChildAt(0)).getText().toString());
        assertFalse(login.isFinishing());
        type(code, "0001");
        StandIn.waitFor(login::isFinishing);
        assertEquals("g13800000001", CommonSource.getGuid());
        assertEquals("小明", CommonSource.getUserInfo().getNickName());
        assertEquals(UserLoginState.LoginState.LOGIN_SUCCESS,
                UserCenterViewModel.getInstance(login.getApplication()).loginState.getValue());
    }

    private static void type(ViewGroup code, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) code.getChildAt(i)).setText(String.valueOf(digits.charAt(i)));
        }
    }

    @Test
    public void closingThePlainLoginLogsInATourist() throws Exception {
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).resetLogin();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.text_tourist_login).getVisibility());
        login.findViewById(R.id.back).performClick();
        assertTrue(login.isFinishing());

        StandIn.waitFor(() -> !CommonSource.getGuid().isEmpty());
        assertTrue(CommonSource.getGuid().startsWith("gt"));
        assertEquals("", CommonSource.getUserInfo().getPhone());
        // The tourist is told what a tourist account lacks.
        Intent hint = shadowOf(login).getNextStartedActivity();
        assertEquals(GuestHintDialogActivity.class.getName(), hint.getComponent().getClassName());
    }

    @Test
    public void taobaoLoginAfterALogoutIsTheSameAccount() throws Exception {
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).resetLogin();
        Robolectric.buildActivity(ChooseLoginActivity.class).setup().get().findViewById(R.id.btn_tb_login).performClick();
        StandIn.waitFor(() -> !CommonSource.getGuid().isEmpty());
        String account = CommonSource.getGuid();

        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.exit_login_wrapper).performClick();
        StandIn.waitFor(settings::isFinishing);
        assertEquals("", CommonSource.getGuid());
        Robolectric.buildActivity(ChooseLoginActivity.class).setup().get().findViewById(R.id.btn_tb_login).performClick();
        StandIn.waitFor(() -> !CommonSource.getGuid().isEmpty());
        assertEquals(account, CommonSource.getGuid());
    }

    @Test
    public void bindingAPhoneOfAnotherAccountLogsIntoIt() throws Exception {
        UserCenterViewModel model = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        model.resetLogin();
        model.requestTouristLogin();
        StandIn.waitFor(() -> CommonSource.getGuid().startsWith("gt"));

        Intent intent = new Intent().putExtra(UserLoginActivity.StartParams.KEY_BINDING_TOURIST, true);
        UserLoginActivity bind = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.edt_login_phone)).setText("13800000002");
        bind.findViewById(R.id.button_get_sms_code).performClick();
        View smsStep = bind.findViewById(R.id.enter_sms_code_wrapper);
        StandIn.waitFor(() -> smsStep.getVisibility() == View.VISIBLE);
        // The phone already has an account: the tourist logs into it with the same code.
        type(bind.findViewById(R.id.identView_login_validate), "0002");
        StandIn.waitFor(bind::isFinishing);
        assertEquals("g13800000002", CommonSource.getGuid());
    }
}
