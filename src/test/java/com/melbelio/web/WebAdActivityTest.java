package com.melbelio.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * An ad page that pays for reading: the coins are paid by the server once the page has stayed in
 * front for its reading time, and only once for the same ad.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAdActivityTest {

    private static final String PHONE = "13800000002";
    private final BackendServer server = new BackendServer();
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void readingCoinsArePaidOncePerAd() throws Exception {
        UserCenterRepository users = UserCenterRepository.getsInstance();
        StandIn.Outcome<LoginResult> login = StandIn.await(cb -> users.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), "", cb));
        assertFalse(login.msg, login.failed);

        read();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("阅读获得金币: 10", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        read();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the ad's page and keeps it in front for its reading time. */
    private void read() {
        WebAdActivity.StartParams params = new WebAdActivity.StartParams();
        params.setUrl(base + "h5/ad/1");
        params.setWebId("ad-1");
        params.setCoin(10);
        params.setRotateTime(15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAdActivity.class)
                .putExtra(WebAdActivity.EXTRA_START_PARAMS, params);
        ActivityController<WebAdActivity> page = Robolectric.buildActivity(WebAdActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        page.pause().stop().destroy();
    }
}
