package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.ixvoro.apps.R;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.mall.OrderListBean;
import com.renrimex.blockchain.model.bean.mall.SaveOrderBean;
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
import java.util.List;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Orders: a Taobao payment saves its order to the user on the server, the order then shows in
 * the user's orders and cash-back order, and the order list opens on the tab asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        AlibcTrade.setResultForTest(null);
        StandIn.stop(server);
    }

    @Test
    public void paidOrderIsSavedAndListed() throws Exception {
        UserCenterViewModel model = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        model.resetLogin(); // no login of another run
        model.requestLoginBySmsCode("13800000002", "0002", "");
        StandIn.waitFor(() -> model.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS);

        AlibcTradeResult paid = new AlibcTradeResult();
        paid.resultType = AlibcResultType.TYPEPAY;
        paid.payResult = new AlibcTradeResult.PayResult();
        paid.payResult.paySuccessOrders.add("2024060100002");
        AlibcTrade.setResultForTest(paid);
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), WebTaokeActivity.class)
                .putExtra("type", 1).putExtra("url", "10004");
        Robolectric.buildActivity(WebTaokeActivity.class, buy).setup();
        StandIn.waitFor(() -> "保存订单成功".equals(ShadowToast.getTextOfLatestToast()));

        List<OrderListBean> orders = StandIn.<List<OrderListBean>>await(
                c -> MallListDataRepository.getInstance().getOrderList("", c)).data;
        assertEquals(1, orders.size());
        assertEquals("蓝牙耳机 无线 降噪", orders.get(0).getItemTitle());
        SaveOrderBean cashback = StandIn.<SaveOrderBean>await(
                c -> MallListDataRepository.getInstance().getCashbackOrder(c)).data;
        assertEquals("2024060100002", cashback.getOrderNo());

        Intent list = new Intent().putExtra("openType", 1);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, list).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_order)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_line_jd).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_line_taobao).getVisibility());
        StandIn.waitFor(() -> jdPageUrl(activity) != null);
        String url = jdPageUrl(activity);
        assertTrue(url, url.startsWith(Config.SERVER_URLS.H5_ORDER.url + "?type=jd") && url.contains("guid=g13800000002"));
    }

    /** The address the JD page's web view loaded, or null. */
    private static String jdPageUrl(OrderListActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vp_order);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page's X5 web view hands its loading on to the system web view inside it.
            ViewGroup x5 = pager.getChildAt(i).findViewById(R.id.web_view);
            String url = x5 != null ? shadowOf((WebView) x5.getChildAt(0)).getLastLoadedUrl() : null;
            if (url != null && url.contains("type=jd")) {
                return url;
            }
        }
        return null;
    }
}
