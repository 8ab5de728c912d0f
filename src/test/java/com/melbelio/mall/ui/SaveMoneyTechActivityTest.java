package com.melbelio.mall.ui;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixvoro.apps.R;
import com.melbelio.mall.shop.ConfigInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.StandIn;

/** The save-money tutorial: the page opens the course address the shop config names. */
@RunWith(RobolectricTestRunner.class)
public class SaveMoneyTechActivityTest {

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
    public void loadsTheConfiguredCourse() throws Exception {
        ConfigInfoManager.Instance().requestConfigInfo();
        // The config is kept across tests: wait for this server's.
        StandIn.waitFor(() -> ConfigInfoManager.Instance().getConfigInfoBean() != null
                && ConfigInfoManager.Instance().getConfigInfoBean().getMoneyCourse().url.startsWith(base));

        SaveMoneyTechActivity activity = Robolectric.buildActivity(SaveMoneyTechActivity.class).setup().get();

        // The X5 web view hands on to the platform web view inside it.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0);
        StandIn.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null
                && shadowOf(page).getLastLoadedUrl().startsWith(base + "h5/eshop/user/guide?"));
    }
}
