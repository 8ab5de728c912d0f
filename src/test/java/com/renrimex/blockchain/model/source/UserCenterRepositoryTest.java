package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;
import standin.server.StandIn.Outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user centre through the real HTTP client against the stand-in server: SMS code and login
 * by phone and code, a wrong code, and the main-screen config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCenterRepositoryTest {

    private static final String PHONE = "13800000003";

    private final BackendServer server = new BackendServer();
    private final UserCenterRepository repository = UserCenterRepository.getsInstance();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        repository.clearUserInfo();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void smsCodeThenLoginByPhoneKeepsTheUser() throws Exception {
        Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> repository.getSmsValidateCode(PHONE, "", false, cb));
        assertTrue(sms.data.isSuccess());

        Outcome<LoginResult> login = StandIn.await(cb ->
                repository.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), sms.data.getSessionId(), cb));

        assertEquals("g" + PHONE, login.data.getUser_info().getGuid());
        assertEquals("阿强", login.data.getUser_info().getNickName());
        assertEquals("g" + PHONE, CommonSource.getGuid());
    }

    @Test
    public void wrongCodeFails() throws Exception {
        Outcome<LoginResult> login = StandIn.await(cb -> repository.requestLoginBySmsCode(PHONE, "0000", "", cb));

        assertTrue(login.failed);
        assertEquals(1002, login.code);
        assertFalse(CommonSource.hadLogined());
    }

    @Test
    public void mainTabConfigListsEveryTabTheMainScreenKnows() throws Exception {
        Outcome<AppConfigResult> config = StandIn.await(repository::loadOnlineMainTabConfig);

        List<String> codes = new ArrayList<>();
        for (AppConfigResult.BottomTabItem tab : config.data.getConfig().getTab()) {
            codes.add(tab.getCode());
        }
        // The tab codes MainActivityViewModel.initMainTabFragments builds a page for.
        for (String code : Arrays.asList("-1", "1", "2", "3", "5", "6", "7", "10", "11", "12", "13", "14", "15", "16",
                "17", "23", "29", "33", "34")) {
            assertTrue(code, codes.contains(code));
        }
        assertFalse(repository.getCurrentFeedsChannelConfig().isLocalDefaultConfig());
    }
}
