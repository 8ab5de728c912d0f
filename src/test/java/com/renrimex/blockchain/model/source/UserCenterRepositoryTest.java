package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.usercenter.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.BackendServer;
import standin.server.StandIn;
import standin.server.StandIn.Outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user centre through the real HTTP client against the stand-in server: a wrong SMS code
 * fails and keeps no user.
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
    public void wrongCodeFails() throws Exception {
        Outcome<LoginResult> login = StandIn.await(cb -> repository.requestLoginBySmsCode(PHONE, "0000", "", cb));

        assertTrue(login.failed);
        assertEquals(1002, login.code);
        assertFalse(CommonSource.hadLogined());
    }
}
