package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.ScreenShot;
import com.melbelio.mall.shop.ShareEarnFragment;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * Share and earn: the goods' share pictures go to WeChat, and the share earns a luck chance and star
 * light; on the share-earn tab, sharing opens the share dialog once the user has Taobao.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShareEarnActivityTest {

    private static final String PHONE = "13800000003";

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
    public void sharingToWeChatSendsTheQrPictureAndEarnsALuckChance() throws Exception {
        UserCenterRepository users = UserCenterRepository.getsInstance();
        StandIn.Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> users.getSmsValidateCode(PHONE, "", false, cb));
        StandIn.<LoginResult>await(cb -> users.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), sms.data.getSessionId(), cb));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

        // The goods as the detail page hands them on: its QR code first, then two marketing pictures.
        GoodsDetailBean goods = new GoodsDetailBean();
        goods.setItem_id("10007");
        goods.setTitle("每日坚果 混合装 30包");
        goods.setZk_final_price("89");
        goods.setDs_price("69");
        goods.setCashback("6.9");
        goods.setTkl("￥TKL10007￥");
        goods.setQrCode(base + "img/qrcode/10007.png");
        goods.setMarketingMainPic(Arrays.asList(base + "img/goods/10007-1.png", base + "img/goods/10007-2.png"));
        ShareEarnActivity activity = Robolectric.buildActivity(ShareEarnActivity.class,
                new Intent().putExtra(ShareEarnActivity.EXTRA_GOODS, goods)).setup().get();
        assertEquals("¥6.9", ((TextView) activity.findViewById(R.id.tv_coins)).getText().toString());
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tv_select_num)).getText().toString());
        ScreenShot.save(activity.getWindow().getDecorView(), "20-share-earn-page");

        activity.findViewById(R.id.tv_wx).performClick();

        // The selected QR picture, downloaded, goes to WeChat's share screen; the text is on the clipboard.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        ArrayList<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, pictures.size());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("￥TKL10007￥"));

        // The share reaches the server: a luck chance for the user, and the star light dialog for the action.
        StandIn.waitFor(() -> server.data().counter("luck:g" + PHONE) == 1);
        StandIn.waitFor(() -> activity.getFragmentManager().findFragmentByTag("StartLightActionDialog") != null);
        // The share action is reported once.
        Thread.sleep(500);
        assertEquals(1, server.data().counter("starAction:g" + PHONE + ":1013:" + LocalDate.now()));
    }

    @Test
    public void shareEarnTabSharesOnceTaobaoIsAuthorized() throws Exception {
        UserCenterViewModel model = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        model.resetLogin();
        model.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), "");
        StandIn.waitFor(() -> model.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareEarnFragment()).commitNow();
        StandIn.waitFor(() -> activity.findViewById(R.id.rl_share_friends) != null);

        // The first share asks for Taobao: the user signs in and authorizes it. The channel that binds
        // is looked up when a Taobao sign-in finishes, so the user taps again until the dialog shows.
        View share = activity.findViewById(R.id.rl_share_friends);
        share.performClick();
        assertTrue(StandIn.authorizeTaobao(activity).contains("淘宝账号已绑定"));
        StandIn.waitFor(() -> {
            if (activity.getFragmentManager().findFragmentByTag("ShareChooseDialog") != null) {
                return true;
            } else if (model.loginProgressState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
                share.performClick();
            }
            return false;
        });
    }
}
