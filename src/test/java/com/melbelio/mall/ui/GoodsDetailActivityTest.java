package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.ixvoro.apps.R;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserSettingsActivity;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.MallListDataRepository;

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
import java.util.Collections;
import java.util.List;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Goods detail: a goods found by search opens with its price, detail images, comments and shop
 * from the server; buying signs in to Taobao and authorizes it, then stays unpaid until the user
 * pays, when the order's cash back shows; share and earn opens its page. A goods opened by its id
 * shows even when the member check fails.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).resetLogin(); // no login of another run
    }

    @After
    public void tearDown() {
        AlibcTrade.setResultForTest(null);
        StandIn.stop(server);
    }

    @Test
    public void detailShowsServerDataBuyingStaysUnpaidAndShareEarnOpens() throws Exception {
        GoodsDetailBean goods = StandIn.<List<GoodsDetailBean>>await(cb -> MallListDataRepository.getInstance()
                .getSearchResultList(Collections.singletonMap("q", "蓝牙耳机"), cb)).data.get(0);
        StatsParams params = new StatsParams();
        params.setType(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("EXTRA_GOODS", goods).putExtra("EXTRA_FROM", "eshop_search").putExtra("EXTRA_STATS_PARAMS", params);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();

        assertEquals("蓝牙耳机 无线 降噪", text(detail, R.id.tv_goods_details_title).trim());
        assertEquals("199", text(detail, R.id.tv_price_normal));
        assertEquals("100", text(detail, R.id.tv_goods_details_coupon));
        // Two detail images, the comments' counts and the shop come from their own requests.
        RecyclerView images = detail.findViewById(R.id.rv_goods_details_imgs);
        StandIn.waitFor(() -> images.getAdapter().getItemCount() == 2);
        StandIn.waitFor(() -> detail.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.ll_shop_message).getVisibility() == View.VISIBLE);
        assertEquals("宝贝评价(870)", text(detail, R.id.tv_comment_num));
        assertEquals("声悦数码旗舰店", text(detail, R.id.tv_shop_name));

        // Taking the coupon goes to Taobao: the user signs in to Taobao and authorizes it first; then
        // the trade stand-in opens no Taobao page, and nothing is paid.
        detail.findViewById(R.id.rl_goods_details_get_coupon).performClick();
        assertTrue(StandIn.authorizeTaobao(detail).contains("淘宝账号已绑定"));
        detail.findViewById(R.id.rl_goods_details_get_coupon).performClick();
        StandIn.waitFor(() -> detail.getFragmentManager().findFragmentByTag("JumpTaoBaoDialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the notice closes itself
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("电商SDK出错,错误码=-1 / 错误消息=Taobao trade service unavailable", ShadowToast.getTextOfLatestToast());

        // The user logs out and buys again: signing in to Taobao again finds the authorized account,
        // and this time the user pays two orders at once. Both are saved, their cash back shows
        // summed, with the first-order reward once, and its button opens the last order.
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.exit_login_wrapper).performClick();
        StandIn.waitFor(settings::isFinishing);
        AlibcTradeResult paid = new AlibcTradeResult();
        paid.resultType = AlibcResultType.TYPEPAY;
        paid.payResult = new AlibcTradeResult.PayResult();
        paid.payResult.paySuccessOrders.add("2024060100003");
        paid.payResult.paySuccessOrders.add("2024060100002");
        AlibcTrade.setResultForTest(paid);
        detail.findViewById(R.id.rl_goods_details_get_coupon).performClick();
        StandIn.waitFor(() -> detail.getFragmentManager().findFragmentByTag("JumpTaoBaoDialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StandIn.waitFor(() -> detail.getFragmentManager().findFragmentByTag("back_cash") != null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment cashBack = (DialogFragment) detail.getFragmentManager().findFragmentByTag("back_cash");
        assertEquals("23.00元", ((TextView) cashBack.getView().findViewById(R.id.tv_award_buy_back)).getText().toString());
        assertEquals("28.00元", ((TextView) cashBack.getView().findViewById(R.id.tv_award_give_back)).getText().toString());
        cashBack.getView().findViewById(R.id.btn_award_go).performClick();
        PageParams order = shadowOf(detail).getNextStartedActivity().getParcelableExtra("EXTRA_PAGE_PARAMS");
        assertTrue(order.getUrl().endsWith("order?orderNo=2024060100002"));

        // Share and earn opens its page with the goods, now that the user has Taobao.
        detail.findViewById(R.id.tv_share_earn).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareEarnActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("10004", ((GoodsDetailBean) share.getSerializableExtra(ShareEarnActivity.EXTRA_GOODS)).getItem_id());
    }

    @Test
    public void aGoodsOpenedByIdShowsWhenTheMemberCheckFails() throws Exception {
        ConfigInfoManager.Instance().setMemberInfo(null); // none kept from another run
        StandIn.fail(server, "eshop/member/isMember");
        StatsParams params = new StatsParams();
        params.setType(4);
        params.setNewsId("10004");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                        .putExtra("EXTRA_STATS_PARAMS", params)).setup().get();

        StandIn.waitFor(() -> text(detail, R.id.tv_goods_details_title).length() > 0);
        assertEquals("蓝牙耳机 无线 降噪", text(detail, R.id.tv_goods_details_title).trim());
        assertEquals("199", text(detail, R.id.tv_price_normal));
    }

    @Test
    public void aGiftLinkAnsweredAfterTheScreenIsRecreatedClosesTheNewDialog() throws Exception {
        GoodsDetailBean goods = StandIn.<List<GoodsDetailBean>>await(cb -> MallListDataRepository.getInstance()
                .getSearchResultList(Collections.singletonMap("q", "蓝牙耳机"), cb)).data.get(0);
        goods.setDiscount("5");
        StandIn.delay(server, "eshop/taoLiJin/link/create", 3000);
        ActivityController<GoodsDetailActivity> controller = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("EXTRA_GOODS", goods)).setup();

        // Buying a goods with a gift discount asks for its link; the phone turns while it is asked.
        controller.get().findViewById(R.id.tv_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controller.recreate();
        GoodsDetailActivity detail = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StandIn.waitFor(() -> detail.getFragmentManager().findFragmentByTag("CreateGiftDialog") == null);
    }

    private static String text(GoodsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
