package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.mall.GoodsDesBean;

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
 * The mall repository through the real HTTP client against the stand-in server: an unknown
 * goods id fails with the server's code and message, which the detail page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MallListDataRepositoryTest {

    private final BackendServer server = new BackendServer();
    private final MallListDataRepository repository = MallListDataRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        UserCenterRepository.getsInstance().clearUserInfo();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void unknownIdFails() throws Exception {
        Outcome<GoodsDesBean> detail = StandIn.await(cb -> repository.getGoodsDetailById("99999", 0, 0, "", cb));

        assertTrue(detail.failed);
        assertEquals(1002, detail.code);
        assertFalse(detail.msg.isEmpty());
    }
}
