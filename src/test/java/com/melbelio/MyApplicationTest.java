package com.melbelio;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.draralio.sdk.data.user.YLUser;
import com.ixvoro.apps.R;
import com.melbelio.main.MainTabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;
import standin.server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Application named by the manifest, as Robolectric creates it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void deviceParametersWaitForPrivacyConsent() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        RequestParamsManager.sParameter.clear();

        // A fresh install has no consent yet, so start-up left the device parameters alone.
        app.onCreate();
        assertFalse(RequestParamsManager.sParameter.containsKey("deviceId"));

        app.checkPrivacyContinue();
        assertTrue(RequestParamsManager.sParameter.containsKey("deviceId"));
        assertEquals(Config.appPackage, RequestParamsManager.sParameter.get("packName"));
    }

    @Test
    public void aKeptLoginIsTheVideoSdksUserAtStart() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        BackendServer server = new BackendServer();
        StandIn.start(server);
        try {
            UserCenterRepository users = UserCenterRepository.getsInstance();
            StandIn.Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> users.getSmsValidateCode("13800000002", "", false, cb));
            StandIn.<LoginResult>await(cb -> users.requestLoginBySmsCode("13800000002", "0002", sms.data.getSessionId(), cb));
        } finally {
            StandIn.stop(server);
        }
        // The next start of the app: the SDK knows no one until the app hands its user over.
        YLUser.getInstance().logout();
        app.onCreate();
        assertEquals("g13800000002", YLUser.getInstance().getUserHash());
    }

    @Test
    public void tabsWithoutAPageGetNoTabInfo() {
        AppConfigResult.BottomTabItem middle = new AppConfigResult.BottomTabItem();
        middle.setCode("9");
        AppConfigResult.BottomTabItem tools = new AppConfigResult.BottomTabItem();
        tools.setCode("12");
        tools.setName("工具");

        assertNull(MyApplication.multiAppsConfig.getMainTabInfo(middle, RuntimeEnvironment.getApplication()));
        MainTabInfo info = MyApplication.multiAppsConfig.getMainTabInfo(tools, RuntimeEnvironment.getApplication());
        assertEquals("工具", info.title);
        assertEquals(R.drawable.tab_icon_tools_unselected, info.icon);
    }
}
