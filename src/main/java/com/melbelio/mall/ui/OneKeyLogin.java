/*
 * Runs the JVerification one-key phone login and reports its outcome to an OnViewClickedListener.
 * startLogin first applies the custom auth page from configAuthPage, then opens it; a successful
 * SDK result sends its content to the server through UserCenterViewModel.requestLoginByLocalPhone.
 * A server success calls oneKeyLoginSuccess, while a server failure, most SDK result codes and the
 * custom other-login view all call startNormalLogin, and each of these paths dismisses the auth
 * page. The listener is called without a null check, so setOnViewClickedListener must run before
 * startLogin.
 */
package com.melbelio.mall.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.usercenter.UserCenterViewModel;

/**
 * 极光一键登录
 */
public class OneKeyLogin {
    private static final String TAG = OneKeyLogin.class.getSimpleName();

    private Context context;
    private OnViewClickedListener listener;

    public OneKeyLogin(Context context) {
        // Keeps only the application context, so the instance holds no Activity; startLogin casts
        // it to Application for the view model.
        this.context = context.getApplicationContext();
    }

    public void setOnViewClickedListener(OnViewClickedListener viewClickedListener) {
        this.listener = viewClickedListener;
    }

    public void startLogin() {
        // Runs before loginAuth so the page opens with this layout.
        configAuthPage();
        JVerificationInterface.loginAuth(context, false, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                Log.d(TAG, "[" + code + "]" + "message=" + content + ", operator=" + operator);

                // Only code 6000 with both operator and content present counts as success, and
                // content is sent to the server. Any other code except 6002 falls back to normal
                // login; a 6000 with an empty operator also falls back, since 6000 is not 6002,
                // while 6002 does nothing here.
                if (code == 6000 && !TextUtils.isEmpty(operator) && !TextUtils.isEmpty(content)) {
                    // 登录成功，去服务器验证token
                    new ClickStatistic.Builder()
                            .setCType("eshop_one_key_login")
                            .build()
                            .sendStatistic();

                    UserCenterViewModel.getInstance((Application) context.getApplicationContext())
                            .requestLoginByLocalPhone("1", content, new GeneralCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    LoginResult loginResult = (LoginResult) o;
                                    ToastManager.toast(context, "登录成功");

                                    // The auth page is dismissed only after the listener has run,
                                    // on both the success and the failure path.
                                    listener.oneKeyLoginSuccess();

                                    // 销毁一键登录授权页面
                                    JVerificationInterface.dismissLoginAuthActivity();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    ToastManager.toast(context, "登录失败:" + msg);
                                    // A rejected server login still offers the normal login, after
                                    // showing the server's message.
                                    listener.startNormalLogin();

                                    // 销毁一键登录授权页面
                                    JVerificationInterface.dismissLoginAuthActivity();
                                }
                            });
                } else if (code != 6002) {
                    // 其他方式登录
                    listener.startNormalLogin();

                    // 销毁一键登录授权页面
                    JVerificationInterface.dismissLoginAuthActivity();
                }
            }
        }, new AuthPageEventListener() {
            // Of the auth page events, only code 2 sends the exposure statistic; others are
            // ignored.
            @Override
            public void onEvent(int code, String message) {
                // 授权页面各种事件回调
                if (code == 2) {
                    // 发送曝光埋点
                    new ExposureStatistic.Builder()
                            .setEType("eshop_one_key_login")
                            .build()
                            .sendStatistic();
                }
            }
        });
    }

    /**
     * 自定义极光一键登录页面UI
     */
    private void configAuthPage() {
        Resources res = context.getResources();

        JVerifyUIConfig.Builder uiConfig = new JVerifyUIConfig.Builder();

        // A plain TextView that is added to the page as a custom view; clicking it routes to
        // normal login.
        TextView otherLoginBtn = new TextView(context);
        otherLoginBtn.setText("其他手机号或者其他方式登录");
        int padding = (int) res.getDimension(R.dimen.dim10dp);
        otherLoginBtn.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 水平居中显示
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        int marginUnit = (int) res.getDimension(R.dimen.dim32dp);
        // Pushes the link down from the top by ten times the dim32dp dimension, while the rule
        // above centers it horizontally.
        layoutParams.setMargins(0, marginUnit * 10, 0, 0);
        int otherLoginTextColor = res.getColor(R.color.index_scrollview_text_color);
        otherLoginBtn.setTextColor(otherLoginTextColor);
        otherLoginBtn.setLayoutParams(layoutParams);

        int privacyLinkColor = res.getColor(R.color.refresh_color);
        int numberColor = res.getColor(R.color.feeds_tool_icon_title_selected);
        // Builds the page: a transparent navigation bar with empty title and return icon, logo,
        // hidden slogan, phone number, login button and two privacy links from Config, then the
        // custom view with its click callback.
        uiConfig.setNavTransparent(true)
                .setNavText("")
                .setNavReturnBtnHidden(false)
                .setNavReturnBtnWidth(14)
                .setNavReturnBtnHeight(14)
                .setNavReturnBtnOffsetX(16)
                .setNavReturnBtnOffsetY(16)
                .setNavReturnImgPath("ic_return")
                .setLogoImgPath("ic_auth_launcher")
                .setLogoWidth(100)
                .setLogoHeight(100)
                .setLogoHidden(false)
                .setSloganHidden(true)
                .setSloganOffsetY(128)
                .setNumberColor(numberColor)
                .setNumFieldOffsetY(192)
                .setNumberSize(20)
                .setLogBtnTextColor(res.getColor(R.color.white))
                .setLogBtnText("本机号码一键登录")
                .setLogBtnImgPath("semi_circle_rect_cffd24d")
                .setLogBtnWidth(288)
                .setLogBtnHeight(44)
                .setLogBtnOffsetY(256)
                .setPrivacyTextSize(12)
                .setAppPrivacyOne("《用户协议》", Config.SERVER_URLS.USER_REGISTER_PROTOCAL_URL.url)
                .setAppPrivacyTwo("《隐私政策》", Config.SERVER_URLS.USER_REGISTER_PRIVACY_URL.url)
                .setAppPrivacyColor(otherLoginTextColor, privacyLinkColor)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setPrivacyState(true)
                .setPrivacyWithBookTitleMark(true)
                .enableHintToast(true, Toast.makeText(context, "未勾选用户协议，以及相关授权", Toast.LENGTH_SHORT))
                .setPrivacyText("登录即代表同意", "和", "以及", "并使用本机号码登录")
                .addCustomView(otherLoginBtn, true, new JVerifyUIClickCallback() {
                    // The SDK supplies its own context here, shadowing the field; the click sends
                    // a login statistic, hands off to normal login and closes the page.
                    @Override
                    public void onClicked(Context context, View view) {
                        new ClickStatistic.Builder()
                                .setCType("login")
                                .build()
                                .sendStatistic();
                        listener.startNormalLogin();

                        // 销毁一键登录授权页面
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                })
                // 隐私条款的纵向偏移
                .setPrivacyOffsetY(35);
        // Registers the built config with the SDK; it has to be in place before loginAuth runs in
        // startLogin.
        JVerificationInterface.setCustomUIWithConfig(uiConfig.build(), null);
    }

    /**
     * The two outcomes a caller must handle: a completed one-key login, or a switch to another
     * login method.
     */
    public interface OnViewClickedListener {
        /**
         * 极光一键登录成功
         */
        void oneKeyLoginSuccess();

        /**
         * 其他方式登录
         */
        void startNormalLogin();
    }
}
